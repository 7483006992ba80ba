/*
 * Shows one thumbnail cell per sticker key in the stickers list, read from PNG files under the
 * app's files directory. getView reuses a recycled cell's ImageView through a ThumbnailHolder tag,
 * builds a file URI from the key and loads it with Picasso. Item ids are simply the positions.
 */
package com.valravio.android.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.valravio.android.R;
import com.valravio.android.WtApp;

import java.util.ArrayList;

public class StickerThumbnailAdapter extends BaseAdapter {
    protected FragmentActivity activity;
    /**
     * Held by reference as passed, so changes the caller makes to the list show after
     * notifyDataSetChanged.
     */
    private ArrayList<String> stickers;

    public StickerThumbnailAdapter(FragmentActivity activity, ArrayList<String> stickers) {
        this.activity = activity;
        this.stickers = stickers;
    }

    @Override
    public int getCount() {
        return this.stickers.size();
    }

    private String getSticker(int index) {
        return this.stickers.get(index);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int position) {
        return getSticker(position);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView imageView;
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.sticker_thumbnail, viewGroup, false);
            assert view != null;
            imageView = (ImageView) view.findViewById(R.id.sticker_thumbnail);
            // Tagging the cell with its ImageView saves the findViewById lookup when the cell is
            // recycled.
            view.setTag(new ThumbnailHolder(imageView));
        } else {
            imageView = ((ThumbnailHolder) view.getTag()).thumbnail;
        }
        // Sticker key is "<set>_<name>" or "<set>_<name>_<variant>"
        String[] fileName = getSticker(i).split("_");
        String path = "file://" + WtApp.getInstance().getFilesDir() + "/sticker/" + fileName[0] + "/thumbnail/" + fileName[1];
        // A third part is appended after an underscore, so "pack_smile_2" ends in smile_2.png; any
        // parts after the third are dropped.
        if (fileName.length == 3) {
            path = path + "_" + fileName[2];
        }
        path = path + ".png";
        Picasso.with(this.activity).load(path).into(imageView, null);
        return view;
    }
}
