package com.valravio.library.util;

/**
 * Sizes on the screen.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    /**
     * Density-independent pixels to pixels, rounded (as StringResources.dpToPx).
     */
    public static int dp(int dp) {
        return StringResources.dpToPx(dp);
    }
}
