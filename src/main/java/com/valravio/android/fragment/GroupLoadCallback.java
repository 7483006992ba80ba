/*
 * Success handler for GroupListFragment's load. It attaches the adapter on the first result and
 * replaces the adapter's group list. It shows the empty-result text when no groups come back, then
 * stops the spinner.
 */
package com.valravio.android.fragment;

import com.valravio.android.R;
import com.valravio.android.adapter.mainpage.GroupAdapter;
import com.valravio.android.item.Group;
import com.valravio.library.util.StringResources;

import java.util.List;

final class GroupLoadCallback implements rx.functions.Action1 {
    final GroupListFragment owner;

    GroupLoadCallback(GroupListFragment owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void call(Object result) {
        List<Group> groups = (List<Group>) result;

        // The adapter is attached only on the first result; later refreshes reuse the same
        // adapter.
        if (owner.getListAdapter() == null) {
            owner.setListAdapter(owner.adapter);
        }

        GroupAdapter adapter = owner.adapter;
        adapter.groups = groups;
        adapter.notifyDataSetChanged();

        if (groups.size() == 0) {
            owner.setEmptyText(StringResources.getString(R.string.empty_result));
        }

        owner.setRefreshing(false);
    }
}
