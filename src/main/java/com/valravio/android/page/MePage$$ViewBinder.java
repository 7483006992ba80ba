/*
 * Connects the views of the me-page layout to a MePage's fields and routes their clicks to its
 * handler methods. bind looks up each id under source through ButterKnife's Finder, which throws
 * when a required view is absent, casts it to the field's type and, for clickable ids, attaches a
 * DebouncingOnClickListener that forwards to the target. Several ids share one handler, which then
 * branches on the clicked view's id. unbind clears the six view fields but does not remove the
 * click listeners.
 */
package com.valravio.android.page;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valravio.android.R;

public class MePage$$ViewBinder<T extends MePage> implements ButterKnife.ViewBinder<T> {
  /**
   * finder and target are final because the anonymous listeners below capture them and use them
   * later, at click time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.me_thumbnail, "field 'meThumbnail'");
    target.meThumbnail = finder.castView(view, R.id.me_thumbnail, "field 'meThumbnail'");
    view = finder.findRequiredView(source, R.id.me_name, "field 'meName'");
    target.meName = finder.castView(view, R.id.me_name, "field 'meName'");
    view = finder.findRequiredView(source, R.id.me_position, "field 'mePosition'");
    target.mePosition = finder.castView(view, R.id.me_position, "field 'mePosition'");
    // This view is both stored in a field and given a listener, so the description names both;
    // Finder puts it in the exception message if the lookup fails.
    view = finder.findRequiredView(source, R.id.me_attach_location, "field 'attachLocationCheck' and method 'onLocationClick'");
    target.attachLocationCheck = finder.castView(view, R.id.me_attach_location, "field 'attachLocationCheck'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // castParam converts the clicked View to CheckedTextView to match onLocationClick's
          // parameter, and reports the handler and argument position if that cast fails.
          target.onLocationClick(finder.<CheckedTextView>castParam(p0, "doClick", 0, "onLocationClick", 0));
        }
      });
    // Both location toggles go to the same onLocationClick, which tells them apart by id.
    view = finder.findRequiredView(source, R.id.me_update_location, "field 'updateLocationCheck' and method 'onLocationClick'");
    target.updateLocationCheck = finder.castView(view, R.id.me_update_location, "field 'updateLocationCheck'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onLocationClick(finder.<CheckedTextView>castParam(p0, "doClick", 0, "onLocationClick", 0));
        }
      });
    // The pin-lock text is held as a field and also opens a page through onClickStartActivity.
    view = finder.findRequiredView(source, R.id.me_set_pinlock, "field 'meSetPinLockText' and method 'onClickStartActivity'");
    target.meSetPinLockText = finder.castView(view, R.id.me_set_pinlock, "field 'meSetPinLockText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickStartActivity(p0);
        }
      });
    // Change-password and logout are not kept as fields; only their clicks are wired, both to
    // onClick, which branches on the id.
    view = finder.findRequiredView(source, R.id.me_change_password, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.me_logout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Profile panel, my profile and settings all go to onClickStartActivity, which picks the page
    // to open from the view id.
    view = finder.findRequiredView(source, R.id.me_profile_panel, "method 'onClickStartActivity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickStartActivity(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.me_my_profile, "method 'onClickStartActivity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickStartActivity(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.me_setting, "method 'onClickStartActivity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickStartActivity(p0);
        }
      });
  }

  /**
   * Only fields are cleared here; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.meThumbnail = null;
    target.meName = null;
    target.mePosition = null;
    target.attachLocationCheck = null;
    target.updateLocationCheck = null;
    target.meSetPinLockText = null;
  }
}
