/*
 * Holds the status, name, position and thumbnail views of one member row, filled from the row view
 * by ButterKnife in the constructor so the adapter can bind without further lookups.
 */
package com.valravio.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravio.android.R;

class MemberViewHolder {
    @Bind(R.id.member_status)
    protected TextView memberStatus;
    @Bind(R.id.member_name)
    protected TextView name;
    @Bind(R.id.member_position)
    protected TextView position;
    @Bind(R.id.member_thumbnail)
    protected ImageView thumbnail;

    public MemberViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
