/*
 * Builds each folder row in code, with no layout file: a 56dp cover on the left and a column with
 * the name above the photo count filling the rest of the width. A new row is built only when the
 * ListView has none to reuse. The views are kept in a holder in the row's tag, so a reused row
 * just gets new text and a new cover. Count, items and rows are all read from the constructor's
 * list at the moment they are asked for.
 */
package galsavio.photo_group_maker.multi_imagepicker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import galsavio.photo_group_maker.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * Rows of the picker's folder list: cover photo, folder name and photo count. The checked row is
 * highlighted.
 */
public class FolderListAdapter extends BaseAdapter {

    private Context context;
    /**
     * getItem and getView call List.get, so a position past the end throws
     * IndexOutOfBoundsException.
     */
    private List<ImageFolder> folders;

    public FolderListAdapter(Context context, List<ImageFolder> folders) {
        this.context = context;
        // The caller's list itself is kept, so refilling it shows new folders here.
        this.folders = folders;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public ImageFolder getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows the row's place rather than the folder shown
        // there.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder;
        if (convertView == null) {
            // Sizes are given in dp and turned into pixels: at density 2.0 the padding is 16 px
            // and the cover 112 px square.
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (8 * density);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            // A ListView in choice mode marks its checked row as activated.
            StateListDrawable background = new StateListDrawable();
            // Only the activated state has a drawable, so an unchecked row draws no background of
            // its own.
            background.addState(new int[]{android.R.attr.state_activated},
                    new ColorDrawable(ContextCompat.getColor(context, R.color.clickColor)));
            row.setBackground(background);
            holder = new FolderViewHolder();
            holder.cover = new ImageView(context);
            // CENTER_CROP fills the square cover and cuts off the longer side of the photo.
            holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(holder.cover, new LinearLayout.LayoutParams((int) (56 * density), (int) (56 * density)));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, 0, 0);
            holder.name = new TextView(context);
            holder.count = new TextView(context);
            texts.addView(holder.name);
            texts.addView(holder.count);
            // Width 0 with weight 1 gives the text column all the width left after the cover and
            // the padding.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.setTag(holder);
            convertView = row;
        } else {
            // A reused row must have been built by this method, since its tag is cast to
            // FolderViewHolder.
            holder = (FolderViewHolder) convertView.getTag();
        }
        ImageFolder folder = folders.get(position);
        holder.name.setText(folder.getName());
        // The count is the size of the folder's photo list, so a folder holding 12 photos shows
        // "12".
        holder.count.setText(String.valueOf(folder.getPhotos().size()));
        String coverPath = folder.getCoverPath();
        // An empty folder has no cover; loading null clears the row's old picture.
        Glide.with(context).load(coverPath == null ? null : new File(coverPath)).into(holder.cover);
        return convertView;
    }

    /**
     * Holds the three views that change from row to row, so a reused row needs no lookups.
     */
    private static class FolderViewHolder {
        ImageView cover;
        TextView name;
        TextView count;
    }
}
