/*
 * Opens MoreFramesActivity for each LayoutStyle, passed as key_frame_type, and checks its tab
 * titles. It then picks cells and checks the PhotoPickerActivity intent. Each tab is a pager page
 * whose fragment view is a RecyclerView of frames. A cell tap starts the picker with home false,
 * the same style, a frame count, an image position and the tab index. open sets the activity field
 * that pick reads, so each pick applies to the style opened last.
 */
package galsavio.photo_group_maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import galsavio.photo_group_maker.GroupSettings.FrameCount;
import galsavio.photo_group_maker.GroupSettings.LayoutStyle;
import galsavio.photo_group_maker.multi_imagepicker.PhotoPickerActivity;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The more-frames screen's tabs per style, and a pick starting the picker. */
@RunWith(RobolectricTestRunner.class)
public class MoreFramesActivityTest {
    /**
     * Set by open and read by pick, so pick always acts on the most recently opened screen.
     */
    private MoreFramesActivity activity;

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** Opens the screen for a style and returns its tab titles. */
    private String open(LayoutStyle style) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreFramesActivity.class)
                .putExtra("key_frame_type", style);
        activity = Robolectric.buildActivity(MoreFramesActivity.class, intent).setup().get();
        LinearLayout strip = (LinearLayout) ((SlidingTabLayout) activity.findViewById(R.id.tabs)).getChildAt(0);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Titles are joined with "|" so the whole tab row can be compared as one string.
            titles.append(i > 0 ? "|" : "").append(((TextView) strip.getChildAt(i)).getText());
        }
        return titles.toString();
    }

    /** Taps tab then cell, lets the click animation end and checks the picker's extras. */
    private void pick(int tab, int cell, FrameCount count, int imagePos) {
        LinearLayout strip = (LinearLayout) ((SlidingTabLayout) activity.findViewById(R.id.tabs)).getChildAt(0);
        strip.getChildAt(tab).performClick();
        // Runs queued work so the chosen page's fragment is created and laid out before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // which finds the tab's fragment; its root view is the grid itself.
        RecyclerView grid = (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView();
        // findViewHolderForAdapterPosition returns null for a cell that is not laid out, so the
        // cells used here must be on screen.
        grid.findViewHolderForAdapterPosition(cell).itemView.findViewById(R.id.iv_college_item).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("home", true));
        assertEquals(activity.getIntent().getSerializableExtra("key_frame_type"), intent.getSerializableExtra("key_frame_type"));
        assertEquals(count, intent.getSerializableExtra("no_of_frames"));
        assertEquals(imagePos, intent.getIntExtra("key_image_pos", -1));
        assertEquals(tab, intent.getIntExtra("key_tab_pos", -1));
    }

    @Test
    public void tabsAndPicks() {
        // Worked picks: CLASSIC tab 3 (4 FRAMES) cell 5 gives FOURFRAMES, image 5. CROSS tab 1
        // (3-4 FRAMES) holds both counts: cell 4 gives THREEFRAMES, image 4, and cell 8 gives
        // FOURFRAMES, image 2. SHAPE tab 1 cell 3 gives SINGLEFRAMES, image 15.
        assertEquals("1 FRAME|2 FRAMES|3 FRAMES|4 FRAMES|5 FRAMES|6 FRAMES", open(LayoutStyle.CLASSIC));
        pick(3, 5, FrameCount.FOURFRAMES, 5);

        assertEquals("2 FRAMES|3-4 FRAMES", open(LayoutStyle.CROSS));
        pick(1, 4, FrameCount.THREEFRAMES, 4);
        pick(1, 8, FrameCount.FOURFRAMES, 2);

        assertEquals("SHAPES 1|SHAPES 2|SHAPES 3", open(LayoutStyle.SHAPE));
        pick(1, 3, FrameCount.SINGLEFRAMES, 15);
    }
}
