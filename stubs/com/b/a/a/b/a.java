// Stand-in for the pixel helper of the image filter library that filters.ImageEffects calls (its
// real name is unknown, so it is not served).
package com.b.a.a.b;

import android.graphics.Bitmap;

public class a {

    /** Returns the bitmap's pixels as ARGB ints, row by row. */
    public static int[] a(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }
}
