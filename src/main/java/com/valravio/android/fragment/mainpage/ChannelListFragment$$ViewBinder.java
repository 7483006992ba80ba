/*
 * Binds the channel list fragment's listView field to the view with id listView in the inflated
 * layout, failing if that view is missing or of the wrong type, and nulls the field on unbind.
 */
package com.valravio.android.fragment.mainpage;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valravio.android.R;

public class ChannelListFragment$$ViewBinder<T extends ChannelListFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ExpandableListView) finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
