/*
 * Binds the six views of the sticker detail layout into StickerSetDetailPage's fields through
 * ButterKnife's Finder, which throws if any id is missing. The download button is both a field and
 * a click source: a DebouncingOnClickListener forwards its clicks to onDownloadStickerClick.
 * unbind clears all six fields; the listener stays on the button. The ids must stay exactly as
 * spelled in the generated R class, or the build fails.
 */
package com.valravio.android.page;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valravio.android.R;

public class StickerSetDetailPage$$ViewBinder<T extends StickerSetDetailPage> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous click listener captures it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stickerdetail_name, "field 'stickerName'");
    target.stickerName = finder.castView(view, R.id.stickerdetail_name, "field 'stickerName'");
    view = finder.findRequiredView(source, R.id.stickerdetail_publisher, "field 'StickerPublisher'");
    target.StickerPublisher = finder.castView(view, R.id.stickerdetail_publisher, "field 'StickerPublisher'");
    view = finder.findRequiredView(source, R.id.stickerdetail_thumbnail, "field 'stickerThumbnail'");
    target.stickerThumbnail = finder.castView(view, R.id.stickerdetail_thumbnail, "field 'stickerThumbnail'");
    view = finder.findRequiredView(source, R.id.sticketdetail_preview, "field 'stickerPreview'");
    target.stickerPreview = finder.castView(view, R.id.sticketdetail_preview, "field 'stickerPreview'");
    // This description names both the field and the method, since the view fills the field and
    // also gets the listener.
    view = finder.findRequiredView(source, R.id.stickerdetail_downlaod_btn, "field 'stickerDownloadButton' and method 'onDownloadStickerClick'");
    target.stickerDownloadButton = finder.castView(view, R.id.stickerdetail_downlaod_btn, "field 'stickerDownloadButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // The handler takes no arguments, so the clicked view is not passed on.
          target.onDownloadStickerClick();
        }
      });
    view = finder.findRequiredView(source, R.id.progressBar1, "field 'progressbar'");
    target.progressbar = finder.castView(view, R.id.progressBar1, "field 'progressbar'");
  }

  @Override public void unbind(T target) {
    target.stickerName = null;
    target.StickerPublisher = null;
    target.stickerThumbnail = null;
    target.stickerPreview = null;
    target.stickerDownloadButton = null;
    target.progressbar = null;
  }
}
