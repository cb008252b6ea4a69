/*
 * Drives the editor's option panels through a MainActivity started with the extras the photo
 * picker's Done button sends. The layout is classic with two frames, and the frames hold red and
 * blue photos decoded from JPEGs. Each test opens a panel by clicking its button, then acts on
 * sliders, option strips, touches or dialogs. It checks what changed in the current
 * CollageFragment's views, in MainActivity's statics or in GroupSettings. Helpers send real clicks
 * and MotionEvents and then idle the main looper for 500 ms. await polls with real sleeps, because
 * layout switches and effects finish on background threads. Statics are reset in start, since they
 * outlive each test.
 */
package galsavio.photo_group_maker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import galsavio.photo_group_maker.GroupSettings;
import galsavio.photo_group_maker.R;
import galsavio.photo_group_maker.fragments.CollageFragment;
import galsavio.photo_group_maker.sticker.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** The editor's panels, driven through MainActivity as the photo picker starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPanelsTest {
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // colorPicked and font are static and would otherwise carry a previous test's choices.
        MainActivity.colorPicked = false;
        MainActivity.font = null;
        // The frame bitmaps must be in GroupSettings before MainActivity is created, since that is
        // where the editor takes the photos from.
        GroupSettings.frameBitmap1 = photo(Color.RED);
        GroupSettings.frameBitmap2 = photo(Color.BLUE);
        // The extras PhotoPickerActivity's Done button puts on its MainActivity intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("key_frame_type", GroupSettings.LayoutStyle.CLASSIC).putExtra("key_tab_pos", 1)
                .putExtra("home", true).putExtra("no_of_frames", GroupSettings.FrameCount.TWOFRAMES)
                .putExtra("key_image_pos", 0);
        // setup() runs create, start and resume. The idle afterwards lets posted layout work place
        // the collage.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
    }

    /** A photo as the picker leaves it: a JPEG on external storage decoded into a frame bitmap. */
    private static Bitmap photo(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(Environment.getExternalStorageDirectory(), "photo" + color + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, new BitmapFactory.Options());
        }
    }

    private static void idle() {
        // Advances the paused main looper by 500 ms of virtual time, running anything posted
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /** Idles the main looper until a background task's result shows (at most 5 s). */
    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds of a 10 ms real sleep plus a looper idle, about 5 s. Background threads
        // need real time, and their results are delivered only when the looper runs. The final
        // assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.call());
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private CollageFragment collage() {
        // Looked up each time, because switching frames replaces the fragment in fragment_layout.
        // This is the platform FragmentManager, not the support one.
        return (CollageFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_layout);
    }

    private void click(int id) {
        // performClick returns true only when a click listener ran, so an unwired button fails
        // here.
        assertTrue(view(id).performClick());
        idle();
    }

    /** Taps item position of an option strip, as laid out on the screen. */
    private void tapItem(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for an item not laid out, which makes this
        // throw. The click goes to the item's iv child, where the listener sits.
        ViewGroup item = (ViewGroup) list.findViewHolderForAdapterPosition(position).itemView;
        assertTrue(item.findViewById(R.id.iv).performClick());
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and the meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags a slider's thumb from its start to fraction of its width, as a finger would. */
    private static void drag(SeekBar bar, float fraction) {
        // The thumb starts at the left padding, where progress 0 sits. fraction is of the whole
        // width, padding included, so the progress reached is only near that fraction.
        float y = bar.getHeight() / 2f;
        touch(bar, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), y);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() * fraction, y);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * fraction, y);
        idle();
    }

    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void spacingSliderChangesTheFrameMargins() {
        // The spacing slider appears only after its button is clicked.
        click(R.id.bg_size);
        assertEquals(View.VISIBLE, view(R.id.size_seekbar).getVisibility());
        ((SeekBar) view(R.id.seekBar_size)).setProgress(60);
        idle();
        // Half the spacing goes around every frame.
        for (ImageView frame : new ImageView[]{collage().frameView1, collage().frameView2}) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) frame.getLayoutParams();
            assertEquals(30, params.leftMargin);
            assertEquals(30, params.bottomMargin);
            // getLeft shows the margin was also applied in the layout pass, not only stored in the
            // params.
            assertEquals(30, frame.getLeft());
        }
    }

    @Test
    public void backgroundColourAndImage() {
        View container = collage().containerLayout;
        click(R.id.bg_color);
        SeekBar colours = view(R.id.bg_color_seekbar);
        assertEquals(View.VISIBLE, colours.getVisibility());
        // Halfway along the colour bar the colour is not white, and it is stored in GroupSettings
        // as well as drawn.
        drag(colours, 0.5f);
        int picked = ((ColorDrawable) container.getBackground()).getColor();
        assertNotEquals(Color.WHITE, picked);
        assertEquals(GroupSettings.backgroundColor, picked);

        click(R.id.backgrounds);
        RecyclerView images = view(R.id.bg_view1);
        assertEquals(View.VISIBLE, images.getVisibility());
        // Item 1 of the image strip tiles bg_icon1 across the container, compared pixel by pixel
        // with the decoded resource.
        tapItem(images, 1);
        BitmapDrawable tiled = (BitmapDrawable) container.getBackground();
        assertEquals(Shader.TileMode.REPEAT, tiled.getTileModeX());
        assertTrue(tiled.getBitmap().sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_icon1)));
        // The first item goes back to the picked colour.
        tapItem(images, 0);
        assertEquals(picked, ((ColorDrawable) container.getBackground()).getColor());
    }

    @Test
    public void framesStripSwitchesTheLayout() throws Exception {
        click(R.id.frames);
        RecyclerView frames = view(R.id.frames_view);
        assertEquals(View.VISIBLE, frames.getVisibility());
        // The strip offers 12 layouts, and the collage fragment's tag names the current one ("2f1"
        // at start).
        assertEquals(12, frames.getAdapter().getItemCount());
        assertEquals("2f1", collage().getTag());
        tapItem(frames, 2);
        // Tapping item 2 replaces the fragment with "2f3" asynchronously. The old one is removed,
        // and the second photo carries over into the new layout.
        await(() -> "2f3".equals(collage().getTag()));
        assertNull(activity.getFragmentManager().findFragmentByTag("2f1"));
        assertTrue(bitmapOf(collage().frameView2).sameAs(GroupSettings.frameBitmap2));
    }

    @Test
    public void overlaySetsTheImage() {
        click(R.id.overlay);
        RecyclerView overlays = view(R.id.overlay_view);
        assertEquals(View.VISIBLE, overlays.getVisibility());
        // Item 3 shows image3 over the collage and records its resource id. Item 0 clears both the
        // image and the id (0).
        tapItem(overlays, 3);
        ImageView overlay = view(R.id.effect_image);
        assertTrue(bitmapOf(overlay).sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.image3)));
        assertEquals(R.drawable.image3, GroupSettings.overlayResId);
        tapItem(overlays, 0);
        assertNull(overlay.getDrawable());
        assertEquals(0, GroupSettings.overlayResId);
    }

    @Test
    public void effectChangesTheTouchedPhoto() throws Exception {
        click(R.id.color_effects);
        // Before any frame is touched there is no photo to apply effects to: only the toast
        // appears, and the strip stays INVISIBLE.
        assertEquals("please select the gallery image to apply coloreffects", ShadowToast.getTextOfLatestToast());
        RecyclerView effects = view(R.id.color_effects_view);
        assertEquals(View.INVISIBLE, effects.getVisibility());

        ImageView frame = collage().frameView1;
        // Touching the first frame (down and up at 20,20) selects it as the effect target.
        touch(frame, MotionEvent.ACTION_DOWN, 20, 20);
        touch(frame, MotionEvent.ACTION_UP, 20, 20);
        click(R.id.color_effects);
        assertEquals(View.VISIBLE, effects.getVisibility());
        // The effect strip's adapter is set from background work, so it is awaited before items
        // are tapped.
        await(() -> effects.getAdapter() != null);
        // The second effect makes the photo grey; the photo itself stays as it was.
        tapItem(effects, 1);
        // The effect result is shown as GroupSettings.frameBitmap8, checked by identity rather
        // than by pixels.
        await(() -> bitmapOf(frame) == GroupSettings.frameBitmap8);
        int pixel = bitmapOf(frame).getPixel(100, 75);
        // At the centre (100,75) of the 200x150 photo, equal channels above 50 mean grey and not
        // black. The source frameBitmap1 stays red, and the second frame is untouched.
        assertTrue(Color.red(pixel) > 50 && Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel));
        assertTrue(Color.red(GroupSettings.frameBitmap1.getPixel(100, 75)) > 200);
        assertTrue(bitmapOf(collage().frameView2).sameAs(GroupSettings.frameBitmap2));
    }

    @Test
    public void stickerOfACategoryIsAddedSelectedAndDeleted() {
        click(R.id.stickers);
        assertEquals(View.VISIBLE, view(R.id.stickers_view).getVisibility());
        // sticker_1 opens the birthday category strip over the stickers panel.
        click(R.id.sticker_1);
        RecyclerView birthday = view(R.id.birthday_view);
        assertEquals(View.VISIBLE, birthday.getVisibility());
        ViewGroup stickers = view(R.id.framelayout);
        tapItem(birthday, 0);
        tapItem(birthday, 1);
        // Each tapped item adds its own child to the sticker layer.
        assertEquals(2, stickers.getChildCount());
        View second = stickers.getChildAt(1);
        float cx = stickers.getWidth() / 2f, cy = stickers.getHeight() / 2f;
        float size = Math.min(stickers.getWidth(), stickers.getHeight()) / 2f;
        // Drag the new sticker off the first, then touch the first: it is selected and shows its
        // delete corner (top left of its bitmap, placed in the middle at half the view's size).
        touch(stickers, MotionEvent.ACTION_DOWN, cx, cy);
        touch(stickers, MotionEvent.ACTION_MOVE, cx + size, cy + size);
        touch(stickers, MotionEvent.ACTION_UP, cx + size, cy + size);
        touch(stickers, MotionEvent.ACTION_DOWN, cx, cy);
        touch(stickers, MotionEvent.ACTION_UP, cx, cy);
        Bitmap first = BitmapFactory.decodeResource(activity.getResources(), R.drawable.birthday_1);
        // Each sticker is scaled so its longer side equals size, and sits centred. For a 200x100
        // bitmap with size 400, scale is 2, so its delete corner is at (cx - 200, cy - 100).
        float scale = size / Math.max(first.getWidth(), first.getHeight());
        touch(stickers, MotionEvent.ACTION_DOWN, cx - first.getWidth() * scale / 2, cy - first.getHeight() * scale / 2);
        // The touch on the corner deletes the first sticker, so the second, moved one is now the
        // only child, at index 0.
        assertEquals(1, stickers.getChildCount());
        assertSame(second, stickers.getChildAt(0));
    }

    /**
     * The text editor opens several dialogs at once, so this looks through all shown dialogs and
     * returns the first match. It throws AssertionError when no dialog has the view.
     */
    private View inDialogs(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    private void clickInDialogs(int id) {
        assertTrue(inDialogs(id).performClick());
        idle();
    }

    /** Counts the opaque pixels within 16 of color in each channel. */
    private static int count(Bitmap bitmap, int color) {
        // A pixel counts when its alpha is above 240 and each channel is within 15 of color's.
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int p = bitmap.getPixel(x, y);
                n += Color.alpha(p) > 240 && Math.abs(Color.red(p) - Color.red(color)) < 16
                        && Math.abs(Color.green(p) - Color.green(color)) < 16
                        && Math.abs(Color.blue(p) - Color.blue(color)) < 16 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void textIsPlacedAsAStickerWithTheChosenStyle() {
        click(R.id.text);
        Dialog edit = ShadowDialog.getLatestDialog();
        // An empty edit dialog refuses with one toast. The style dialog's ok refuses with another
        // while no text is set.
        edit.findViewById(R.id.ok).performClick();
        assertEquals("please enter text", ShadowToast.getTextOfLatestToast());
        clickInDialogs(R.id.textok);
        assertEquals("Please Enter some Text..!", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edittext)).setText("Hi");
        edit.findViewById(R.id.ok).performClick();
        // Once text is entered, ok closes the edit dialog, while the style dialog stays open for
        // the buttons below.
        assertFalse(edit.isShowing());

        clickInDialogs(R.id.texttype);
        // A font choice is stored in the static MainActivity.font.
        clickInDialogs(R.id.font_3);
        assertNotNull(MainActivity.font);
        clickInDialogs(R.id.textboarder);
        ((SeekBar) inDialogs(R.id.seekbar)).setProgress(80);
        // Progress 600 of the colour bar is green (0, 255, 88).
        ((SeekBar) inDialogs(R.id.textboardercolor)).setProgress(600);
        clickInDialogs(R.id.textcolor);
        drag((SeekBar) inDialogs(R.id.textcolorpicker), 0.62f);
        // The drag stores the chosen fill in the static MainActivity.textColor.
        int fill = MainActivity.textColor;
        assertNotEquals(Color.WHITE, fill);
        clickInDialogs(R.id.textshadow);
        clickInDialogs(R.id.textopacity);
        ((SeekBar) inDialogs(R.id.opacityseekbar)).setProgress(50);
        View preview = ((ViewGroup) inDialogs(R.id.text_lay)).getChildAt(0);
        // The opacity bar's progress 50 gives the preview an alpha of 0.5.
        assertEquals(0.5f, preview.getAlpha(), 0.01f);

        ViewGroup stickers = view(R.id.framelayout);
        clickInDialogs(R.id.textok);
        // The style dialog's ok adds the styled text to the sticker layer as one AppSettings view.
        assertEquals(1, stickers.getChildCount());
        AppSettings sticker = (AppSettings) stickers.getChildAt(0);
        MainActivity.clearEdit();
        // Draws the sticker into a bitmap of its own size, so its pixels can be counted per
        // colour.
        Bitmap drawn = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        // Fill, green outline and the grey shadow the shadow button sets all show.
        assertTrue(count(drawn, fill) > 20);
        assertTrue(count(drawn, Color.rgb(0, 255, 88)) > 20);
        assertTrue(count(drawn, Color.GRAY) > 20);
    }

    @Test
    public void backClosesOnePanelThenFinishes() {
        click(R.id.stickers);
        click(R.id.sticker_1);
        // The first back closes only the category strip and returns to the stickers panel.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, view(R.id.birthday_view).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.stickers_view).getVisibility());
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, view(R.id.stickers_view).getVisibility());
        // The second back returns to the main button strip, and the activity stays open.
        assertEquals(View.VISIBLE, view(R.id.horizontal_scrollview).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // With no panel open, back finishes the editor.
        assertTrue(activity.isFinishing());
    }
}
