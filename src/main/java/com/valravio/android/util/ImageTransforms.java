package com.valravio.android.util;

import android.util.TypedValue;

import com.squareup.a.bh;

public final class ImageTransforms {

    /**
     * The radius is 10dp in pixels for the builder's density; at density 2.0 that is 20px.
     */
    public static bh roundedCorners() {
        com.c.a.c_2 builder = new com.c.a.c_2().a();
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, builder.a);
        // Same radius on all four corners
        builder.b[0] = radius;
        builder.b[1] = radius;
        builder.b[2] = radius;
        builder.b[3] = radius;
        return builder.b();
    }

    public static bh circleWithBorder() {
        com.c.a.c_2 builder = new com.c.a.c_2().a();
        // Three dp converted to pixels, e.g. 9px at density 3.0.
        builder.d = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0F, builder.a);
        builder.c = true;
        return builder.b();
    }
}
