// Stand-in for the glow filter of the image filter library that filters.ImageEffects calls (its
// real name is unknown): a Gaussian blur of the image is screened over it, so light parts spread
// a soft glow.
package com.b.a.a;

public class d {
    private boolean useAlpha;
    private boolean premultiply;
    private float amount;
    private float radius;

    /** Sets whether the alpha channel is blurred too, so transparent parts give no glow. */
    public void a(boolean useAlpha) {
        this.useAlpha = useAlpha;
    }

    /** Sets whether colours are weighted by their alpha while blurring (only with alpha). */
    public void b(boolean premultiply) {
        this.premultiply = premultiply;
    }

    /** Sets the glow strength, 0 (none) to 1 (the glow screened at full strength). */
    public void a(float amount) {
        this.amount = amount;
    }

    /** Sets the blur radius in pixels. */
    public void b(float radius) {
        this.radius = radius;
    }

    /** Returns a new array with the glow added; alpha is kept. */
    public int[] a(int[] pixels, int width, int height) {
        int n = width * height;
        boolean premul = useAlpha && premultiply;
        float[][] planes = new float[4][n]; // alpha, red, green, blue
        for (int i = 0; i < n; i++) {
            planes[0][i] = pixels[i] >>> 24;
            float weight = premul ? planes[0][i] / 255 : 1;
            for (int c = 1; c < 4; c++) {
                planes[c][i] = ((pixels[i] >> (24 - 8 * c)) & 0xff) * weight;
            }
        }
        int r = (int) Math.ceil(radius);
        float sigma = radius / 3;
        float[] kernel = new float[2 * r + 1];
        float total = 0;
        for (int i = -r; i <= r; i++) {
            kernel[i + r] = (float) Math.exp(-i * i / (2 * sigma * sigma));
            total += kernel[i + r];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= total;
        }
        for (float[] plane : planes) {
            blur(plane, height, width, width, 1, kernel);
            blur(plane, width, height, 1, width, kernel);
        }
        int[] out = new int[n];
        for (int i = 0; i < n; i++) {
            float glowAlpha = useAlpha ? planes[0][i] : 255;
            int rgb = pixels[i] & 0xff000000;
            for (int c = 1; c < 4; c++) {
                int v = (pixels[i] >> (24 - 8 * c)) & 0xff;
                float glow = premul ? (planes[0][i] > 0 ? planes[c][i] * 255 / planes[0][i] : 0) : planes[c][i];
                glow *= amount * glowAlpha / 255;
                rgb |= Math.min(255, Math.round(v + (255 - v) * glow / 255)) << (24 - 8 * c);
            }
            out[i] = rgb;
        }
        return out;
    }

    /** Blurs each line of the plane in place with the kernel; edge values repeat outwards. */
    private static void blur(float[] plane, int lines, int length, int lineStride, int step, float[] kernel) {
        int r = kernel.length / 2;
        float[] line = new float[length];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStride;
            for (int i = 0; i < length; i++) {
                line[i] = plane[base + i * step];
            }
            for (int i = 0; i < length; i++) {
                float sum = 0;
                for (int k = -r; k <= r; k++) {
                    sum += kernel[k + r] * line[Math.min(length - 1, Math.max(0, i + k))];
                }
                plane[base + i * step] = sum;
            }
        }
    }
}
