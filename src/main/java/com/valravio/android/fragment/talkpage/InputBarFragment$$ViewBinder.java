package com.valravio.android.fragment.talkpage;

import android.view.View;

import butterknife.ButterKnife;

import com.valravio.android.R;

/**
 * Every view here is required, so binding throws if the layout lacks any of these ids. The action
 * button is both a field and a click target.
 */
public class InputBarFragment$$ViewBinder<T extends InputBarFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_bar_text, "field 'textField'");
    target.textField = finder.castView(view, R.id.input_bar_text, "field 'textField'");
    view = finder.findRequiredView(source, R.id.input_bar_action, "field 'actionButton' and method 'onActionButtonClick'");
    target.actionButton = finder.castView(view, R.id.input_bar_action, "field 'actionButton'");
    view.setOnClickListener(new ActionButtonClickListener(this, target, finder));
    view = finder.findRequiredView(source, R.id.input_bar_addon, "method 'onAddonButtonClick'");
    view.setOnClickListener(new AddonButtonClickListener(this, target, finder));
    view = finder.findRequiredView(source, R.id.input_bar_sticker, "method 'onStickerButtonClick'");
    view.setOnClickListener(new StickerButtonClickListener(this, target, finder));
  }

  /**
   * Only the two fields are cleared. Click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.textField = null;
    target.actionButton = null;
  }
}
