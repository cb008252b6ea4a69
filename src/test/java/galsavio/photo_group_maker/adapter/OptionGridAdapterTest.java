/*
 * Checks how OptionGridAdapter behaves for each ItemCategory: the size of its rows, which listener
 * a tap reaches, and how selection shows on screen. Host is both the Context and every listener.
 * Each entry it records is the category name plus the position, so the tests can compare it with
 * category.name() plus an index. strip() puts the adapter in a horizontal RecyclerView and
 * measures and lays it out, so view holders exist before item() looks them up.
 */
package galsavio.photo_group_maker.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContextWrapper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import galsavio.photo_group_maker.GroupSettings.ItemCategory;
import galsavio.photo_group_maker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** OptionGridAdapter's category routing: item layout, the listener a tap reaches, selection styling. */
@RunWith(RobolectricTestRunner.class)
public class OptionGridAdapterTest {

    /** A host that implements every strip listener and notes which one a tap reached. */
    static class Host extends ContextWrapper implements OptionGridAdapter.BackgroundListener,
            OptionGridAdapter.FrameListener, OptionGridAdapter.EffectListener, OptionGridAdapter.OverlayListener,
            OptionGridAdapter.BirthdayStickerListener, OptionGridAdapter.BusinessStickerListener,
            OptionGridAdapter.FearStickerListener, OptionGridAdapter.FlowerStickerListener,
            OptionGridAdapter.FriendshipStickerListener, OptionGridAdapter.FruitStickerListener,
            OptionGridAdapter.GhostStickerListener, OptionGridAdapter.HairStickerListener,
            OptionGridAdapter.LoveStickerListener, OptionGridAdapter.SmileyStickerListener,
            OptionGridAdapter.TatooStickerListener {
        /**
         * The callback strings must match the ItemCategory constant names. A tap on position 1 of
         * FRAMES gives "FRAMES1", which equals category.name() + 1.
         */
        final List<String> taps = new ArrayList<>();
        /**
         * Only the four callbacks that receive an ImageView set this, so it stays null for every
         * sticker category.
         */
        ImageView tapped;

        Host() {
            // Host is passed only as the adapter's context, and taps still reach it, so one object
            // serves as the inflation context and as the listener.
            super(RuntimeEnvironment.getApplication());
        }

        public void onBackgroundSelected(int p, ImageView v) { taps.add("BACKGROUND" + p); tapped = v; }
        public void onFrameSelected(int p, ImageView v) { taps.add("FRAMES" + p); tapped = v; }
        public void onEffectSelected(int p, ImageView v) { taps.add("EFFECTS" + p); tapped = v; }
        public void onOverlaySelected(int p, ImageView v) { taps.add("OVERLAYS" + p); tapped = v; }
        public void onBirthdaySelected(int p) { taps.add("STICKER_BIRTHDAY" + p); }
        public void onBusinessSelected(int p) { taps.add("STICKER_BUSINESS" + p); }
        public void onFearSelected(int p) { taps.add("STICKER_FEAR" + p); }
        public void onFlowerSelected(int p) { taps.add("STICKER_FLOWERS" + p); }
        public void onFriendshipSelected(int p) { taps.add("STICKER_FRIENDSHIP" + p); }
        public void onFruitSelected(int p) { taps.add("STICKER_FRUITS" + p); }
        public void onGhostSelected(int p) { taps.add("STICKER_GHOSTS" + p); }
        public void onHairSelected(int p) { taps.add("STICKER_HAIR" + p); }
        public void onLoveSelected(int p) { taps.add("STICKER_LOVE" + p); }
        public void onSmileySelected(int p) { taps.add("STICKER_SMILEYS" + p); }
        public void onTatooSelected(int p) { taps.add("STICKER_TATOOS" + p); }
    }

    private static OptionGridAdapter adapter(Host host, ItemCategory category) {
        // Three icons give positions 0, 1 and 2, which the tests tap and highlight.
        return new OptionGridAdapter(host, new int[]{R.drawable.bg_icon1, R.drawable.bg_icon2, R.drawable.bg_icon3},
                category);
    }

    /** A laid out horizontal strip showing adapter. */
    private static RecyclerView strip(Host host, OptionGridAdapter adapter) {
        RecyclerView list = new RecyclerView(host);
        // A 1000 px wide horizontal strip is wide enough for all three rows, so every position
        // gets a view holder.
        list.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        layOut(list);
        return list;
    }

    private static void layOut(RecyclerView list) {
        // Without an exact measure and layout the RecyclerView creates no children, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 200);
    }

    private static ImageView item(RecyclerView list, int position) {
        // This throws if the position has not been laid out, so call it only after strip() or
        // layOut().
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv);
    }

    @Test
    public void eachCategoryHasItsLayoutAndReachesItsOwnListener() {
        for (ItemCategory category : ItemCategory.values()) {
            // Each category gets a fresh Host, so taps starts empty and the equality on one entry
            // holds.
            Host host = new Host();
            RecyclerView list = strip(host, adapter(host, category));
            // Item sizes (dp, density 1) of bg_view_item 56, effects_item 60, frame_item 72, sticker_item 64.
            int width = category == ItemCategory.FRAMES ? 72 : category == ItemCategory.EFFECTS
                    || category == ItemCategory.STICKER_COLOR ? 60 : category.name().startsWith("STICKER_") ? 64 : 56;
            // The category name is the failure message, so a wrong layout names the category that
            // uses it.
            assertEquals(category.name(), width, list.getChildAt(0).getWidth());
            ImageView second = item(list, 1);
            second.performClick();
            if (category == ItemCategory.STICKER_COLOR) {
                // Colour swatches only move the enlarged look; no listener hears them.
                assertEquals(0, host.taps.size());
                // The tapped swatch grows to 1.1 and the others shrink to 0.85. Exact equality is
                // used because these are set values, not computed ones.
                assertEquals(1.1f, second.getScaleX(), 0f);
                assertEquals(0.85f, item(list, 0).getScaleX(), 0f);
                // Rows bound again keep the tapped swatch as the enlarged one.
                list.getAdapter().notifyDataSetChanged();
                // Layout runs again after notifyDataSetChanged so the rows are rebound. This shows
                // the enlarged position is kept in the adapter, not only on the view.
                layOut(list);
                assertEquals(1.1f, item(list, 1).getScaleX(), 0f);
                assertEquals(0.85f, item(list, 0).getScaleX(), 0f);
            } else {
                // Exactly one tap is recorded. For example, STICKER_LOVE gives [STICKER_LOVE1]
                // through onLoveSelected(1).
                assertEquals(List.of(category.name() + 1), host.taps);
                // This assumes that the categories whose listeners take an ImageView are declared
                // at or before OVERLAYS in ItemCategory.
                if (category.ordinal() <= ItemCategory.OVERLAYS.ordinal()) {
                    assertEquals(second, host.tapped);
                }
            }
        }
    }

    @Test
    public void framesMoveTheHighlightFromTheSelectedItem() {
        Host host = new Host();
        OptionGridAdapter adapter = adapter(host, ItemCategory.FRAMES);
        // The selection is set before the adapter is attached, so the first bind already draws the
        // highlight.
        adapter.setSelectedPosition(2);
        RecyclerView list = strip(host, adapter);
        // The highlight is a color filter on the row's image. Unselected rows have none.
        assertNotNull(item(list, 2).getColorFilter());
        assertNull(item(list, 0).getColorFilter());
        item(list, 0).performClick();
        // Tapping position 0 clears the filter on the old selection. The tap is also still
        // reported to onFrameSelected.
        assertNull(item(list, 2).getColorFilter());
        assertEquals(List.of("FRAMES0"), host.taps);
    }
}
