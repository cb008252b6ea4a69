/*
 * Drives the launcher's CREATIONS tab against files in the "Photo Group Maker" folder on external
 * storage. The tab starts empty. Then three files with numeric name prefixes are saved, and the
 * tabs are switched away and back so the grid is rebuilt. Tapping the first cell starts
 * ShareActivity for a result. A RESULT_OK carrying deleted_path then removes that entry from both
 * the adapter and the laid-out grid.
 */
package galsavio.photo_group_maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import galsavio.photo_group_maker.activity.LauncherActivity;
import galsavio.photo_group_maker.exitpage.ExitPageHelper;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** The CREATIONS tab lists saved images newest first, shows the empty view, drops a deleted one. */
@RunWith(RobolectricTestRunner.class)
public class CreationsFragmentTest {
    @Before
    public void setUp() {
        ExitPageHelper.shown = true;
        // Granted before the activity is built, so it is already held when the launcher starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Clears Glide's singleton so its loaders and threads from this test do not carry into the
        // next one.
        Glide.tearDown();
    }

    /**
     * Writes a 20x20 bitmap as JPEG data whatever the extension; only the name's numeric prefix
     * matters for the order this test expects.
     */
    private static File save(File dir, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void listsNewestFirstShowsEmptyAndDropsDeleted() throws Exception {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        // The strip is the SlidingTabLayout's first child, one view per tab; child 1 is CREATIONS.
        LinearLayout strip = (LinearLayout) ((SlidingTabLayout) activity.findViewById(R.id.tabs)).getChildAt(0);
        strip.getChildAt(1).performClick();
        // Runs the work queued on the main thread so the tab has loaded before its empty view is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noImage).getVisibility());

        File dir = new File(Environment.getExternalStorageDirectory(), "Photo Group Maker");
        save(dir, "1700000000000saved_image.png");
        File newest = save(dir, "1700000005000saved_image.png");
        save(dir, "1700000002000saved_image.png");
        // Switching to COLLAGE and back makes the tab list the folder again, which picks up files
        // saved after its first load.
        strip.getChildAt(0).performClick();
        strip.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.noImage).getVisibility());
        RecyclerView grid = activity.findViewById(R.id.creation_recycle);
        assertEquals(3, grid.getAdapter().getItemCount());

        // Files were saved in the order ...0000, ...5000, ...2000, so the ...5000 file being at
        // position 0 shows the grid lists the largest prefix first.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.square_img_view).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // The share start may follow background work, so this polls up to 200 times at 10 ms,
        // about two seconds, before giving up.
        ShadowActivity.IntentForResult share = null;
        for (int i = 0; i < 200 && share == null; i++) {
            Thread.sleep(10);
            share = shadowOf(activity).peekNextStartedActivityForResult();
        }
        assertNotNull(share);
        assertEquals(ShareActivity.class.getName(), share.intent.getComponent().getClassName());
        assertTrue(share.intent.getBooleanExtra("isCreation", false));
        assertEquals(newest.getPath(), share.intent.getStringExtra("share_path"));

        // The file is removed from disk and its path is returned as deleted_path; the grid should
        // then hold 2 of the 3 entries.
        assertTrue(newest.delete());
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK,
                new Intent(share.intent).putExtra("deleted_path", newest.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getItemCount());
        // Checking the child count as well shows the removed cell's view is gone from the layout,
        // not just from the adapter.
        assertEquals(2, grid.getChildCount());
    }
}
