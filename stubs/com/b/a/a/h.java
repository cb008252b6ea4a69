// Stand-in for a point filter of the image filter library that filters.ImageEffects calls (its
// real name is unknown): each pixel is changed on its own; this one makes it gray.
package com.b.a.a;

public class h {

    /** Returns the filtered colour of the pixel at (x, y); alpha is kept. */
    public int a(int x, int y, int rgb) {
        int gray = (((rgb >> 16) & 0xff) * 77 + ((rgb >> 8) & 0xff) * 151 + (rgb & 0xff) * 28) >> 8;
        return (rgb & 0xff000000) | (gray << 16) | (gray << 8) | gray;
    }

    /** Returns a new array holding every pixel filtered by {@link #a(int, int, int)}. */
    public int[] a(int[] pixels, int width, int height) {
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                out[y * width + x] = a(x, y, pixels[y * width + x]);
            }
        }
        return out;
    }
}
