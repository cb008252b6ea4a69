/*
 * Drives PhotoPickerActivity and DeletedImageActivity under Robolectric. Their image queries go to
 * ImagesProvider, registered under the "media" authority, which returns one row of id and path for
 * each JPEG that photo() writes to external storage. setUp makes three photos in the folders Trips
 * and Pets and resets the static GroupSettings frame slots and BitmapFlags.flag. The helpers start
 * an activity and poll the main looper until the folder list fills. They also tap grid cells, and
 * they poll for the MainActivity intent, which is started off the main thread. The tests cover
 * folder listing, picking and removing photos, the count toasts for each layout style and frame
 * count, and the decoded bitmaps placed in frameBitmap slots. They also cover a camera result
 * restored from saved state.
 */
package galsavio.photo_group_maker.multi_imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import galsavio.photo_group_maker.BitmapFlags;
import galsavio.photo_group_maker.GroupSettings;
import galsavio.photo_group_maker.GroupSettings.FrameCount;
import galsavio.photo_group_maker.GroupSettings.LayoutStyle;
import galsavio.photo_group_maker.R;
import galsavio.photo_group_maker.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode makes photo() write real JPEGs, whose decoded widths the tests check later.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickerActivityTest {

    /** Stands in for MediaStore: answers the images query with the files the test made. */
    public static class ImagesProvider extends ContentProvider {
        /**
         * The list is static and shared by every provider instance. setUp clears it before adding
         * photos, so repeated setUp calls in one test do not pile up rows.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns follow the caller's projection, and each row is {id, path}.
            // MatrixCursor.addRow throws unless the query asks for exactly two columns. Selection,
            // arguments and sort order are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The picker only reads. Type, insert, delete and update answer with empty values.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Makes a JPEG of the given size in folder dir of external storage and lists it as row id. */
    static String photo(String dir, int id, int width, int height) throws Exception {
        // The dir argument becomes the parent folder, and the picker lists photos by that folder,
        // for example Pets.
        File file = new File(Environment.getExternalStorageDirectory(), dir + "/p" + id + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap of the given size is compressed at quality 90. Only its width
            // matters: 40, 50 or 60 later shows which photo landed in a frame slot.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Rows come back in insertion order.
        ImagesProvider.rows.add(new Object[]{id, file.getPath()});
        return file.getPath();
    }

    static String[] paths;

    @Before
    public void setUp() throws Exception {
        ImagesProvider.rows.clear();
        // Ids 1 and 2 are in Trips, 40 and 50 px wide. Id 3 is alone in Pets, 60 px wide, and is
        // paths[2].
        paths = new String[]{photo("Trips", 1, 40, 30), photo("Trips", 2, 50, 30), photo("Pets", 3, 60, 30)};
        // Registering under "media", the authority of MediaStore content URIs, sends the
        // activity's image queries here.
        Robolectric.buildContentProvider(ImagesProvider.class).create("media");
        // A slot left over from an earlier run would satisfy the later assertNotNull checks, so
        // all six slots are cleared.
        GroupSettings.frameBitmap1 = GroupSettings.frameBitmap2 = GroupSettings.frameBitmap3 = null;
        GroupSettings.frameBitmap4 = GroupSettings.frameBitmap5 = GroupSettings.frameBitmap6 = null;
        // It starts true so the first test can see that selecting a photo sets it to false.
        BitmapFlags.flag = true;
    }

    @After
    public void tearDown() {
        // Glide keeps a process-wide instance, which is torn down so the next activity starts with
        // a new one.
        Glide.tearDown();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity from its intent and waits until the folders have come in. */
    static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        // setup() runs the activity through create, start and resume before polling.
        return start(Robolectric.buildActivity(type, intent).setup().get());
    }

    /** The same, for an activity made again from saved state. */
    static <T extends Activity> T start(T activity) throws Exception {
        ListView folders = activity.findViewById(R.id.gridview);
        // The list can still be empty after setup, so this polls up to 500 times, about 5 s. The
        // sleep gives other threads time, and idle() runs what they posted. If the list stays
        // empty it returns anyway and later assertions fail.
        for (int i = 0; i < 500 && folders.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            idle();
        }
        return activity;
    }

    /** Taps the photo cell at position in the grid of the current folder. */
    static void tapPhoto(Activity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.photoPickerFragment);
        // Idling before the lookup finishes pending layout, so the holder exists. Idling after the
        // click runs the work the click posted.
        idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static Intent pickerIntent(boolean home, LayoutStyle style, FrameCount frames, int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class);
        // key_image_pos 3 is not used by these checks except that MainActivity must receive it
        // unchanged.
        intent.putExtra("home", home).putExtra("key_frame_type", style).putExtra("no_of_frames", frames)
                .putExtra("key_tab_pos", tab).putExtra("key_image_pos", 3);
        return intent;
    }

    /** The MainActivity intent, started from the ad callback's thread. */
    static Intent startedIntent(Activity activity) throws Exception {
        Intent started = null;
        // This polls the same way because the intent comes from another thread. It returns null
        // after about 5 s, and callers assert it is non-null.
        for (int i = 0; i < 500 && started == null; i++) {
            Thread.sleep(10);
            idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void picksFromFoldersAndOpensEditor() throws Exception {
        PhotoPickerActivity activity = start(PhotoPickerActivity.class,
                pickerIntent(true, LayoutStyle.CLASSIC, FrameCount.TWOFRAMES, 1));
        ListView folders = activity.findViewById(R.id.gridview);
        // The three entries are All Photos at 0, then the two folders, with Pets at 2. Pets' cover
        // is its only photo.
        assertEquals(3, folders.getAdapter().getCount());
        assertEquals("All Photos", ((ImageFolder) folders.getAdapter().getItem(0)).getName());
        ImageFolder pets = (ImageFolder) folders.getAdapter().getItem(2);
        assertEquals("Pets", pets.getName());
        assertEquals(paths[2], pets.getCoverPath());

        // The call passes a null view, with position and id 2, to open Pets. Its grid holds just
        // the one photo.
        folders.performItemClick(null, 2, 2);
        RecyclerView grid = activity.findViewById(R.id.photoPickerFragment);
        assertEquals(1, grid.getAdapter().getItemCount());
        tapPhoto(activity, 0);
        RecyclerView strip = activity.findViewById(R.id.selected_photos);
        assertEquals(1, strip.getAdapter().getItemCount());
        assertEquals(1, pets.getPhotos().get(0).getSelectedCount());
        // Selecting a photo sets the shared flag to false.
        assertFalse(BitmapFlags.flag);

        idle();
        ((SelectedPhotosAdapter.SelectedViewHolder) strip.findViewHolderForAdapterPosition(0)).remove.performClick();
        idle();
        assertEquals(0, strip.getAdapter().getItemCount());
        assertEquals(0, pets.getPhotos().get(0).getSelectedCount());

        folders.performItemClick(null, 1, 1);
        // Position 1 of folder 1 is the 50 px wide Trips photo, which frameBitmap1 confirms below.
        tapPhoto(activity, 1);
        View done = activity.findViewById(R.id.done);
        done.performClick();
        // With one photo and TWOFRAMES, done only shows the shortfall and starts nothing.
        assertEquals("please select 2 images", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        folders.performItemClick(null, 2, 2);
        tapPhoto(activity, 0);
        done.performClick();
        // Slots fill in selection order: the Trips photo (50 px) first, then the Pets photo (60
        // px).
        assertEquals(50, GroupSettings.frameBitmap1.getWidth());
        assertEquals(60, GroupSettings.frameBitmap2.getWidth());
        Intent started = startedIntent(activity);
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(LayoutStyle.CLASSIC, started.getSerializableExtra("key_frame_type"));
        assertEquals(FrameCount.TWOFRAMES, started.getSerializableExtra("no_of_frames"));
        assertEquals(1, started.getIntExtra("key_tab_pos", -1));
        assertEquals(3, started.getIntExtra("key_image_pos", -1));
        assertTrue(started.getBooleanExtra("home", false));
        // The flags are compared exactly, so any extra flag on the intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
    }

    @Test
    public void countLimitsPerStyle() throws Exception {
        // home, style, frame count, tab, photos the layout needs
        Object[][] cases = {
                {true, LayoutStyle.CLASSIC, FrameCount.THREEFRAMES, 1, 3},
                {true, LayoutStyle.CLASSIC, FrameCount.FOURFRAMES, 1, 4},
                {true, LayoutStyle.CROSS, FrameCount.TWOFRAMES, 1, 2},
                {true, LayoutStyle.CROSS, FrameCount.THREEFRAMES, 0, 3},
                {true, LayoutStyle.CROSS, FrameCount.FOURFRAMES, 0, 4},
                {true, LayoutStyle.SHAPE, FrameCount.SINGLEFRAMES, 0, 1},
                {false, LayoutStyle.CLASSIC, FrameCount.SINGLEFRAMES, 0, 1},
                {false, LayoutStyle.CLASSIC, FrameCount.FIVEFRAMES, 4, 5},
                {false, LayoutStyle.CLASSIC, FrameCount.SIXFRAMES, 5, 6},
                {false, LayoutStyle.CROSS, FrameCount.TWOFRAMES, 0, 2},
                {false, LayoutStyle.CROSS, FrameCount.THREEFRAMES, 1, 3},
                {false, LayoutStyle.CROSS, FrameCount.FOURFRAMES, 1, 4},
                {false, LayoutStyle.SHAPE, FrameCount.SINGLEFRAMES, 2, 1}};
        // Each case gives home, style, frame count and tab. The last value is the number of photos
        // that combination accepts.
        for (Object[] c : cases) {
            String label = java.util.Arrays.toString(c);
            int need = (Integer) c[4];
            // @Before runs once per test method, so setUp is called by hand to reset the rows, the
            // photos and the frame slots for each case.
            setUp();
            // Resetting makes shownToastCount count only this case's toasts.
            ShadowToast.reset();
            PhotoPickerActivity activity = start(PhotoPickerActivity.class,
                    pickerIntent((Boolean) c[0], (LayoutStyle) c[1], (FrameCount) c[2], (Integer) c[3]));
            RecyclerView strip = activity.findViewById(R.id.selected_photos);
            View done = activity.findViewById(R.id.done);
            // The loop taps the same cell need - 1 times, and each tap adds another entry, so the
            // picker is one photo short. When need is 1 nothing is tapped, and the toast reads
            // "please select the images".
            for (int i = 1; i < need; i++) {
                tapPhoto(activity, 0);
            }
            done.performClick();
            assertEquals(label, need == 1 ? "please select the images" : "please select " + need + " images",
                    ShadowToast.getTextOfLatestToast());
            tapPhoto(activity, 0);
            // The first tap reaches need. The second is refused with the Maximum toast, and SHAPE
            // uses the singular "image". For example, FOURFRAMES gives "Maximum 4 images only".
            tapPhoto(activity, 0);
            assertEquals(label, "Maximum " + need + (c[1] == LayoutStyle.SHAPE ? " image" : " images") + " only",
                    ShadowToast.getTextOfLatestToast());
            assertEquals(label, need, strip.getAdapter().getItemCount());
            done.performClick();
            // Exactly two toasts appear, the shortfall and the maximum, so the final done succeeds
            // silently.
            assertEquals(label, 2, ShadowToast.shownToastCount());
            Bitmap[] slots = {GroupSettings.frameBitmap1, GroupSettings.frameBitmap2, GroupSettings.frameBitmap3,
                    GroupSettings.frameBitmap4, GroupSettings.frameBitmap5, GroupSettings.frameBitmap6};
            // The slot at index need - 1 must be filled, for example frameBitmap4 for four photos.
            assertNotNull(label, slots[need - 1]);
            assertNotNull(label, startedIntent(activity));
            Glide.tearDown();
        }
    }

    /** A photo the camera took while the picker was away comes back selected in both pickers. */
    @Test
    public void cameraPhotoJoinsTheSelection() throws Exception {
        // The saved path points at the Pets photo, as if the camera had written it there before
        // the activity was recreated.
        Bundle saved = new Bundle();
        saved.putString("mCurrentPhotoPath", paths[2]);
        PhotoPickerActivity activity = start(Robolectric.buildActivity(PhotoPickerActivity.class,
                pickerIntent(true, LayoutStyle.SHAPE, FrameCount.SINGLEFRAMES, 0)).setup(saved).get());
        // Request code 1 with RESULT_OK and null data is enough, because the photo path comes from
        // the restored state.
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        RecyclerView strip = activity.findViewById(R.id.selected_photos);
        assertEquals(1, strip.getAdapter().getItemCount());
        activity.findViewById(R.id.done).performClick();
        // A width of 60 shows that the restored Pets photo filled the single slot.
        assertEquals(60, GroupSettings.frameBitmap1.getWidth());
        assertNotNull(startedIntent(activity));

        // DeletedImageActivity is started with from = 1. Its button shows the number of photos
        // picked out of 5.
        Intent single = new Intent(RuntimeEnvironment.getApplication(), DeletedImageActivity.class).putExtra("from", 1);
        DeletedImageActivity picker = start(Robolectric.buildActivity(DeletedImageActivity.class, single)
                .setup(saved).get());
        picker.onActivityResult(1, Activity.RESULT_OK, null);
        strip = picker.findViewById(R.id.selected_photos);
        assertEquals(1, strip.getAdapter().getItemCount());
        assertEquals("Done 1/5", ((Button) picker.findViewById(R.id.button)).getText().toString());
        idle();
        ((SelectedPhotosAdapter.SelectedViewHolder) strip.findViewHolderForAdapterPosition(0)).remove.performClick();
        assertEquals(0, strip.getAdapter().getItemCount());
        // Removing the photo updates both the strip and the button count.
        assertEquals("Done 0/5", ((Button) picker.findViewById(R.id.button)).getText().toString());
    }
}
