package com.valravio.android.util;

import android.support.design.widget.TabLayout;

/**
 * Every callback has an empty body, so every call is ignored.
 */
public class NoOpTabListener implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

}
