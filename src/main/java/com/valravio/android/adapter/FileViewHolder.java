/*
 * Holds the title, icon, uploader and time views of one file row; the constructor fills them from
 * the row view through ButterKnife, so they are ready once it returns.
 */
package com.valravio.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravio.android.R;

class FileViewHolder {
    @Bind(R.id.title_name)
    TextView fileTitleName;
    @Bind(R.id.file_thumbnail)
    ImageView fileIcon;
    @Bind(R.id.uploader_name)
    TextView uploadName;
    @Bind(R.id.uploaded_datetime)
    TextView uploadedDateTime;

    public FileViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
