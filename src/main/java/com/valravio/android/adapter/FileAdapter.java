/*
 * Supplies one list row per FileData in the public files list, showing its title, uploader name,
 * time text and an icon. getView reuses a recycled row when one is passed in, taking its
 * FileViewHolder from the row's tag. Otherwise it inflates a new row and stores a fresh holder
 * there, so each row's child views are looked up only once. Icons load through Picasso with a
 * shared rounded-corner transformation and a placeholder shown until loading ends.
 */
package com.valravio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.valravio.android.R;
import com.valravio.android.item.FileData;
import com.valravio.android.util.ImageTransforms;

import java.util.ArrayList;
import java.util.List;

public class FileAdapter extends BaseAdapter {
    /**
     * Callers fill or replace this list and then call notifyDataSetChanged; the constructor starts
     * it empty, so the count is zero until then.
     */
    public List<FileData> files;
    public List<FileData> fileItems;
    private Context context;
    /**
     * Built once in the constructor and reused for every row's icon load.
     */
    private Transformation roundedCorners;
    private LayoutInflater inflater;

    public FileAdapter(Context context) {
        this.roundedCorners = ImageTransforms.roundedCorners();
        this.context = context;
        this.files = new ArrayList<>();
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return this.files.size();
    }

    private FileData getFile(int position) {
        return this.files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getFile(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        FileViewHolder viewHolder;
        FileData thisFile;
        // A recycled row already carries its holder as a tag, set in the else branch when the row
        // was first inflated.
        if (convertView != null) {
            viewHolder = (FileViewHolder) convertView.getTag();
            view = convertView;
        } else {
            // Passing the parent with attachToRoot false lets the layout's own layout parameters
            // apply without adding the row to the parent here.
            view = this.inflater.inflate(R.layout.item_file, parent, false);
            viewHolder = new FileViewHolder(view);
            assert view != null;
            view.setTag(viewHolder);
        }
        thisFile = getFile(position);
        viewHolder.fileTitleName.setText(thisFile.title);
        viewHolder.uploadName.setText(thisFile.memberName);
        viewHolder.uploadedDateTime.setText(thisFile.getTimeText());
        // A new load into the same ImageView replaces any earlier request for it, so a recycled
        // row ends up showing this position's icon, with the placeholder until it arrives.
        Picasso.with(this.context).load(thisFile.getIconUrl()).transform(this.roundedCorners).placeholder(R.drawable.placeholder_file).into(viewHolder.fileIcon, null);
        return view;
    }
}
