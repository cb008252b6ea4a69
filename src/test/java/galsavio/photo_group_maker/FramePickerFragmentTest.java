/*
 * Starts the launcher and taps cells in the COLLAGE tab's three grids, reading back the intent
 * each tap starts. Ordinary cells start PhotoPickerActivity with home set and the layout style,
 * frame count and image position as extras. Cell 11 of the first grid opens MoreFramesActivity for
 * the classic style instead.
 */
package galsavio.photo_group_maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import galsavio.photo_group_maker.activity.LauncherActivity;
import galsavio.photo_group_maker.exitpage.ExitActivity;
import galsavio.photo_group_maker.exitpage.ExitPageHelper;
import galsavio.photo_group_maker.multi_imagepicker.PhotoPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A tap on a COLLAGE tab item starts the photo picker, the 12th the more-frames screen. */
@RunWith(RobolectricTestRunner.class)
public class FramePickerFragmentTest {
    private LauncherActivity activity;

    @Before
    public void setUp() {
        // Both statics outlive a single test, so they are set here before each fresh launcher is
        // built.
        ExitPageHelper.shown = true;
        ExitActivity.adsUrl = "http://127.0.0.1:1/apps.json";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    /** Taps item i of the grid, lets the zoom animation end and returns the started intent. */
    private Intent tap(int gridId, int i) {
        GridView grid = activity.findViewById(gridId);
        // Fires the grid's item listener as a tap would; getChildAt(i) relies on cell i being laid
        // out on screen.
        grid.performItemClick(grid.getChildAt(i), i, 0);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // After the clock moves 500 ms, any tasks still queued are run before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the intent, so each tap reads only the start it caused.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertPicker(Intent intent, GroupSettings.LayoutStyle style,
                              GroupSettings.FrameCount count, int imagePos) {
        assertEquals(PhotoPickerActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("home", false));
        assertEquals(style, intent.getSerializableExtra("key_frame_type"));
        assertEquals(count, intent.getSerializableExtra("no_of_frames"));
        assertEquals(imagePos, intent.getIntExtra("key_image_pos", -1));
    }

    @Test
    public void tapsStartPickerOrMoreFrames() {
        // Worked cases: grid_View cell 1 gives CLASSIC, TWOFRAMES, image 1; shapes cell 6 gives
        // CROSS, THREEFRAMES, image 2; mask cell 9 gives SHAPE, SINGLEFRAMES, image 31. The image
        // position is not simply the cell index.
        Intent classic = tap(R.id.grid_View, 1);
        assertPicker(classic, GroupSettings.LayoutStyle.CLASSIC, GroupSettings.FrameCount.TWOFRAMES, 1);
        assertEquals(1, classic.getIntExtra("key_tab_pos", -1));
        assertPicker(tap(R.id.shapes_gridview, 6), GroupSettings.LayoutStyle.CROSS,
                GroupSettings.FrameCount.THREEFRAMES, 2);
        assertPicker(tap(R.id.mask_gridview, 9), GroupSettings.LayoutStyle.SHAPE,
                GroupSettings.FrameCount.SINGLEFRAMES, 31);

        // Cell 11 is the 12th item, which opens the more-frames screen instead of the picker.
        Intent more = tap(R.id.grid_View, 11);
        assertEquals(MoreFramesActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(GroupSettings.LayoutStyle.CLASSIC, more.getSerializableExtra("key_frame_type"));
    }
}
