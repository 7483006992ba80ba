/*
 * Binds and clears the one image field of a GalleryViewHolder for ButterKnife; bind fails with a
 * message naming the field if the layout lacks that id or the view is not an ImageView.
 */
package com.valravio.android.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valravio.android.R;

public class GalleryViewHolder$$ViewBinder<T extends GalleryViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        target.image = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.image_on_channel, "field 'image'"), R.id.image_on_channel, "field 'image'");
    }

    @Override
    public void unbind(T target) {
        target.image = null;
    }
}
