/*
 * When the search view closes, drops any active filter so the full member list returns.
 */
package com.valravio.android.fragment;

import android.support.v7.widget.SearchView;

final class SearchCloseListener implements SearchView.OnCloseListener {
    final MemberListFragment fragment;

    SearchCloseListener(MemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onClose() {
        if (!fragment.filterText.isEmpty()) fragment.filterMembers("");
        // False leaves the search view's default close handling in place.
        return false;
    }
}
