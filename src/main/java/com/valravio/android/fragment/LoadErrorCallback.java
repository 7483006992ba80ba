/*
 * On a failed member load, only stops the fragment's refresh indicator; the error is otherwise
 * dropped.
 */
package com.valravio.android.fragment;

final class LoadErrorCallback implements rx.functions.Action1<Throwable> {
    final MemberListFragment fragment;

    LoadErrorCallback(MemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Throwable error) {
        fragment.setRefreshing(false);
    }
}
