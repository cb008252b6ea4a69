/*
 * Shows each item of the caller's list as a 72dp square with the photo cropped to fill it and a
 * 24dp remove icon over its top-right corner. Neither the list nor the selection changes in this
 * adapter: a tap on the icon only passes the item and its position to the OnItemRemoveListener.
 * The caller owns the list, so after changing it the caller must notify this adapter for the strip
 * to match.
 */
package galsavio.photo_group_maker.multi_imagepicker;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * The strip of chosen photos, in the order they were picked. Each item's remove button reports
 * the item to the OnItemRemoveListener, which removes it from the list.
 */
public class SelectedPhotosAdapter extends RecyclerView.Adapter<SelectedPhotosAdapter.SelectedViewHolder> {

    private Context context;
    private List<SelectedItem> items;
    private OnSelectionListener onSelectionListener;
    private OnItemRemoveListener onItemRemoveListener;

    public SelectedPhotosAdapter(Context context, List<SelectedItem> items) {
        this.context = context;
        // The list is kept, not copied, so each bind reads whatever the caller's list holds at
        // that moment.
        this.items = items;
    }

    public void setOnSelectionListener(OnSelectionListener listener) {
        this.onSelectionListener = listener;
    }

    public void setOnItemRemoveListener(OnItemRemoveListener listener) {
        this.onItemRemoveListener = listener;
    }

    @Override
    public SelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        int margin = (int) (4 * density);
        FrameLayout cell = new FrameLayout(context);
        // The cells are a fixed 72dp with 4dp margins, so neighbours sit 8dp apart: at density 3 a
        // cell is 216 px square with 12 px margins.
        RecyclerView.LayoutParams cellParams = new RecyclerView.LayoutParams((int) (72 * density), (int) (72 * density));
        cellParams.setMargins(margin, margin, margin, margin);
        cell.setLayoutParams(cellParams);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView remove = new ImageView(context);
        remove.setImageResource(android.R.drawable.ic_delete);
        // The FrameLayout stacks its children in the order they are added, so the icon added
        // second is drawn over the photo.
        cell.addView(remove, new FrameLayout.LayoutParams((int) (24 * density), (int) (24 * density),
                Gravity.TOP | Gravity.RIGHT));
        return new SelectedViewHolder(cell, image, remove);
    }

    @Override
    public void onBindViewHolder(final SelectedViewHolder holder, int position) {
        // The photo is loaded from the file path with CENTER_CROP, so both wide and tall photos
        // fill the square.
        Glide.with(context).load(new File(items.get(position).getPath())).into(holder.image);
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, because earlier removals shift the items. A
                // holder that is leaving the list reports NO_POSITION and is ignored.
                int index = holder.getBindingAdapterPosition();
                if (onItemRemoveListener != null && index != RecyclerView.NO_POSITION) {
                    // The item is read from the list at click time, so it matches the index that
                    // is passed with it.
                    onItemRemoveListener.onItemRemoved(index, items.get(index));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class SelectedViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView remove;

        SelectedViewHolder(View view, ImageView image, ImageView remove) {
            super(view);
            this.image = image;
            this.remove = remove;
        }
    }
}
