// Stand-in for the eoffice calling library (not served here): how it has the app load a contact's
// picture into a view.
package com.eoffice.calling;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void load(Context context, String url, ImageView image, int width, int height);
}
