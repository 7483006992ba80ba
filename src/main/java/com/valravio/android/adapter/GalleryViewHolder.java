/*
 * Holds the image view of one gallery cell, bound from the cell view by ButterKnife in the
 * constructor, together with the adapter that created it.
 */
package com.valravio.android.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravio.android.R;

public class GalleryViewHolder {
    @Bind(R.id.image_on_channel)
    ImageView image;
    final GalleryAdapter owner;

    GalleryViewHolder(GalleryAdapter adapter, View view) {
        this.owner = adapter;
        ButterKnife.bind(this, view);
    }
}
