/*
 * Filters the member list on every keystroke and on submit; both go through filterMembers, which
 * skips one-character and unchanged text, and true marks each event handled.
 */
package com.valravio.android.fragment;

import android.support.v7.widget.SearchView;

final class SearchQueryListener implements SearchView.OnQueryTextListener {
    final MemberListFragment fragment;

    SearchQueryListener(MemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        fragment.filterMembers(query);
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        fragment.filterMembers(newText);
        return true;
    }
}
