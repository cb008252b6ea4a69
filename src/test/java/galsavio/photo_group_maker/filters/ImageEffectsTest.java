package galsavio.photo_group_maker.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The effect indices of ImageEffects.applyEffect, each checked against what its case does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEffectsTest {
    /**
     * White is included to test clamping at 255 and the white output of dithering.
     */
    private static final int[] COLORS = {
            Color.rgb(200, 100, 50), Color.rgb(10, 20, 30), Color.rgb(255, 255, 255), Color.rgb(60, 180, 240)};

    private static int[] pixels(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    private static int[] rgb(int c) {
        return new int[]{Color.red(c), Color.green(c), Color.blue(c)};
    }

    private static int gray(int c) {
        // Luma weights truncated to an int, for example rgb(200, 100, 50) gives 60 + 59 + 5.5 =
        // 124.5, which becomes 124.
        return (int) (0.3 * Color.red(c) + 0.59 * Color.green(c) + 0.11 * Color.blue(c));
    }

    private static void assertRgb(int r, int g, int b, int actual, int tolerance) {
        String msg = Integer.toHexString(actual) + " vs " + r + "," + g + "," + b;
        assertTrue(msg, Math.abs(Color.red(actual) - r) <= tolerance);
        assertTrue(msg, Math.abs(Color.green(actual) - g) <= tolerance);
        assertTrue(msg, Math.abs(Color.blue(actual) - b) <= tolerance);
        // Every effect must keep full opacity.
        assertEquals(msg, 255, Color.alpha(actual));
    }

    private static boolean isGray(int c) {
        return Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c);
    }

    @Test
    public void perPixelEffects() {
        // A bitmap made from a pixel array is immutable, so effect 1 must return a new mutable
        // copy rather than the source.
        Bitmap src = Bitmap.createBitmap(COLORS, 2, 2, Bitmap.Config.ARGB_8888);
        Bitmap copy = ImageEffects.applyEffect(1, src);
        assertNotSame(src, copy);
        assertTrue(copy.isMutable());
        // Sized 22 so the effect index can be used directly; slot 0 stays empty.
        int[][] out = new int[22][];
        // Indices 5, 6, 13, 15, 16, 18, 20 and 21 are only run here; a 2x2 image is too small for
        // their neighbourhoods, so neighbourhoodEffects checks them.
        for (int index = 1; index <= 21; index++) {
            out[index] = pixels(ImageEffects.applyEffect(index, src));
        }
        for (int i = 0; i < 4; i++) {
            int c = COLORS[i];
            int r = Color.red(c), g = Color.green(c), b = Color.blue(c), y = gray(c);
            assertEquals(c, out[1][i]); // plain copy
            assertTrue(isGray(out[2][i])); // gray point filter
            assertRgb((r + b) / 2, g, b, out[3][i], 1); // red takes half of blue
            assertRgb(r, (g + r) / 2, b, out[4][i], 1); // green takes half of red
            assertRgb(y, Math.min(255, y + 110), Math.min(255, y + 110), out[7][i], 0); // cyan tint
            assertRgb(Math.min(255, y + 110), y, Math.min(255, y + 110), out[8][i], 0); // magenta tint
            assertRgb(y, Math.min(255, y + 50), y, out[9][i], 0); // green tint
            assertRgb(255 - r, 255 - g, 255 - b, out[10][i], 0); // invert
            assertRgb(y, y, Math.round(y * 0.8f), out[11][i], 1); // gray, blue at 80 percent
            // The threshold is strict: a gray of 126 goes black and 127 goes white, so rgb(200,
            // 100, 50) with gray 124 turns black.
            int bw = y < 127 ? 0 : 255; // gray pushed to black or white
            assertRgb(bw, bw, bw, out[12][i], 0);
            assertRgb(gamma(r), gamma(g), gamma(b), out[14][i], 0); // gamma 1 / 0.6
            for (int v : rgb(out[17][i])) { // dither to two levels
                assertTrue(v == 0 || v == 255);
            }
            // Both 0 and 255 map to 255, while 128 maps to 1, the darkest value.
            assertRgb(Math.abs(2 * r - 255), Math.abs(2 * g - 255), Math.abs(2 * b - 255), out[19][i], 0); // solarize
        }
        // White must stay pure white under dithering, with no error spread into it.
        assertEquals(Color.WHITE, out[17][2]);
        // This pins the helper to a worked value: 128 / 255 raised to 1 / 0.6 is about 0.317,
        // times 255 is 80.8, which rounds to 81.
        assertEquals(81, gamma(128));
        // an index without a case hands back the source itself
        assertSame(src, ImageEffects.applyEffect(0, src));
        assertSame(src, ImageEffects.applyEffect(22, src));
    }

    private static int gamma(int v) {
        return (int) Math.round(255 * Math.pow(v / 255.0, 1 / 0.6));
    }

    /**
     * A flat gray (100) 5x5 image with a bright dot (250) in the middle and a faint speck (130)
     * in the top left corner: far pixel (4,0) is flat, (1,2) left of the dot, (3,2) right of it.
     */
    @Test
    public void neighbourhoodEffects() {
        int[] px = new int[25];
        java.util.Arrays.fill(px, Color.rgb(100, 100, 100));
        // Index is row times 5 plus column: 12 is the centre (2,2), and 18 is (3,3), down and to
        // the right of it.
        px[12] = Color.rgb(250, 250, 250);
        px[0] = Color.rgb(130, 130, 130);
        Bitmap src = Bitmap.createBitmap(px, 5, 5, Bitmap.Config.ARGB_8888);
        int flat = 4, left = 11, dot = 12, right = 13, below = 17;

        int[] blur = pixels(ImageEffects.applyEffect(5, src)); // 3x blur: the dot spreads
        assertTrue(Color.red(blur[dot]) < 120 && Color.red(blur[left]) > Color.red(blur[flat]));
        assertTrue(isGray(blur[flat]) && Color.red(blur[flat]) > 100);

        int[] edges = pixels(ImageEffects.applyEffect(6, src)); // edges bright on black
        // A region with no change in value has no edge, so it must come out pure black.
        assertEquals(Color.BLACK, edges[flat]);
        assertTrue(Color.red(edges[left]) > 200);

        int[] glow = pixels(ImageEffects.applyEffect(13, src)); // gray, then a glow lightens it
        for (int i = 0; i < 25; i++) {
            assertTrue(isGray(glow[i]) && Color.red(glow[i]) > Color.red(px[i]) - 2);
        }
        assertTrue(Color.red(glow[flat]) > 100 && Color.red(glow[dot]) > Color.red(glow[left]));

        int[] relief = pixels(ImageEffects.applyEffect(15, src)); // flat 95, edges above/below
        assertRgb(95, 95, 95, relief[flat], 0);
        assertRgb(255, 255, 255, relief[dot], 0);
        assertRgb(0, 0, 0, relief[18], 0); // down-right of the dot

        int[] mean = pixels(ImageEffects.applyEffect(16, src)); // smooths the speck, keeps the dot
        assertEquals(px[dot], mean[dot]);
        assertTrue(Color.red(mean[0]) > 100 && Color.red(mean[0]) < 130);

        int[] emboss = pixels(ImageEffects.applyEffect(18, src)); // gray relief lit from upper left
        assertRgb(147, 147, 147, emboss[flat], 0);
        assertTrue(isGray(emboss[left]) && Color.red(emboss[left]) > 147);
        assertEquals(Color.BLACK, emboss[right]);
        assertEquals(Color.BLACK, emboss[below]);

        int[] sharp = pixels(ImageEffects.applyEffect(20, src)); // contrast at edges grows
        assertEquals(Color.WHITE, sharp[dot]);
        assertTrue(Color.red(sharp[left]) < 100);
        // Away from any edge, sharpening must leave the pixel unchanged.
        assertEquals(px[flat], sharp[flat]);

        int[] median = pixels(ImageEffects.applyEffect(21, src)); // lone dot and speck removed
        // Eight of the dot's nine neighbours are 100, so the median is 100; the corner speck is
        // outvoted the same way.
        assertEquals(px[flat], median[dot]);
        assertEquals(px[flat], median[0]);
    }
}
