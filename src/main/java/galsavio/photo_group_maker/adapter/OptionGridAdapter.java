/*
 * Drives a RecyclerView strip of editing options for one category, such as backgrounds, frames,
 * effects or a sticker set. The options are either drawable resource ids or ready bitmaps. The
 * category picks the item layout in setup, and on a click it decides which listener interface the
 * hosting context is cast to and called. The adapter tracks one selected position: frames mark it
 * with a colour tint, the colour-sticker category with a larger scale, and other items sit at 0.85
 * scale. Clicks on frames and colour stickers move that selection themselves; other categories
 * only report the position.
 */
package galsavio.photo_group_maker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import galsavio.photo_group_maker.GroupSettings;
import galsavio.photo_group_maker.R;

import java.util.ArrayList;

public class OptionGridAdapter extends RecyclerView.Adapter<OptionGridAdapter.OptionViewHolder> {
    /**
     * Fixed by whichever constructor is used; it decides whether bindItem and getItemCount read
     * bitmaps or resIds.
     */
    private final boolean useBitmaps;
    private int[] resIds;
    /**
     * Starts empty so the resource-id constructor never leaves it null.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Position drawn as selected; it defaults to 0, so the first item is marked until something
     * else is chosen.
     */
    private int selectedPosition = 0;
    /**
     * The view last drawn or clicked as selected, kept so a click can undo its tint or scale
     * without a rebind.
     */
    private ImageView selectedView = null;
    private int layoutRes;
    private LayoutInflater inflater;
    private GroupSettings.ItemCategory category;
    private Context context;
    private int highlightColor;

    public OptionGridAdapter(Context context, int[] resIds, GroupSettings.ItemCategory category) {
        this.resIds = resIds;
        this.useBitmaps = false;
        setup(context, category);
    }

    public OptionGridAdapter(Context context, ArrayList<Bitmap> bitmaps, GroupSettings.ItemCategory category) {
        this.bitmaps = bitmaps;
        this.useBitmaps = true;
        setup(context, category);
    }

    /**
     * Shared by both constructors: caches the inflater, context and tint colour, and maps the
     * category to an item layout.
     */
    private void setup(Context context, GroupSettings.ItemCategory category) {
        inflater = (LayoutInflater.from(context));
        this.context = context;
        this.category = category;
        highlightColor = ContextCompat.getColor(context,
                R.color.clickColor);

        // Every sticker set uses sticker_item and colour stickers reuse effects_item; OVERLAYS and
        // any other unlisted value fall to bg_view_item.
        switch(category) {
            case BACKGROUND:                layoutRes = R.layout.bg_view_item;        break;
            case EFFECTS:                   layoutRes = R.layout.effects_item;        break;
            case FRAMES:                    layoutRes = R.layout.frame_item;          break;
            case STICKER_BIRTHDAY:
            case STICKER_BUSINESS:
            case STICKER_FEAR:
            case STICKER_FLOWERS:
            case STICKER_FRIENDSHIP:
            case STICKER_FRUITS:
            case STICKER_GHOSTS:
            case STICKER_HAIR:
            case STICKER_LOVE:
            case STICKER_SMILEYS:
            case STICKER_TATOOS:            layoutRes = R.layout.sticker_item;        break;
            case STICKER_COLOR:             layoutRes = R.layout.effects_item;        break;
            default:                        layoutRes = R.layout.bg_view_item;        break;
        }
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(layoutRes, parent, false);
        OptionViewHolder holder = new OptionViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final OptionViewHolder holder, final int position) {
        bindItem(holder, position);
    }

    /**
     * Only stored here. bindItem is the only reader, so the new selection appears when items are
     * next bound.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * position must be below getItemCount for the source in use, or the array or list lookup
     * throws.
     */
    public void bindItem(final OptionViewHolder holder, final int position) {
        if(useBitmaps) {
            holder.imageView.setImageBitmap(bitmaps.get(position));
        }
        else {
            holder.imageView.setImageResource(resIds[position]);
        }
        // Both paths set the scale, and the unselected path clears the tint, because a recycled
        // holder keeps whatever an earlier position left on its view.
        if(position == selectedPosition) {
            // Only frames get the tint. For example, with category FRAMES and selectedPosition 0,
            // item 0 is tinted with clickColor and scaled to 0.85.
            if(category == GroupSettings.ItemCategory.FRAMES) {
                holder.imageView.setColorFilter(highlightColor,
                        PorterDuff.Mode.SRC_ATOP);
            }
            if(category == GroupSettings.ItemCategory.STICKER_COLOR) {
                holder.imageView.setScaleX(1.1f);
                holder.imageView.setScaleY(1.1f);
            }
            else {
                holder.imageView.setScaleX(0.85f);
                holder.imageView.setScaleY(0.85f);
            }
            selectedView = holder.imageView;
        }
        else {
            holder.imageView.clearColorFilter();
            holder.imageView.setScaleX(0.85f);
            holder.imageView.setScaleY(0.85f);
        }
        // The listener captures this bind's position and holder, so a click reports the position
        // the view was last bound to.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (category) {
                    // Each case casts the context to the matching listener, so the host must
                    // implement the interface for the category in use, or the click throws
                    // ClassCastException.
                    case BACKGROUND:
                        ((BackgroundListener) context).onBackgroundSelected(position,
                                holder.imageView);
                        break;
                    case FRAMES:
                        // Clears the previous frame's tint, reports the choice, then records the
                        // clicked position and view as selected.
                        if (selectedView != null) {
                            selectedView.clearColorFilter();
                        }
                        ((FrameListener) context).onFrameSelected(position,
                                holder.imageView);
                        selectedPosition = position;
                        selectedView = holder.imageView;
                        break;
                    case EFFECTS:
                        ((EffectListener) context).onEffectSelected(position,
                                holder.imageView);
                        break;
                    case OVERLAYS:
                        ((OverlayListener) context).onOverlaySelected(position,
                                holder.imageView);
                        break;
                    case STICKER_BIRTHDAY:
                        ((BirthdayStickerListener) context).onBirthdaySelected(position);
                        break;
                    case STICKER_BUSINESS:
                        ((BusinessStickerListener) context).onBusinessSelected(position);
                        break;
                    case STICKER_FEAR:
                        ((FearStickerListener) context).onFearSelected(position);
                        break;
                    case STICKER_FLOWERS:
                        ((FlowerStickerListener) context).onFlowerSelected(position);
                        break;
                    case STICKER_FRIENDSHIP:
                        ((FriendshipStickerListener) context).onFriendshipSelected(position);
                        break;
                    case STICKER_FRUITS:
                        ((FruitStickerListener) context).onFruitSelected(position);
                        break;
                    case STICKER_GHOSTS:
                        ((GhostStickerListener) context).onGhostSelected(position);
                        break;
                    case STICKER_HAIR:
                        ((HairStickerListener) context).onHairSelected(position);
                        break;
                    case STICKER_LOVE:
                        ((LoveStickerListener) context).onLoveSelected(position);
                        break;
                    case STICKER_SMILEYS:
                        ((SmileyStickerListener) context).onSmileySelected(position);
                        break;
                    case STICKER_TATOOS:
                        ((TatooStickerListener) context).onTatooSelected(position);
                        break;
                    // Handled entirely here with no callback: the old choice shrinks back to 0.85
                    // and the clicked one grows to 1.1.
                    case STICKER_COLOR:
                        if (selectedView != null) {
                            selectedView.setScaleX(0.85f);
                            selectedView.setScaleY(0.85f);
                        }
                        holder.imageView.setScaleX(1.1f);
                        holder.imageView.setScaleY(1.1f);
                        selectedPosition = position;
                        selectedView = holder.imageView;
                        break;
                    // Any category without its own case is reported to the background listener.
                    default:
                        ((BackgroundListener) context).onBackgroundSelected(position,
                                holder.imageView);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts whichever source the constructor chose.
        return useBitmaps ? bitmaps.size() : resIds.length;
    }

    /**
     * The background, frame, effect and overlay listeners also receive the clicked ImageView; the
     * sticker listeners receive only the position.
     */
    public interface BackgroundListener {
        void onBackgroundSelected(int position, ImageView view);
    }

    public interface FrameListener {
        void onFrameSelected(int position, ImageView view);
    }

    public interface EffectListener {
        void onEffectSelected(int position, ImageView view);
    }

    public interface OverlayListener {
        void onOverlaySelected(int position, ImageView view);
    }

    public interface BirthdayStickerListener {
        void onBirthdaySelected(int position);
    }

    public interface BusinessStickerListener {
        void onBusinessSelected(int position);
    }

    public interface FearStickerListener {
        void onFearSelected(int position);
    }

    public interface FlowerStickerListener {
        void onFlowerSelected(int position);
    }

    public interface FriendshipStickerListener {
        void onFriendshipSelected(int position);
    }

    public interface FruitStickerListener {
        void onFruitSelected(int position);
    }

    public interface GhostStickerListener {
        void onGhostSelected(int position);
    }

    public interface HairStickerListener {
        void onHairSelected(int position);
    }

    public interface LoveStickerListener {
        void onLoveSelected(int position);
    }

    public interface SmileyStickerListener {
        void onSmileySelected(int position);
    }

    public interface TatooStickerListener {
        void onTatooSelected(int position);
    }

    class OptionViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        OptionViewHolder(View view) {
            super(view);
            // Every layout chosen in setup must contain an ImageView with id iv.
            imageView = (ImageView) view.findViewById(R.id.iv);
        }
    }
}
