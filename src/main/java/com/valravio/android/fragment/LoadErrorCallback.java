package com.valravio.android.fragment;

/**
 * On failure only the spinner stops. The list keeps its previous contents.
 */
final class LoadErrorCallback implements c.c.b_2 {
    final MemberListFragment fragment;

    LoadErrorCallback(MemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object o) {
        fragment.setRefreshing(false);
    }
}
