// Stand-in for the dither filter of the image filter library that filters.ImageEffects calls
// (its real name is unknown): each channel is cut down to a few levels with an ordered (4x4
// Bayer) dither pattern.
package com.b.a.a;

public class l extends h {
    private static final int[] BAYER = {0, 8, 2, 10, 12, 4, 14, 6, 3, 11, 1, 9, 15, 7, 13, 5};
    private int levels;

    /** Sets the number of levels kept per channel (2 gives pure on/off channels). */
    public void a(int levels) {
        this.levels = levels;
    }

    @Override
    public int a(int x, int y, int rgb) {
        int threshold = (BAYER[(y & 3) * 4 + (x & 3)] * 2 + 1) * 255 / 32;
        int out = rgb & 0xff000000;
        for (int shift = 16; shift >= 0; shift -= 8) {
            int v = ((rgb >> shift) & 0xff) * (levels - 1);
            int level = v / 255 + (v % 255 > threshold ? 1 : 0);
            out |= (level * 255 / (levels - 1)) << shift;
        }
        return out;
    }
}
