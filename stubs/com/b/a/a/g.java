// Stand-in for the selective mean filter of the image filter library that filters.ImageEffects
// calls (its real name is unknown): each channel becomes the mean of the 5x5 neighbours close to
// its own value, which smooths surfaces and keeps edges.
package com.b.a.a;

public class g {
    private float tolerance;

    /** Sets how close a neighbour must be, as a share of the full range (0.2 = 51 of 255). */
    public void c(float tolerance) {
        this.tolerance = tolerance;
    }

    /** Returns a new smoothed array; edge pixels repeat outwards and alpha is kept. */
    public int[] a(int[] pixels, int width, int height) {
        int[] out = new int[width * height];
        int limit = Math.round(tolerance * 255);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int src = pixels[y * width + x];
                int rgb = src & 0xff000000;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    int v = (src >> shift) & 0xff;
                    int sum = 0, count = 0;
                    for (int j = -2; j <= 2; j++) {
                        for (int i = -2; i <= 2; i++) {
                            int p = pixels[Math.min(height - 1, Math.max(0, y + j)) * width + Math.min(width - 1, Math.max(0, x + i))];
                            int w = (p >> shift) & 0xff;
                            if (Math.abs(w - v) <= limit) {
                                sum += w;
                                count++;
                            }
                        }
                    }
                    rgb |= (sum / count) << shift;
                }
                out[y * width + x] = rgb;
            }
        }
        return out;
    }
}
