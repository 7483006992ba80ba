/*
 * Takes a freshly loaded member list, installs it in the fragment's adapter, reapplies any active
 * filter, shows the empty text when nothing came back, and ends the refresh indicator.
 */
package com.valravio.android.fragment;

import com.valravio.android.R;
import com.valravio.android.item.Member;
import com.valravio.library.util.StringResources;

import java.util.ArrayList;
import java.util.List;

final class LoadMembersCallback implements rx.functions.Action1 {
    final MemberListFragment fragment;

    LoadMembersCallback(MemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object listObject) {
        List<Member> list = (List<Member>) listObject;
        if (fragment.getListAdapter() == null) {
            fragment.setListAdapter(fragment.adapter);
        }
        fragment.adapter.members = list;
        // allMembers is a separate copy because filterMembers clears and refills members, which
        // here is the received list itself.
        fragment.adapter.allMembers = new ArrayList<>(list);
        // A filter still typed in the search box applies to the new list too.
        String filterText = fragment.filterText;
        // Blanking the stored filter stops filterMembers from returning early on unchanged text;
        // e.g. with "ab" active, filterMembers("ab") now filters again.
        fragment.filterText = "";
        fragment.filterMembers(filterText);
        fragment.adapter.notifyDataSetChanged();

        if (list.size() == 0) {
            fragment.setEmptyText(StringResources.getString(R.string.empty_result));
        }

        fragment.setRefreshing(false);
    }
}
