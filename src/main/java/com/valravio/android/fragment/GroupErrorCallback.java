/*
 * Error handler for GroupListFragment's load: turns the refresh indicator off, and the list keeps
 * its previous contents.
 */
package com.valravio.android.fragment;

final class GroupErrorCallback implements rx.functions.Action1<Throwable> {
    final GroupListFragment owner;

    GroupErrorCallback(GroupListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void call(Throwable error) {
        owner.setRefreshing(false);
    }
}
