/*
 * Carries the one ImageView of a sticker thumbnail cell in the cell's tag, so recycled cells skip
 * the lookup.
 */
package com.valravio.android.adapter;

import android.widget.ImageView;

final class ThumbnailHolder {
    public ImageView thumbnail;

    public ThumbnailHolder(ImageView thumbnail) {
        this.thumbnail = thumbnail;
    }
}
