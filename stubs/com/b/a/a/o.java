// Stand-in for the blur filter of the image filter library that filters.ImageEffects calls (its
// real name is unknown): each pixel becomes the mean of its 3x3 neighbourhood.
package com.b.a.a;

public class o {

    /** Returns a new blurred array; edge pixels repeat outwards and alpha is kept. */
    public int[] a(int[] pixels, int width, int height) {
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int r = 0, g = 0, b = 0;
                for (int j = -1; j <= 1; j++) {
                    for (int i = -1; i <= 1; i++) {
                        int p = pixels[Math.min(height - 1, Math.max(0, y + j)) * width + Math.min(width - 1, Math.max(0, x + i))];
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                    }
                }
                out[y * width + x] = (pixels[y * width + x] & 0xff000000) | (r / 9 << 16) | (g / 9 << 8) | b / 9;
            }
        }
        return out;
    }
}
