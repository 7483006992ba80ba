package com.valravio.android.fragment;

import android.support.v4.widget.bi;

final class GroupRefreshListener implements bi {
    final GroupListFragment owner;

    GroupRefreshListener(GroupListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void a() {
        // Each swipe reruns the full load and replaces the stored subscription.
        owner.loadGroups();
    }
}
