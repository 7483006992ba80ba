/*
 * Binds MainPage's pager and tab layout by id, failing when either view is missing, and clears
 * both fields on unbind so the page drops those view references.
 */
package com.valravio.android.page;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valravio.android.R;

public class MainPage$$ViewBinder<T extends MainPage> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mainpage_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mainpage_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tab_layout_main_page, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout_main_page, "field 'mTabLayout'");
  }

  /**
   * bind sets no listeners, so nulling the two fields is all unbind has to undo.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
