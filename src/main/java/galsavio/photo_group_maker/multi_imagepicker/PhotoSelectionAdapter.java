/*
 * Shows the photos of the folder picked with setCurrentFolder as a grid of square cells built in
 * code. Each cell has a badge at the top right with the photo's selected count, hidden when the
 * count is zero. The folder list, the current folder and the selected items are the inherited
 * fields and methods of AbstractPhotoAdapter. A tap only passes the photo, its position, the
 * current selection count and maxCount to the listener. Selection changes only when the host calls
 * selectPhoto, and getSelectedPaths reads it back.
 */
package galsavio.photo_group_maker.multi_imagepicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the current folder's photos. A cell shows how many times its photo is selected, and a tap
 * reports the photo to the OnPhotoChosenListener, which decides whether to select it.
 */
public class PhotoSelectionAdapter extends AbstractPhotoAdapter<PhotoSelectionAdapter.PhotoViewHolder> {

    private Context context;
    /**
     * The host's "MAX_COUNT" extra, with the same default of 5 that the picker activities use.
     */
    private int maxCount = 5;
    private OnPhotoChosenListener onPhotoChosenListener;
    private OnImageClickListener onImageClickListener;

    public PhotoSelectionAdapter(Context context, List<ImageFolder> folders) {
        this.context = context;
        // The caller's list itself is kept, so refilling it shows new folders here.
        this.folders = folders;
        if (context instanceof Activity) {
            // The extra is read once, here. A context that is not an Activity keeps the default of
            // 5.
            maxCount = ((Activity) context).getIntent().getIntExtra("MAX_COUNT", maxCount);
        }
    }

    public void setOnPhotoChosenListener(OnPhotoChosenListener listener) {
        this.onPhotoChosenListener = listener;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.onImageClickListener = listener;
    }

    public void selectPhoto(Photo photo) {
        // No tap handler in this class calls this, so photos are added only when the host calls
        // it.
        addItem(photo);
    }

    public void setCurrentFolder(int index) {
        // The index points into the folder list, and position 0 there is the first folder the
        // loader returned.
        setSelectedIndex(index);
    }

    /**
     * The selected paths in the order they were picked; a photo picked twice is listed twice.
     */
    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        // The paths keep the order of selectedItems.
        for (SelectedItem item : selectedItems) {
            paths.add(item.getPath());
        }
        return paths;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The 2dp padding on every side of each cell leaves a 4dp gap between neighbouring cells.
        int margin = (int) (2 * context.getResources().getDisplayMetrics().density);
        SquareItemLayout cell = new SquareItemLayout(context);
        cell.setPadding(margin, margin, margin, margin);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView count = new TextView(context);
        count.setTextColor(Color.WHITE);
        // The alpha 0x99 of 0xFF makes the black backing partly see-through, so the photo shows
        // under the white number.
        count.setBackgroundColor(0x99000000);
        count.setGravity(Gravity.CENTER);
        // The badge is four times wider in padding than tall: at density 2 the margin is 4 px,
        // giving 16 px at the sides and 4 px above and below.
        count.setPadding(4 * margin, margin, 4 * margin, margin);
        RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        countParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cell.addView(count, countParams);
        return new PhotoViewHolder(cell, image, count);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        final Photo photo = getSelectedFolderPhotos().get(position);
        Glide.with(context).load(new File(photo.getPath())).into(holder.image);
        int count = photo.getSelectedCount();
        holder.count.setText(String.valueOf(count));
        // Holders are recycled, so the badge must be shown or hidden on every bind, or an
        // unselected photo could keep an old number.
        holder.count.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, not at bind time, because items may have
                // moved since then. NO_POSITION means the holder is leaving the list, and that tap
                // is dropped.
                int index = holder.getBindingAdapterPosition();
                if (onPhotoChosenListener != null && index != RecyclerView.NO_POSITION) {
                    // The photo was captured at bind time. The third argument is the adapter's
                    // total selection count, not the photo's own count.
                    onPhotoChosenListener.onPhotoChosen(index, photo, getSelectedCount(), maxCount);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Until the loader has filled the folder list there is no current folder to show.
        return folders.isEmpty() ? 0 : getSelectedFolderPhotos().size();
    }

    /**
     * Keeps the photo and badge views of a cell so binding needs no lookups.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView count;

        PhotoViewHolder(View view, ImageView image, TextView count) {
            super(view);
            this.image = image;
            this.count = count;
        }
    }
}
