package galsavio.photo_group_maker;

import android.graphics.Bitmap;

/**
 * A square convolution kernel and the filter that applies it to a bitmap.
 */
public class ConvolutionKernel {

    /** The result of the last convolve call. */
    public static Bitmap filteredBitmap;

    /** Weights, kernel[row][column]; the middle entry sits over the pixel being computed. */
    public double[][] kernel;
    /** The weighted sum is divided by this... */
    public double divisor = 1.0;
    /** ...and this is added to it, before the channel is clamped to 0..255. */
    public double offset = 0.0;

    /**
     * An odd size puts the kernel's middle entry on the pixel being computed. Size 3 gives half 1,
     * so the offsets run from -1 to 1.
     */
    public ConvolutionKernel(int size) {
        kernel = new double[size][size];
    }

    /** Sets every weight to value. */
    public void fillKernel(double value) {
        for (double[] row : kernel) {
            java.util.Arrays.fill(row, value);
        }
    }

    /**
     * Convolves the red, green and blue channels of src with ck into filteredBitmap; alpha is
     * kept. Pixels beyond the edge repeat the nearest edge pixel.
     */
    public static void convolve(Bitmap src, ConvolutionKernel ck) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        int size = ck.kernel.length;
        int half = size / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double r = 0, g = 0, b = 0;
                for (int ky = 0; ky < size; ky++) {
                    // Clamping the row and column repeats the edge pixels. At y 0, row ky 0 reads
                    // row 0 instead of row -1.
                    int sy = Math.min(h - 1, Math.max(0, y + ky - half));
                    for (int kx = 0; kx < size; kx++) {
                        double k = ck.kernel[ky][kx];
                        // A zero weight adds nothing to the sum, so its pixel is not read.
                        if (k == 0) {
                            continue;
                        }
                        int sx = Math.min(w - 1, Math.max(0, x + kx - half));
                        int p = in[sy * w + sx];
                        r += k * ((p >> 16) & 0xff);
                        g += k * ((p >> 8) & 0xff);
                        b += k * (p & 0xff);
                    }
                }
                // The alpha comes unfiltered from the source pixel at the same place.
                out[y * w + x] = (in[y * w + x] & 0xff000000)
                        | (channel(r, ck) << 16) | (channel(g, ck) << 8) | channel(b, ck);
            }
        }
        // The result goes into a new bitmap and src is left unchanged, so src may be the previous
        // filteredBitmap.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        filteredBitmap = result;
    }

    private static int channel(double sum, ConvolutionKernel ck) {
        // Take a 3x3 kernel of ones with divisor 9 over a uniform channel of 100. The sum is 900,
        // and 900 / 9 + 0 gives 100.
        int v = (int) Math.round(sum / ck.divisor + ck.offset);
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
