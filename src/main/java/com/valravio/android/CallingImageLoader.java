/*
 * Loads a contact image for the calling library. The URL is first rewritten by ImageUrls.buildUrl
 * for the requested width and height, then Picasso fetches it into the view and shows the user
 * placeholder until it arrives.
 */
package com.valravio.android;

import android.content.Context;
import android.widget.ImageView;

import com.eoffice.calling.ImageLoader;
import com.squareup.picasso.Picasso;
import com.valravio.android.util.ImageUrls;

final class CallingImageLoader implements ImageLoader {
    final WtApp app;

    CallingImageLoader(WtApp app) {
        this.app = app;
    }

    @Override
    public final void load(Context context, String url, ImageView image, int width, int height) {
        url = ImageUrls.buildUrl(url, width, height);
        Picasso.with(context)
            .load(url)
            .placeholder(R.drawable.placeholder_user)
            .into(image, null);
    }
}
