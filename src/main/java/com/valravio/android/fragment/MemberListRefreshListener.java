/*
 * Reloads the member list whenever the user pulls to refresh, by calling the fragment's
 * loadMembers.
 */
package com.valravio.android.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

final class MemberListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MemberListFragment fragment;

    MemberListRefreshListener(MemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.loadMembers();
    }
}
