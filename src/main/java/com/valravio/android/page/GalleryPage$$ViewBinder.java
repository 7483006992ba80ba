/*
 * Looks up GalleryPage's tab layout and view pager by id, casts each one to its type and stores it
 * on the page; unbind sets both fields back to null. A missing id makes findRequiredView fail,
 * with the quoted field name in its message.
 */
package com.valravio.android.page;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valravio.android.R;

public class GalleryPage$$ViewBinder<T extends GalleryPage> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_layout_gallery_page, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) finder.castView(view, R.id.tab_layout_gallery_page, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.gallery_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.gallery_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
