/*
 * Opens the editor (MainActivity) with the extras PhotoPickerActivity's Done sends, after putting
 * solid 60x40 red and green photos into GroupSettings. Tests check which fragment each layout
 * style shows, and gesture handling with multi-pointer MotionEvents sent through the activity's
 * window: drag, pinch-and-turn, and double tap to replace a photo. Replacement goes through
 * DeletedImageActivity and back through its activity result. Other tests cover masked cross
 * frames, where a touch on one frame's transparent part reaches the other, and saving to a JPEG
 * that opens ShareActivity. InterstitialAds is reset and Glide is torn down around each test, so
 * no ad or image-loader state carries over.
 */
package galsavio.photo_group_maker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

import galsavio.photo_group_maker.GroupSettings;
import galsavio.photo_group_maker.GroupSettings.FrameCount;
import galsavio.photo_group_maker.GroupSettings.LayoutStyle;
import galsavio.photo_group_maker.R;
import galsavio.photo_group_maker.ShareActivity;
import galsavio.photo_group_maker.fragment.multi.DoubleFrameFragment;
import galsavio.photo_group_maker.fragment.shape.ShapeFragment;
import galsavio.photo_group_maker.fragment.single.SingleFrameFragment;
import galsavio.photo_group_maker.fragments.CollageFragment;
import galsavio.photo_group_maker.multi_imagepicker.DeletedImageActivity;
import galsavio.photo_group_maker.multi_imagepicker.Photo;
import galsavio.photo_group_maker.multi_imagepicker.PhotoPickerFragment;
import galsavio.photo_group_maker.util.InterstitialAds;

/** The editor (MainActivity) as the photo picker opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    @Before
    public void reset() {
        // Resets the interstitial ad state. New frame photos go in before any editor is opened,
        // since the editor reads them from GroupSettings.
        InterstitialAds.reset();
        GroupSettings.frameBitmap1 = solid(Color.RED);
        GroupSettings.frameBitmap2 = solid(Color.GREEN);
    }

    @After
    public void tearDown() {
        // Glide.tearDown releases Glide's singleton, so the next test builds a fresh one.
        Glide.tearDown();
    }

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** The intent PhotoPickerActivity's Done starts, with the photos left in GroupSettings. */
    private static MainActivity open(LayoutStyle style, FrameCount count, int position) {
        // key_tab_pos is 0 here, and key_image_pos picks which frame the editor starts on.
        Intent intent = new Intent();
        intent.putExtra("key_frame_type", style);
        intent.putExtra("key_tab_pos", 0);
        intent.putExtra("home", true);
        intent.putExtra("no_of_frames", count);
        intent.putExtra("key_image_pos", position);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Only 50 ms of virtual time: enough for posted layout work, and short enough not to run
        // the tap timeouts the gesture tests depend on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static CollageFragment collage(Activity activity) {
        return (CollageFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_layout);
    }

    /**
     * Fails with ClassCastException if the frame's drawable is not a bitmap.
     */
    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Whether the masked frame shows the photo's colour where the mask is opaque. */
    private static boolean showsColor(ImageView view, int color) {
        // Scans every third pixel, row by row, and compares only the first fully opaque one found.
        // Transparent mask areas are skipped, and a fully transparent image gives false. Equality
        // is exact, which holds for solid colours drawn unscaled.
        Bitmap b = shown(view);
        for (int y = 0; y < b.getHeight(); y += 3)
            for (int x = 0; x < b.getWidth(); x += 3)
                if (Color.alpha(b.getPixel(x, y)) == 255)
                    return b.getPixel(x, y) == color;
        return false;
    }

    /**
     * Fingers at (x, y) pairs of the view, given to the activity's window as a finger on the
     * screen arrives, so the views' own dispatch picks the touch target.
     */
    private static void touch(View view, int action, long down, long at, float... xy) {
        int[] origin = new int[2];
        // Window coordinates are needed because the activity dispatches from the decor root.
        // View-local xy are offset by the view's position in the window.
        view.getLocationInWindow(origin);
        // xy holds x,y pairs, so an odd trailing value is ignored. Pointer ids run 0 to count-1,
        // in pair order.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = origin[0] + xy[2 * i];
            coords[i].y = origin[1] + xy[2 * i + 1];
        }
        // After the pointers: meta state 0, button state 0, x and y precision 1, device id 0, edge
        // flags 0, source 0 and flags 0.
        MotionEvent event = MotionEvent.obtain(down, at, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        ((Activity) view.getContext()).dispatchTouchEvent(event);
        event.recycle();
    }

    /** One finger rests at (x, y) while a second goes down at (fromX, fromY) and moves to (toX, toY). */
    private static void twoFingers(View view, long t, float x, float y, float fromX, float fromY, float toX, float toY) {
        // The pointer index goes in the action's index bits. With ACTION_POINTER_DOWN 5 and shift
        // 8, this is 5 | 256 = 261.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // Events are 10 ms apart and share down time t. The first finger never moves, so only the
        // second changes the distance and angle.
        touch(view, MotionEvent.ACTION_DOWN, t, t, x, y);
        touch(view, secondDown, t, t + 10, x, y, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, t, t + 20, x, y, toX, toY);
        touch(view, secondUp, t, t + 30, x, y, toX, toY);
        touch(view, MotionEvent.ACTION_UP, t, t + 40, x, y);
    }

    private static void doubleTap(View view, long t, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, t, t, x, y);
        touch(view, MotionEvent.ACTION_UP, t, t + 50, x, y);
        // The second down comes 100 ms after the first up, inside the platform's 300 ms default
        // double-tap timeout.
        touch(view, MotionEvent.ACTION_DOWN, t + 150, t + 150, x, y);
        touch(view, MotionEvent.ACTION_UP, t + 150, t + 200, x, y);
    }

    /** Each layout style shows its fragment, with the picked photos in its frames. */
    @Test
    public void eachStyleShowsItsFragmentWithThePhotos() {
        CollageFragment classic = collage(open(LayoutStyle.CLASSIC, FrameCount.TWOFRAMES, 0));
        assertEquals(SingleFrameFragment.class, classic.getClass());
        // Classic frames show the GroupSettings bitmaps themselves, checked by identity.
        assertSame(GroupSettings.frameBitmap1, shown(classic.frameView1));
        assertSame(GroupSettings.frameBitmap2, shown(classic.frameView2));

        CollageFragment cross = collage(open(LayoutStyle.CROSS, FrameCount.TWOFRAMES, 0));
        assertEquals(DoubleFrameFragment.class, cross.getClass());
        // Cross frames are masked, so they are checked by the colour of their opaque pixels rather
        // than by identity.
        assertTrue(showsColor(cross.frameView1, Color.RED));
        assertTrue(showsColor(cross.frameView2, Color.GREEN));

        CollageFragment shape = collage(open(LayoutStyle.SHAPE, FrameCount.SINGLEFRAMES, 0));
        assertEquals(ShapeFragment.class, shape.getClass());
        assertTrue(showsColor(shape.frameView1, Color.RED));
    }

    /**
     * Touches through the window: a drag moves the photo's matrix, two fingers zoom and
     * turn it; a double tap asks to replace the photo; yes starts the single picker, and its pick
     * replaces that frame's photo.
     */
    @Test
    public void dragMovesAndDoubleTapReplacesThePhoto() throws Exception {
        MainActivity activity = open(LayoutStyle.CLASSIC, FrameCount.TWOFRAMES, 0);
        CollageFragment fragment = collage(activity);
        ImageView frame = fragment.frameView2;
        float[] before = new float[9];
        frame.getImageMatrix().getValues(before);
        long t = SystemClock.uptimeMillis();
        // A drag from (10,10) to (40,50) should move the photo matrix by exactly (30, 40).
        touch(frame, MotionEvent.ACTION_DOWN, t, t, 10, 10);
        touch(frame, MotionEvent.ACTION_MOVE, t, t + 20, 40, 50);
        touch(frame, MotionEvent.ACTION_UP, t, t + 30, 40, 50);
        float[] after = new float[9];
        frame.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.01f);
        assertEquals(before[Matrix.MTRANS_Y] + 40, after[Matrix.MTRANS_Y], 0.01f);

        // Two fingers 30 px apart spread to 60 px and turn a quarter: the photo doubles and turns.
        t += 500;
        // The second finger goes from (40,10) to (10,70): its distance from (10,10) grows from 30
        // to 60, and its direction turns from +x to +y.
        twoFingers(frame, t, 10, 10, 40, 10, 10, 70);
        float[] pinched = new float[9];
        frame.getImageMatrix().getValues(pinched);
        // For a scale-and-rotate matrix, hypot(MSCALE_X, MSKEW_Y) is the scale. It doubles, and
        // MSCALE_X near 0 means cos 90°, a quarter turn.
        assertEquals(2 * after[Matrix.MSCALE_X], Math.hypot(pinched[Matrix.MSCALE_X], pinched[Matrix.MSKEW_Y]), 0.01f);
        assertEquals(0f, pinched[Matrix.MSCALE_X], 0.01f);

        t += 500;
        // A double tap on the second frame asks to replace its photo.
        doubleTap(frame, t, 20, 20);
        assertTrue(fragment.confirmDialog.isShowing());
        fragment.confirmDialog.findViewById(R.id.yes).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DeletedImageActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is told which frame to fill: 1 for the second frame.
        assertEquals(1, pick.intent.getIntExtra("from", -1));

        // The single picker: its first folder gets a made photo, a tap on it picks it.
        File file = new File(Environment.getExternalStorageDirectory(), "blue.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            solid(Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        DeletedImageActivity picker = Robolectric.buildActivity(DeletedImageActivity.class, pick.intent)
                .setup().get();
        PhotoPickerFragment photos = (PhotoPickerFragment) picker.getSupportFragmentManager()
                .findFragmentById(R.id.photoPickerFragment);
        // Polls up to about 5 s of real time for the folders loaded in the background.
        for (int i = 0; i < 500 && photos.getImageAdapter().getFolders().isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Adds the written file as a Photo to the first folder and refreshes, so it is the grid's
        // first child.
        photos.getImageAdapter().getFolders().get(0).getPhotos().add(new Photo(1, file.getPath()));
        photos.getImageAdapter().notifyDataSetChanged();
        idle();
        RecyclerView grid = (RecyclerView) photos.getView();
        grid.getChildAt(0).performClick();
        // Tapping a photo in the single picker finishes it with its result set.
        assertTrue(picker.isFinishing());

        // Hands the picker's result back to the editor, which puts the new frameBitmap2 in the
        // second frame.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        assertSame(GroupSettings.frameBitmap2, shown(frame));
        int pixel = GroupSettings.frameBitmap2.getPixel(5, 5);
        // The JPEG-encoded blue comes back within a small tolerance, not exactly.
        assertTrue(Color.blue(pixel) > 240 && Color.red(pixel) < 15 && Color.green(pixel) < 15);
    }

    /**
     * Masked (cross) frames: a touch on frame 2's transparent part reaches frame 1, whose pick is
     * masked into it; a drag inside frame 2 moves frame 2's photo, and after a pinch there a
     * double tap still asks to replace it.
     */
    @Test
    public void maskedFrameTakesThePickAndFollowsDrag() {
        MainActivity activity = open(LayoutStyle.CROSS, FrameCount.TWOFRAMES, 0);
        DoubleFrameFragment fragment = (DoubleFrameFragment) collage(activity);
        View corner = fragment.cornerView1;
        long t = SystemClock.uptimeMillis();
        // (20,20) of the corner view is on frame 2's transparent part, so the double tap goes to
        // frame 1 (from 0).
        doubleTap(corner, t, 20, 20);
        fragment.confirmDialog.findViewById(R.id.yes).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, pick.intent.getIntExtra("from", -1));
        // What DeletedImageActivity leaves for slot 0 before it returns RESULT_OK.
        GroupSettings.frameBitmap1 = solid(Color.BLUE);
        // A null result intent is enough, because the editor takes the new photo from
        // GroupSettings.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, null);
        assertTrue(showsColor(fragment.frameView1, Color.BLUE));
        assertTrue(showsColor(fragment.frameView2, Color.GREEN));

        // A drag inside frame 2 (the lower right half) moves frame 2 alone, and effects go to it.
        Matrix frame1 = new Matrix(fragment.frameTouch1.getCurrentMatrix());
        float[] before = new float[9];
        fragment.frameTouch2.getCurrentMatrix().getValues(before);
        float w = corner.getWidth(), h = corner.getHeight();
        t += 500;
        // A drag from (w-50,h-50) to (w-20,h-10) moves frame 2's photo by (30, 40).
        touch(corner, MotionEvent.ACTION_DOWN, t, t, w - 50, h - 50);
        touch(corner, MotionEvent.ACTION_MOVE, t, t + 20, w - 20, h - 10);
        touch(corner, MotionEvent.ACTION_UP, t, t + 30, w - 20, h - 10);
        float[] after = new float[9];
        fragment.frameTouch2.getCurrentMatrix().getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.01f);
        assertEquals(before[Matrix.MTRANS_Y] + 40, after[Matrix.MTRANS_Y], 0.01f);
        assertEquals(frame1, fragment.frameTouch1.getCurrentMatrix());
        // The drag also made frame 2 the selected frame, the one effects apply to.
        assertEquals(2, MainActivity.selectedFrame);

        // A pinch inside frame 2, then a double tap there, still asks to replace its photo.
        t += 500;
        // First finger at (w-50,h-50), second from 30 to 40 px to its right, all inside frame 2.
        twoFingers(corner, t, w - 50, h - 50, w - 20, h - 50, w - 10, h - 50);
        doubleTap(corner, t + 500, w - 50, h - 50);
        assertTrue(fragment.confirmDialog.isShowing());
    }

    /** Save writes a JPEG into the app folder and opens the share screen with its path. */
    @Test
    public void saveWritesJpegAndOpensShare() throws Exception {
        MainActivity activity = open(LayoutStyle.CLASSIC, FrameCount.TWOFRAMES, 0);
        // Saving works in the background, so the test polls about 5 s of real time for the started
        // activity.
        activity.findViewById(R.id.done).performClick();
        Intent share = null;
        for (int i = 0; i < 500 && share == null; i++) {
            Thread.sleep(10);
            idle();
            share = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(share);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("share_path"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), GroupSettings.folderName),
                saved.getParentFile());
        // Decodes only the header, which gives the type and size without loading pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(saved)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        assertEquals("image/jpeg", options.outMimeType);
        View collage = activity.findViewById(R.id.main_layout);
        // The saved image is as wide as the main_layout view it was drawn from.
        assertEquals(collage.getWidth(), options.outWidth);
    }
}
