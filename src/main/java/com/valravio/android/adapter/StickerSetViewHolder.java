/*
 * Holds the name, publisher and thumbnail views of one sticker set row, filled from the row view
 * by ButterKnife in the constructor.
 */
package com.valravio.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravio.android.R;

class StickerSetViewHolder {
    @Bind(R.id.stickerset_name)
    protected TextView name;
    @Bind(R.id.stickerset_publisher)
    protected TextView publisher;
    @Bind(R.id.stickerset_thumbnail)
    protected ImageView thumbnail;

    public StickerSetViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
