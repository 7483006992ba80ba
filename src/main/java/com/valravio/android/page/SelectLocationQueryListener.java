/*
 * Search box listener for SelectLocationPage: a submitted query goes to the page's location search
 * and is reported as handled, while text changes return false and are left to the default
 * behavior.
 */
package com.valravio.android.page;

import android.support.v7.widget.SearchView;

final class SelectLocationQueryListener implements SearchView.OnQueryTextListener {
    final SelectLocationPage page;

    SelectLocationQueryListener(SelectLocationPage page) {
        this.page = page;
    }

    public final boolean onQueryTextSubmit(String query) {
        SelectLocationPage.searchLocation(this.page, query);
        return true;
    }

    public final boolean onQueryTextChange(String newText) {
        return false;
    }
}
