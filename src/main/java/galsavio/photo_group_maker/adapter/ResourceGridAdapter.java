/*
 * Backs a GridView with drawable resource ids, one image per cell, and reuses cell views through a
 * holder stored in each view's tag.
 */
package galsavio.photo_group_maker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import galsavio.photo_group_maker.R;

public class ResourceGridAdapter extends BaseAdapter {

    int[] imageIds;
    private final LayoutInflater inflater;


    public ResourceGridAdapter(Context context, int[] imageIds) {
        this.imageIds = imageIds;
        inflater = (LayoutInflater.from(context));
    }

    @Override
    public int getCount() {
        // imageIds must not be null, because it is read without a check.
        return imageIds.length;
    }

    @Override
    public Object getItem(int position) {
        return getResourceId(position);
    }

    public Integer getResourceId(int position) {
        return imageIds[position];
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder = null;
        View view = convertView;
        // A new cell is inflated and its holder stored as the tag; a recycled cell reuses that
        // holder, so findViewById runs once per view.
        if ((view == null)) {
            holder = new GridViewHolder();
            view = inflater.inflate(R.layout.contacts_grid_view, null);
            holder.image = (ImageView) view.findViewById(R.id.imageView_grid1);
            view.setTag(holder);
        } else {
            holder = (GridViewHolder) view.getTag();
        }
        holder.image.setImageResource(getResourceId(position));

        // Return the GridView layout
        return view;
    }


    public static class GridViewHolder {

        public ImageView image;

    }

}
