package com.valravio.android.fragment.talkpage;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.valravio.android.R;

/**
 * Every view here is required. The grid and the preview wrapper are both fields and event
 * targets; the set bar's tabs and the grid's touch listener are set by the fragment itself.
 */
public class StickerFragment$$ViewBinder<T extends StickerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sticker_set_bar, "field 'stickerSetBar'");
    target.stickerSetBar = finder.castView(view, R.id.sticker_set_bar, "field 'stickerSetBar'");
    view = finder.findRequiredView(source, R.id.sticker_grid, "field 'stickerGrid' and method 'onStickerItemClick'");
    target.stickerGrid = finder.castView(view, R.id.sticker_grid, "field 'stickerGrid'");
    ((AdapterView<?>) view).setOnItemClickListener(new StickerItemClickListener(this, target));
    view = finder.findRequiredView(source, R.id.sticker_preview_wrapper, "field 'stickerPreviewWrapper' and method 'onStickerSelect'");
    target.stickerPreviewWrapper = view;
    view.setOnClickListener(new StickerSelectClickListener(this, target));
    view = finder.findRequiredView(source, R.id.sticker_preview, "field 'stickerPreview'");
    target.stickerPreview = finder.castView(view, R.id.sticker_preview, "field 'stickerPreview'");
  }

  @Override public void unbind(T target) {
    target.stickerSetBar = null;
    target.stickerGrid = null;
    target.stickerPreviewWrapper = null;
    target.stickerPreview = null;
  }
}
