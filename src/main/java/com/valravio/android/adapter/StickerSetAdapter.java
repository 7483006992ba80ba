/*
 * Supplies one row per StickerSet in sets, showing the name, the publisher and a thumbnail loaded
 * through Picasso. Rows are recycled through a StickerSetViewHolder kept in each row's tag and
 * created once per inflated row. Row ids are derived from the set id string read in reverse.
 */
package com.valravio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;
import com.valravio.android.R;
import com.valravio.android.item.StickerSet;

import java.util.ArrayList;
import java.util.List;

public class StickerSetAdapter extends BaseAdapter {
    protected Context context;
    private LayoutInflater inflater;
    /**
     * Callers fill or replace this list and then call notifyDataSetChanged; it starts empty.
     */
    public List<StickerSet> sets;

    public StickerSetAdapter(Context context) {
        this.context = context;
        this.sets = new ArrayList<>();
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return this.sets.size();
    }

    private StickerSet getSet(int position) {
        return this.sets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Stable id: first 15 hex digits of the reversed set id
        StringBuilder reversedFileId = new StringBuilder(getSet(position).id);
        reversedFileId.reverse();
        // Keeping 15 hex digits (60 bits) keeps the value positive within a long. For example, an
        // id ending in "fedcba9876543210" reverses to "0123456789abcdef…" and keeps
        // "0123456789abcde". An id shorter than 15 characters is padded with NUL characters, which
        // parseLong rejects, as it does any non-hex character.
        reversedFileId.setLength(15);
        return Long.parseLong(reversedFileId.toString(), 16);
    }

    @Override
    public Object getItem(int position) {
        return getSet(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        StickerSet item = getSet(position);
        StickerSetViewHolder holder;
        if (view != null) {
            holder = (StickerSetViewHolder) view.getTag();
        } else {
            view = this.inflater.inflate(R.layout.item_stickerset, parent, false);
            holder = new StickerSetViewHolder(view);
            assert view != null;
            view.setTag(holder);
        }
        holder.name.setText(item.name);
        holder.publisher.setText(item.publisher);
        // The thumbnail loads with no transformation or placeholder, unlike the file and member
        // rows.
        Picasso.with(this.context).load(item.getThumbnailUrl()).into(holder.thumbnail, null);
        return view;
    }
}
