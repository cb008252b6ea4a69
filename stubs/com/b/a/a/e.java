// Stand-in for the edge detect filter of the image filter library that filters.ImageEffects
// calls (its real name is unknown): each channel becomes the strength of its Sobel gradient, so
// edges glow on black.
package com.b.a.a;

public class e {
    private static final int[] KX = {-1, 0, 1, -2, 0, 2, -1, 0, 1};
    private static final int[] KY = {-1, -2, -1, 0, 0, 0, 1, 2, 1};

    /** Returns a new array of edge strengths; edge pixels repeat outwards and alpha is kept. */
    public int[] a(int[] pixels, int width, int height) {
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int[] gx = new int[3];
                int[] gy = new int[3];
                for (int k = 0; k < 9; k++) {
                    int p = pixels[Math.min(height - 1, Math.max(0, y + k / 3 - 1)) * width + Math.min(width - 1, Math.max(0, x + k % 3 - 1))];
                    for (int c = 0; c < 3; c++) {
                        int v = (p >> (16 - 8 * c)) & 0xff;
                        gx[c] += KX[k] * v;
                        gy[c] += KY[k] * v;
                    }
                }
                int rgb = pixels[y * width + x] & 0xff000000;
                for (int c = 0; c < 3; c++) {
                    rgb |= Math.min(255, (int) Math.sqrt(gx[c] * gx[c] + gy[c] * gy[c])) << (16 - 8 * c);
                }
                out[y * width + x] = rgb;
            }
        }
        return out;
    }
}
