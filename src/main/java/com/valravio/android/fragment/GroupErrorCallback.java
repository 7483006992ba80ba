package com.valravio.android.fragment;

final class GroupErrorCallback implements c.c.b_2 {
    final GroupListFragment owner;

    GroupErrorCallback(GroupListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void call(Object error) {
        // Only the spinner stops; the earlier list stays and no empty message is set.
        owner.setRefreshing(false);
    }
}
