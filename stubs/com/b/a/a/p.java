// Stand-in for the emboss filter of the image filter library that filters.ImageEffects calls
// (its real name is unknown): the brightness is read as a height field and shaded in gray by a
// light from the upper left.
package com.b.a.a;

public class p {
    private float bumpHeight;

    /** Sets the relief height of one brightness step. */
    public void a(float bumpHeight) {
        this.bumpHeight = bumpHeight;
    }

    /** Returns a new gray relief array; alpha is kept. */
    public int[] a(int[] pixels, int width, int height) {
        int[] gray = new int[width * height];
        for (int i = 0; i < gray.length; i++) {
            int rgb = pixels[i];
            gray[i] = (((rgb >> 16) & 0xff) * 77 + ((rgb >> 8) & 0xff) * 151 + (rgb & 0xff) * 28) >> 8;
        }
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // slopes of the height field; its normal is (-dx, -dy, 1)
                float dx = bumpHeight * (gray[y * width + Math.min(width - 1, x + 1)] - gray[y * width + Math.max(0, x - 1)]) / 2;
                float dy = bumpHeight * (gray[Math.min(height - 1, y + 1) * width + x] - gray[Math.max(0, y - 1) * width + x]) / 2;
                // cosine between the normal and the light direction (-1, -1, 1)
                double shade = (dx + dy + 1) / Math.sqrt(3 * (dx * dx + dy * dy + 1));
                int v = (int) (255 * Math.max(0, shade));
                out[y * width + x] = (pixels[y * width + x] & 0xff000000) | (v << 16) | (v << 8) | v;
            }
        }
        return out;
    }
}
