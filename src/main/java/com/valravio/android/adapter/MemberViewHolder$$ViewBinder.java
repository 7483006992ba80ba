/*
 * Assigns and clears the four view fields of a MemberViewHolder for ButterKnife. bind finds each
 * view by id in the source and casts it to the field type, failing with a message that names the
 * field if the id is absent or the type differs. unbind nulls the same four fields, leaving the
 * holder without view references.
 */
package com.valravio.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valravio.android.R;

public class MemberViewHolder$$ViewBinder<T extends MemberViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        target.thumbnail = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.member_thumbnail, "field 'thumbnail'"), R.id.member_thumbnail, "field 'thumbnail'");
        target.name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.member_name, "field 'name'"), R.id.member_name, "field 'name'");
        target.position = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.member_position, "field 'position'"), R.id.member_position, "field 'position'");
        target.memberStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.member_status, "field 'memberStatus'"), R.id.member_status, "field 'memberStatus'");
    }

    @Override
    public void unbind(T target) {
        target.thumbnail = null;
        target.name = null;
        target.position = null;
        target.memberStatus = null;
    }
}
