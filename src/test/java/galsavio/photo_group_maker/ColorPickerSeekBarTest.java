package galsavio.photo_group_maker;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Progress positions of the colour bar and the colours they report, block by block. */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerSeekBarTest {
    /**
     * Last colour the listener reported; it is checked right after each setProgress, so the
     * listener must report during that call.
     */
    private int color;

    @Test
    public void progressWalksBlackBlueGreenCyanRedMagentaYellowWhite() {
        ColorPickerSeekBar bar = new ColorPickerSeekBar(RuntimeEnvironment.getApplication());
        bar.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorSeekBarListener() {
            public void onColorTrackingStarted(SeekBar seekBar) {
            }

            public void onColorChanged(SeekBar seekBar, int c, boolean fromUser) {
                color = c;
            }

            public void onColorTrackingStopped(SeekBar seekBar) {
            }
        });
        // Laid out wider than the 7 × 256 steps, the range is then set from the colour blocks
        // rather than the width.
        bar.layout(0, 0, 400, 40); // the size change builds the gradient and sets the range
        // Seven blocks of 256 steps (black to blue, then on to white): 7 × 256 − 1 = 1791.
        assertEquals(1791, bar.getMax());
        int[][] cases = {
                {1, 0, 0, 1}, {255, 0, 0, 255}, // black to blue
                {300, 0, 44, 211}, {511, 0, 255, 0}, // to green
                {600, 0, 255, 88}, {767, 0, 255, 255}, // to cyan
                {900, 132, 123, 123}, {1023, 255, 0, 0}, // to red
                {1100, 255, 0, 76}, {1279, 255, 0, 255}, // to magenta
                {1400, 255, 120, 135}, {1535, 255, 255, 0}, // to yellow
                {1600, 255, 255, 64}, {1791, 255, 255, 255}, // to white
        };
        for (int[] c : cases) {
            bar.setProgress(c[0]);
            assertEquals("progress " + c[0], Color.rgb(c[1], c[2], c[3]), color);
        }
        // Back at the bottom of the range after reaching the top, so the first block is checked
        // again.
        bar.setProgress(0);
        assertEquals(Color.BLACK, color);
    }
}
