/*
 * Wires the views of an ImageSelectorPage layout into its fields and hooks up the select button.
 * bind looks up each view by id, failing if it is absent, and casts the views into the target's
 * fields. unbind clears the two view fields so the page no longer holds those views.
 */
package com.valravio.android.page;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.valravio.android.R;

public class ImageSelectorPage$$ViewBinder<T extends ImageSelectorPage> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_selector_preview, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image_selector_preview, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.image_selector_caption, "field 'captionField'");
    target.captionField = finder.castView(view, R.id.image_selector_caption, "field 'captionField'");
    // The select button is not stored in any field. Only its click listener is set, built from
    // this binder and the target.
    view = finder.findRequiredView(source, R.id.image_caption_select, "method 'onSelectButtonClick'");
    view.setOnClickListener(
      new ImageSelectorClickListener(
        this,
        target
      )
    );
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.captionField = null;
  }
}
