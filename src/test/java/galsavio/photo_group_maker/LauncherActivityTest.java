/*
 * Builds the launcher with the exit page not yet shown. It checks that the pager has two tabs
 * titled COLLAGE and CREATIONS, and that startup requests WRITE_EXTERNAL_STORAGE with request code
 * 34. It also checks that tapping the second tab moves the pager. A back press starts ExitActivity
 * with request code 40: a cancelled result leaves the launcher running, while RESULT_OK finishes
 * it.
 */
package galsavio.photo_group_maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import galsavio.photo_group_maker.activity.LauncherActivity;
import galsavio.photo_group_maker.exitpage.ExitActivity;
import galsavio.photo_group_maker.exitpage.ExitPageHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The launcher's tabs, the first-run storage request and back opening the exit page. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    @Before
    public void setUp() {
        // Both statics persist between tests, so they are reset before the launcher is built.
        ExitPageHelper.shown = false;
        ExitActivity.adsUrl = "http://127.0.0.1:1/apps.json";
    }

    @Test
    public void tabsFirstRunRequestAndBackToExitPage() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();

        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The strip is the SlidingTabLayout's first child and holds one title view per pager page.
        LinearLayout strip = (LinearLayout) ((SlidingTabLayout) activity.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(2, strip.getChildCount());
        assertEquals("COLLAGE", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("CREATIONS", ((TextView) strip.getChildAt(1)).getText().toString());
        // No permission is granted in this test, and the launcher's request is the one recorded
        // with code 34.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(34, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        strip.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());


        activity.onBackPressed();
        ShadowActivity.IntentForResult exit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), exit.intent.getComponent().getClassName());
        assertEquals(40, exit.requestCode);
        // Only RESULT_OK ends the launcher; RESULT_CANCELED and a null data intent leave it open.
        shadowOf(activity).receiveResult(exit.intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(exit.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }
}
