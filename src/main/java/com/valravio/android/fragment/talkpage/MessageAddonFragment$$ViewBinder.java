/*
 * Binds the attach panel's layout. ButterKnife.bind passes the inflated view as source, and each
 * of the four buttons gets its own listener object, all calling the same fragment method.
 */
package com.valravio.android.fragment.talkpage;

import android.view.View;

import butterknife.ButterKnife;

import com.valravio.android.R;

/**
 * The four buttons are required and all relay to the one onClick. There are no fields to bind.
 */
public class MessageAddonFragment$$ViewBinder<T extends MessageAddonFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, so a layout missing any of the buttons fails
    // here, at bind time.
    view = finder.findRequiredView(source, R.id.message_addon_gallery, "method 'onClick'");
    view.setOnClickListener(new GalleryClickListener(this, target));
    view = finder.findRequiredView(source, R.id.message_addon_camera, "method 'onClick'");
    view.setOnClickListener(new CameraClickListener(this, target));
    view = finder.findRequiredView(source, R.id.message_addon_file, "method 'onClick'");
    view.setOnClickListener(new FileClickListener(this, target));
    view = finder.findRequiredView(source, R.id.message_addon_location, "method 'onClick'");
    view.setOnClickListener(new LocationClickListener(this, target));
  }

  /**
   * Nothing is cleared, since bind stores no view in the fragment; the listeners stay on their
   * views.
   */
  @Override public void unbind(T target) {
  }
}
