/*
 * Fills and clears the four view fields of a FileViewHolder for ButterKnife, which finds this
 * class by the holder's name plus $$ViewBinder. bind looks up each view by id in the source, casts
 * it to the field's type and assigns it; unbind sets the same fields back to null.
 */
package com.valravio.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valravio.android.R;

public class FileViewHolder$$ViewBinder<T extends FileViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        // findRequiredView fails with a message naming the field when the id is missing, and
        // castView fails the same way when the view has another type, so a layout change surfaces
        // at bind time rather than as a later null.
        target.fileIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.file_thumbnail, "field 'fileIcon'"), R.id.file_thumbnail, "field 'fileIcon'");
        target.fileTitleName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title_name, "field 'fileTitleName'"), R.id.title_name, "field 'fileTitleName'");
        target.uploadName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.uploader_name, "field 'uploadName'"), R.id.uploader_name, "field 'uploadName'");
        target.uploadedDateTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.uploaded_datetime, "field 'uploadedDateTime'"), R.id.uploaded_datetime, "field 'uploadedDateTime'");
    }

    @Override
    public void unbind(T target) {
        target.fileIcon = null;
        target.fileTitleName = null;
        target.uploadName = null;
        target.uploadedDateTime = null;
    }
}
