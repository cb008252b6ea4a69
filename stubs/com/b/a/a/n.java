// Stand-in for the median filter of the image filter library that filters.ImageEffects calls
// (its real name is unknown): each channel becomes the median of its 3x3 neighbourhood.
package com.b.a.a;

import java.util.Arrays;

public class n {

    /** Returns a new filtered array; edge pixels repeat outwards and alpha is kept. */
    public int[] a(int[] pixels, int width, int height) {
        int[] out = new int[width * height];
        int[][] values = new int[3][9];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                for (int k = 0; k < 9; k++) {
                    int p = pixels[Math.min(height - 1, Math.max(0, y + k / 3 - 1)) * width + Math.min(width - 1, Math.max(0, x + k % 3 - 1))];
                    for (int c = 0; c < 3; c++) {
                        values[c][k] = (p >> (16 - 8 * c)) & 0xff;
                    }
                }
                int rgb = pixels[y * width + x] & 0xff000000;
                for (int c = 0; c < 3; c++) {
                    Arrays.sort(values[c]);
                    rgb |= values[c][4] << (16 - 8 * c);
                }
                out[y * width + x] = rgb;
            }
        }
        return out;
    }
}
