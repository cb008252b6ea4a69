/*
 * Opens ShareActivity the way the Creations tab does: on a 40x30 JPEG written into
 * GroupSettings.folderName on external storage, with isCreation true and its path in share_path.
 * Each test taps one button and checks the toast, the started intent or the activity result it
 * produces. Clicks idle the main looper for 500 ms, because the button's action runs only after
 * its click animation ends. setUp creates the NativeAdManager singleton and clears FileProvider's
 * static root cache before the screen opens, so each test's share URI is built against that test's
 * own storage.
 */
package galsavio.photo_group_maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import galsavio.photo_group_maker.activity.LauncherActivity;
import galsavio.photo_group_maker.ads.NativeAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The share screen opened on a saved creation, as the Creations tab opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {
    /**
     * The saved creation the screen is opened on. Only the delete test removes it.
     */
    private File photo;
    private ShareActivity activity;

    @Before
    public void setUp() throws Exception {
        NativeAdManager.createInstance(); // the launcher makes it before any share screen opens
        // FileProvider caches its roots statically, but each test has its own external storage
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // mkdirs may return false when the folder already exists. That is harmless, since only the
        // file write below must succeed.
        File dir = new File(Environment.getExternalStorageDirectory(), GroupSettings.folderName);
        dir.mkdirs();
        photo = new File(dir, "collage_1.jpg");
        // A solid 40x30 bitmap, so the delete test can recognise the preview by its width of 40.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        intent.putExtra("isCreation", true);
        intent.putExtra("share_path", photo.getPath());
        // setup() runs create, start and resume, so the preview and buttons are ready before any
        // test clicks.
        activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    /** Clicks a button and lets its click animation end, where the action runs. */
    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void shareToMissingAppShowsToast() {
        // The Robolectric package manager lists no Facebook app, so the share ends in the toast
        // and no activity starts.
        click(R.id.facebook);
        assertEquals("Facebook is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void moreOpensChooserWithTheImage() {
        click(R.id.more);
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The read-grant flag lets the receiving app open the content URI without storage
        // permission.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is handed out as a FileProvider content URI under the app's provider authority,
        // not as a file path. This relies on the cache cleared in setUp.
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getString(R.string.provider), uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/collage_1.jpg"));
    }

    @Test
    public void homeStartsLauncherOnTop() {
        click(R.id.home);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), home.getComponent().getClassName());
        // Masking lets other flags be set as well, while both of these must be present.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals(flags, home.getFlags() & flags);
    }

    @Test
    public void withoutSharePathThePreviewStaysEmpty() {
        // No share_path extra, and isCreation false.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        intent.putExtra("isCreation", false);
        ShareActivity bare = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertNull(((ImageView) bare.findViewById(R.id.image_content)).getDrawable());
    }

    @Test
    public void deleteConfirmedRemovesFileAndReturnsOk() {
        ImageView preview = activity.findViewById(R.id.image_content);
        // The preview holds the decoded photo (width 40). The delete button is visible because the
        // screen was opened with isCreation true.
        assertEquals(40, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delete).getVisibility());
        click(R.id.delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The delete action asks first, and only the dialog's yes button removes the file.
        dialog.findViewById(R.id.yes).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(photo.exists());
        // The static flag, the RESULT_OK result and the deleted_path extra together tell the
        // caller which creation went away.
        assertTrue(ShareActivity.deleted);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(photo.getPath(), shadowOf(activity).getResultIntent().getStringExtra("deleted_path"));
    }
}
