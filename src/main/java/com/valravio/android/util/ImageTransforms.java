/*
 * Picasso transformations built with RoundedTransformationBuilder: one rounds the corners by 10
 * dp, the other crops to an oval with a 3 dp border.
 */
package com.valravio.android.util;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Transformation;

public final class ImageTransforms {

    public static Transformation roundedCorners() {
        // Same radius on all four corners
        return new RoundedTransformationBuilder().cornerRadiusDp(10.0F).build();
    }

    public static Transformation circleWithBorder() {
        // oval(true) crops to an ellipse, which is a circle only when the image is square.
        return new RoundedTransformationBuilder().borderWidthDp(3.0F).oval(true).build();
    }
}
