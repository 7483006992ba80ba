package com.valravio.android.page;

import com.valravio.android.item.StickerSet;

/**
 * Rx action that stores the loaded StickerSet on the detail page, then passes it to
 * bindStickerSet, so the field already holds the set while binding runs.
 */
final class StickerSetLoadAction implements rx.functions.Action1 {
    final StickerSetDetailPage page;

    StickerSetLoadAction(final StickerSetDetailPage page) {
        this.page = page;
    }

    @Override
    public final void call(final Object o) {
        final StickerSet stickerSet = (StickerSet)o;
        this.page.stickerSet = stickerSet;
        this.page.bindStickerSet(stickerSet);
    }
}
