/*
 * ButterKnife binder for PttButton: bind finds the wrapper layout and the two microphone images in
 * the inflated views and assigns them to the button's fields, and unbind clears both fields.
 */
package com.valravio.android.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valravio.android.R;

public class PttButton$$ViewBinder<T extends PttButton> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.wrapper = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.ptt_btn_wrapper, "field 'wrapper'"), R.id.ptt_btn_wrapper, "field 'wrapper'");
    // The list order fixes the indexes PttButton relies on: index 0 is the normal image, index 1
    // the pressed image.
    target.mics = ButterKnife.Finder.listOf(
        (ImageView) finder.findRequiredView(source, R.id.ptt_normal_img, "field 'mics'"), 
        (ImageView) finder.findRequiredView(source, R.id.ptt_press_img, "field 'mics'"));
  }

  @Override public void unbind(T target) {
    target.wrapper = null;
    target.mics = null;
  }
}
