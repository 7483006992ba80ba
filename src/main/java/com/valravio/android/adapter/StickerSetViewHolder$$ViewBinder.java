/*
 * Assigns and clears the thumbnail, name and publisher fields of a StickerSetViewHolder for
 * ButterKnife. bind finds each view by id and casts it, failing with a message naming the field if
 * the id is missing or the view type differs; unbind nulls all three fields.
 */
package com.valravio.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valravio.android.R;

public class StickerSetViewHolder$$ViewBinder<T extends StickerSetViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        target.thumbnail = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.stickerset_thumbnail, "field 'thumbnail'"), R.id.stickerset_thumbnail, "field 'thumbnail'");
        target.name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.stickerset_name, "field 'name'"), R.id.stickerset_name, "field 'name'");
        target.publisher = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.stickerset_publisher, "field 'publisher'"), R.id.stickerset_publisher, "field 'publisher'");
    }

    @Override
    public void unbind(T target) {
        target.thumbnail = null;
        target.name = null;
        target.publisher = null;
    }
}
