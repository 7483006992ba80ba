/*
 * Swipe-to-refresh handler for GroupListFragment: each pull runs loadGroups, which shows the
 * spinner and starts a new fetch.
 */
package com.valravio.android.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

final class GroupRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final GroupListFragment owner;

    GroupRefreshListener(GroupListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onRefresh() {
        owner.loadGroups();
    }
}
