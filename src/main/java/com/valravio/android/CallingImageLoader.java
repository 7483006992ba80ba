package com.valravio.android;

import android.content.Context;
import android.widget.ImageView;

import com.eoffice.calling.ImageLoader;
import com.squareup.a.ak;
import com.valravio.android.util.ImageUrls;

final class CallingImageLoader implements ImageLoader {
    final WtApp app;

    CallingImageLoader(WtApp app) {
        this.app = app;
    }

    @Override
    public final void load(Context context, String url, ImageView image, int width, int height) {
        url = ImageUrls.buildUrl(url, width, height);
        ak.a(context)
            .a(url)
            .a(R.drawable.placeholder_user)
            .a(image, null);
    }
}
