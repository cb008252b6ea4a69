// Stand-in for the sharpen filter of the image filter library that filters.ImageEffects calls
// (its real name is unknown): each channel is pushed away from its 3x3 mean (unsharp mask).
package com.b.a.a;

public class k {
    private float amount;

    /** Sets the strength in percent: 100 adds the difference from the mean once. */
    public void a(float amount) {
        this.amount = amount;
    }

    /** Returns a new sharpened array; edge pixels repeat outwards and alpha is kept. */
    public int[] a(int[] pixels, int width, int height) {
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int[] sum = new int[3];
                for (int m = 0; m < 9; m++) {
                    int p = pixels[Math.min(height - 1, Math.max(0, y + m / 3 - 1)) * width + Math.min(width - 1, Math.max(0, x + m % 3 - 1))];
                    for (int c = 0; c < 3; c++) {
                        sum[c] += (p >> (16 - 8 * c)) & 0xff;
                    }
                }
                int src = pixels[y * width + x];
                int rgb = src & 0xff000000;
                for (int c = 0; c < 3; c++) {
                    int v = (src >> (16 - 8 * c)) & 0xff;
                    int sharp = Math.round(v + amount / 100 * (v - sum[c] / 9f));
                    rgb |= Math.min(255, Math.max(0, sharp)) << (16 - 8 * c);
                }
                out[y * width + x] = rgb;
            }
        }
        return out;
    }
}
