package com.valravio.android.page;

import android.support.v4.app.FragmentManager;

import com.valravio.android.fragment.FileListFragment;

/**
 * FilePage's two tabs: GalleryPagerAdapter's everyone and me tabs, built from FileListFragment.
 */
final class FilePagerAdapter extends GalleryPagerAdapter {

    FilePagerAdapter(FilePage page, FragmentManager fragmentManager) {
        super(fragmentManager, FileListFragment.class, page.channelId, FilePage.tabTitles);
    }
}
