/*
 * Checks the static ConvolutionKernel.convolve on a fixed 3x3 ARGB image and reads the result back
 * from the static filteredBitmap that convolve leaves filled. It uses three kernels: one shifted
 * weight that shows how edges repeat, an all-ones 3x3 kernel with divisor and offset giving the
 * mean, and a 1x1 kernel whose scaled channels get clamped.
 */
package galsavio.photo_group_maker;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ConvolutionKernel.convolve on a 3x3 image: weights, edge repeat, divisor, offset, clamping. */
@RunWith(RobolectricTestRunner.class)
public class ConvolutionKernelTest {
    /**
     * The middle-left pixel alone has alpha 0x80, and the first case keeps that alpha while taking
     * its colour from above (0x800A141E).
     */
    private static final int[] SRC = {
            0xFF0A141E, 0xFF141E28, 0xFF1E2832,
            0x80283C50, 0xFF3C5064, 0xFF506478,
            0xFF646464, 0xFF787878, 0xFFC8C8C8};

    private static int[] convolve(ConvolutionKernel ck) {
        // filteredBitmap is static, so each call replaces what the previous kernel wrote.
        ConvolutionKernel.convolve(Bitmap.createBitmap(SRC, 3, 3, Bitmap.Config.ARGB_8888), ck);
        int[] out = new int[9];
        ConvolutionKernel.filteredBitmap.getPixels(out, 0, 3, 0, 0, 3, 3);
        return out;
    }

    @Test
    public void convolveWeighsNeighboursRepeatsEdgesAndClamps() {
        ConvolutionKernel above = new ConvolutionKernel(3);
        above.fillKernel(0.0);
        above.kernel[0][1] = 1.0; // each pixel takes the one above it; the top row repeats itself
        assertArrayEquals(new int[]{
                0xFF0A141E, 0xFF141E28, 0xFF1E2832,
                0x800A141E, 0xFF141E28, 0xFF1E2832,
                0xFF283C50, 0xFF3C5064, 0xFF506478}, convolve(above));

        ConvolutionKernel mean = new ConvolutionKernel(3);
        mean.fillKernel(1.0);
        mean.divisor = 9.0;
        mean.offset = 10.0; // the 3x3 mean plus 10 (centre red: 660 / 9 + 10 = 83)
        int centre = convolve(mean)[4];
        assertArrayEquals(new int[]{0xFF, 83, 93, 103}, new int[]{
                centre >>> 24, (centre >> 16) & 0xff, (centre >> 8) & 0xff, centre & 0xff});

        ConvolutionKernel bright = new ConvolutionKernel(1);
        bright.kernel[0][0] = 2.0;
        bright.offset = -50.0; // 2v - 50, clamped to 0..255
        int[] out = convolve(bright);
        // Worked for out[0]: red 0x0A gives 2*10-50 = -30, clamped to 0; green 0x14 gives -10,
        // also 0; blue 0x1E gives 10 = 0x0A. For out[8], 0xC8 gives 350, clamped to 255.
        assertArrayEquals(new int[]{0xFF00000A, 0xFF466E96, 0xFFFFFFFF}, new int[]{out[0], out[4], out[8]});
    }
}
