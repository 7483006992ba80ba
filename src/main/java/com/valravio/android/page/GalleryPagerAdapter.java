/*
 * Supplies a two-tab pager whose fragments share one class and differ only in their arguments: the
 * uploaded_by filter and the channel id. getItem creates a new fragment by reflection for the
 * requested position, and tab titles are string resource ids looked up by position. The short
 * constructor fills in GalleryFragment, the page's channel and GalleryPage.tabTitles.
 */
package com.valravio.android.page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valravio.android.fragment.GalleryFragment;
import com.valravio.library.util.StringResources;

class GalleryPagerAdapter extends FragmentPagerAdapter {
    final String channelId;
    final int[] tabTitles;
    Class<? extends Fragment>[] fragmentClasses;

    GalleryPagerAdapter(GalleryPage page, FragmentManager fragmentManager) {
        this(fragmentManager, GalleryFragment.class, page.channelId, GalleryPage.tabTitles);
    }

    /** The same two tabs for another page: its fragment class, channel and tab titles. */
    GalleryPagerAdapter(FragmentManager fragmentManager, Class<? extends Fragment> tabClass, String channelId, int[] tabTitles) {
        super(fragmentManager);
        // Both entries hold the same class, so getCount is 2 and only the position decides the
        // filter.
        this.fragmentClasses = new Class[]{tabClass, tabClass};
        this.channelId = channelId;
        this.tabTitles = tabTitles;
    }

    public final Fragment getItem(int i) {
        Fragment fragment = null;

        try {
            fragment = this.fragmentClasses[i].newInstance();
            Bundle bundle = new Bundle();
            // Position 1 gets "me" and any other position gets "everyone".
            bundle.putString("uploaded_by", i == 1 ? "me" : "everyone");
            bundle.putString("channel_id", this.channelId);
            fragment.setArguments(bundle);
        } catch (Exception e) {
            e.printStackTrace();
            fragment = null;
        }

        return fragment;
    }


    public final int getCount() {
        return this.fragmentClasses.length;
    }

    public final CharSequence getPageTitle(int position) {
        // tabTitles is indexed by pager position, so it needs an entry for each of the two tabs.
        return StringResources.getString(this.tabTitles[position]);
    }
}
