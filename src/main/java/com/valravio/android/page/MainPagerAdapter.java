/*
 * Builds MainPage's tab fragments from the page's tabFragments class list, creating a new instance
 * for each requested position and giving it the with_overflow_menu flag set to true. The page
 * count is the size of that list.
 */
package com.valravio.android.page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class MainPagerAdapter extends FragmentPagerAdapter {
    final MainPage page;

    MainPagerAdapter(MainPage page, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.page = page;
    }

    public final Fragment getItem(int position) {
        Fragment fragment = null;

        try {
            fragment = this.page.tabFragments.get(position).newInstance();
            Bundle bundle = new Bundle();
            bundle.putBoolean("with_overflow_menu", true);
            fragment.setArguments(bundle);
        } catch (Exception e) {
            e.printStackTrace();
            fragment = null;
        }

        return fragment;
    }

    public final int getCount() {
        return this.page.tabFragments.size();
    }
}
