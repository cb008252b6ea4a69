/*
 * Robolectric tests of PermissionHelper's storage-permission paths, reached through a real
 * LauncherActivity. Launching the activity runs the first-run request (code 34). checkPermission
 * either runs its completion callback at once or asks with code 33, sometimes after a rationale
 * dialog. onRequestPermissionsResult is then fed each kind of answer. The shadow package manager's
 * rationale flag and granted set choose the branch, and the statics ExitPageHelper.shown and
 * LauncherActivity.startupTab are shared with the code under test. The calls builder records
 * callback invocations in order, so one string compare checks both order and count.
 */
package galsavio.photo_group_maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import galsavio.photo_group_maker.activity.LauncherActivity;
import galsavio.photo_group_maker.exitpage.ExitActivity;
import galsavio.photo_group_maker.exitpage.ExitPageHelper;
import galsavio.photo_group_maker.multi_imagepicker.PhotoPickerActivity;
import galsavio.photo_group_maker.permission.PermissionHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** PermissionHelper's request branches (init, checkPermission) and its result branches. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    /**
     * The only permission these tests request, grant or answer for.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String[] PERMS = {WRITE};
    /**
     * Toast text expected after a denial while the rationale can still be shown, and after "Not
     * Now" in the rationale dialog.
     */
    private static final String SORRY = "Sorry..please allow storage permission in app settings";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each callback invocation appends one token ending in ';', so "WRITE;WRITE;" means exactly
     * two onGrantedType calls and no onGranted call.
     */
    private final StringBuilder calls = new StringBuilder();
    /**
     * onGranted appends "granted;" and onGrantedType appends the enum's name, so the asserted
     * strings tell which method ran.
     */
    private final PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
        public void onGranted() {
            calls.append("granted;");
        }

        public void onGrantedType(PermissionHelper.PermissionType type) {
            calls.append(type).append(';');
        }
    };

    /**
     * Statics outlive a single test, so every test starts with the exit page marked as not shown.
     */
    @Before
    public void setUp() {
        ExitPageHelper.shown = false;
        // Points the ad list at a loopback address, so any fetch of it stays on this machine.
        ExitActivity.adsUrl = "http://127.0.0.1:1/apps.json";
    }

    /**
     * setup() runs create, start and resume, and that is where the launcher's first-run request is
     * made. Each call gives a new activity whose last requested permission starts as null.
     */
    private static LauncherActivity launch() {
        return Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    /**
     * The flag stays in the shadow package manager until changed, so later launches and calls in
     * the same test see it too.
     */
    private static void rationale(boolean show) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, show);
    }

    /**
     * Finds the first view in the dialog whose text matches and clicks it. It fails with an index
     * error if none matches, then idles so the posted click work runs.
     */
    private static void click(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    @Test
    public void initAsksOnFirstRunThenOnlyWhileExplainable() {
        // The first launch asks with code 34. The second, with no rationale to show and no grant,
        // asks nothing.
        assertEquals(34, shadowOf(launch()).getLastRequestedPermission().requestCode);
        assertNull(shadowOf(launch()).getLastRequestedPermission());
        rationale(true);
        // With the rationale flag on, a later launch asks again.
        assertEquals(34, shadowOf(launch()).getLastRequestedPermission().requestCode);
        assertFalse(ExitPageHelper.shown);
        shadowOf(app).grantPermissions(WRITE);
        // Once granted, the launcher asks nothing, and the exit page flag flips only then.
        assertNull(shadowOf(launch()).getLastRequestedPermission());
        assertTrue(ExitPageHelper.shown);
    }

    /**
     * Without a grant and without a rationale, checkPermission asks with code 33 directly and does
     * not run the callback.
     */
    @Test
    public void checkPermissionRunsAtOnceOrAsks() {
        LauncherActivity activity = launch();
        PermissionHelper.CompletionCallback done = () -> calls.append("done;");
        PermissionHelper.checkPermission(activity, done);
        assertEquals(33, shadowOf(activity).getLastRequestedPermission().requestCode);

        // A fresh activity, so the request asserted at the end can only come from the "Continue"
        // button.
        activity = launch();
        rationale(true);
        PermissionHelper.checkPermission(activity, done);
        click(ShadowDialog.getLatestDialog(), "Not Now");
        assertEquals(SORRY, ShadowToast.getTextOfLatestToast());
        // The dialog is shown again, but no request is made until "Continue" is tapped.
        PermissionHelper.checkPermission(activity, done);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        click(ShadowDialog.getLatestDialog(), "Continue");
        assertEquals(33, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The completion callback never runs while the permission is missing, whichever branch was
        // taken.
        assertEquals("", calls.toString());

        shadowOf(app).grantPermissions(WRITE);
        // With the grant present, the callback runs synchronously, before checkPermission returns.
        PermissionHelper.checkPermission(activity, done);
        assertEquals("done;", calls.toString());
    }

    @Test
    public void resultBranches() {
        LauncherActivity activity = launch();
        // 0 and -1 are PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED.
        int[] granted = {0};
        int[] denied = {-1};
        // An empty result array (a cancelled request) and an unknown request code both return
        // false, meaning not handled.
        assertFalse(PermissionHelper.onRequestPermissionsResult(activity, 33, PERMS, new int[0], callback));
        assertFalse(PermissionHelper.onRequestPermissionsResult(activity, 12, PERMS, granted, callback));

        // The storage request of a tap: granted opens the tapped frame's next screen.
        LauncherActivity.startupTab = 1;
        // Goes through the activity, so its own handling after a grant (starting the picker for
        // startupTab 1) runs as well. startupTab is static and stays at 1 for later tests.
        activity.onRequestPermissionsResult(33, PERMS, granted);
        assertEquals(PhotoPickerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ExitPageHelper.shown);

        rationale(true);
        // A denial while the rationale can be shown is handled (true) with the SORRY toast only.
        assertTrue(PermissionHelper.onRequestPermissionsResult(activity, 33, PERMS, denied, callback));
        assertEquals(SORRY, ShadowToast.getTextOfLatestToast());
        rationale(false);
        // With the rationale off, a denial shows an alert instead. Its positive button opens this
        // app's details page in system settings and shows a hint toast.
        PermissionHelper.onRequestPermissionsResult(activity, 33, PERMS, denied, callback);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You need to allow Access to Storage to use this feature",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertEquals("Click on Permissions", ShadowToast.getTextOfLatestToast());
        // Results for code 33 never reach the PermissionCallback, granted or denied.
        assertEquals("", calls.toString());

        // The first-run request (34): answers map to the requested types; an answer beyond them
        // counts only as a single granted answer (storage).
        assertTrue(PermissionHelper.onRequestPermissionsResult(activity, 34, PERMS, denied, callback));
        // The denial added nothing. The single granted answer added one WRITE, and the two-entry
        // grant added just one more.
        assertTrue(PermissionHelper.onRequestPermissionsResult(activity, 34, PERMS, granted, callback));
        assertTrue(PermissionHelper.onRequestPermissionsResult(activity, 34, new String[] {WRITE, WRITE},
                new int[] {0, 0}, callback));
        assertEquals("WRITE;WRITE;", calls.toString());
        shadowOf(app).grantPermissions(WRITE);
        // init runs again after the grant, and a later granted 34 answer still adds exactly one
        // WRITE.
        PermissionHelper.init(activity, "Photo Group Maker");
        PermissionHelper.onRequestPermissionsResult(activity, 34, PERMS, granted, callback);
        assertEquals("WRITE;WRITE;WRITE;", calls.toString());
    }
}
