/*
 * Supplies one image cell per GalleryItem in items, loading each image through Picasso from a URL
 * built from the item id. getView reuses a recycled cell's GalleryViewHolder from its tag and
 * otherwise inflates a cell and tags it with a new holder. The cell's image view also receives its
 * position as a tag, which code reading that tag can map back to an entry in items.
 */
package com.valravio.android.adapter;

import com.valravio.android.network.ServerAddress;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;
import com.valravio.android.R;
import com.valravio.android.util.ImageUrls;
import com.valravio.android.item.GalleryItem;

import java.util.ArrayList;
import java.util.List;

public final class GalleryAdapter extends BaseAdapter {
    /**
     * Rows come only from `items`; `allItems` is never read by this adapter.
     */
    public List<GalleryItem> items;
    public List<GalleryItem> allItems;
    private Context context;
    private LayoutInflater inflater;

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public GalleryAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        GalleryViewHolder viewHolder;
        if (view == null) {
            // With a null root the inflated cell is not attached here, and root layout attributes
            // that need a parent are not applied.
            view = this.inflater.inflate(R.layout.item_channel_gallery, null);
            viewHolder = new GalleryViewHolder(this, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (GalleryViewHolder) view.getTag();
        }
        // Set on every bind, so a recycled cell's image view always carries the current position
        // rather than the one it showed before.
        viewHolder.image.setTag(Integer.valueOf(position));
        // The item id is appended to the base address returned by ServerAddress.of, and the result
        // is passed with the gallery item dimension to ImageUrls.buildResourceUrl.
        String url = ServerAddress.of("https://static.service.example/image/") + this.items.get(position).id;
        Picasso.with(this.context).load(ImageUrls.buildResourceUrl(url, R.dimen.item_image_gallery)).placeholder(R.drawable.file_default_land).into(viewHolder.image, null);
        return view;
    }
}
