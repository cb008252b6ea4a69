/*
 * Fills a RecyclerView grid for MoreFramesFragment with drawable resources, each shown in a square
 * a third of cellSize wide. Images load through Glide. If Glide throws, the resource is set
 * directly, and if that runs out of memory, a downsampled decode is tried. A tap plays the shared
 * click animation and, when it ends, passes the position to the fragment's onItemClick.
 */
package galsavio.photo_group_maker.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import galsavio.photo_group_maker.R;
import galsavio.photo_group_maker.fragments.MoreFramesFragment;

import com.bumptech.glide.Glide;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.ImageViewHolder> {
    private int[] imageIds;

    private MoreFramesFragment host;
    private int cellSize;
    /**
     * One Animation instance serves every cell.
     */
    private Animation clickAnimation;

    public PhotoGridAdapter(MoreFramesFragment mContext, int[] photos, Animation anim, int cellSize) {
        this.host = mContext;
        this.imageIds = photos;
        this.clickAnimation = anim;
        this.cellSize = cellSize;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(host.getActivity()).inflate(R.layout.college_item_layout, parent, false);
        ImageViewHolder holder = new ImageViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        bindImage(holder, position);
    }

    public void bindImage(final ImageViewHolder holder, final int position) {
        try {
            holder.imageView.clearAnimation();

            // For example, cellSize 900 gives a 300 by 300 pixel image; integer division drops any
            // remainder.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellSize / 3, cellSize / 3);
            holder.imageView.setLayoutParams(params);

            try {
                // Loads the resource id, showing a thumbnail at a tenth of full size first.
                Glide.with(host)
                        .load(Integer.valueOf(imageIds[position])).skipMemoryCache(false).thumbnail(0.1f).into(holder.imageView);
            } catch (Exception ex1) {

                try {
                    holder.imageView.setImageResource(imageIds[position]);
                } catch (OutOfMemoryError ex) {
                    // Starts at factor 1, which halves width and height.
                    Bitmap bmp = decodeSampledBitmap(1, imageIds[position]);
                    if (bmp != null)
                        holder.imageView.setImageBitmap(bmp);
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            holder.imageView.clearAnimation();

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.imageView.startAnimation(clickAnimation);

                    // Because the animation is shared, each tap replaces its listener, so the
                    // position passed on when it ends is that of the most recent tap.
                    clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            try {
                                host.onItemClick(position);
                            } catch(Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
            });

            // Builds an accessibility label from the resource entry name: underscores become
            // spaces first, then "icon" does, so frame_icon_3 becomes "frame   3".
            String resName = host.getResources().
                    getResourceEntryName(imageIds[position])
                    .replace("_", " ")
                    .replace("icon", " ");

            holder.imageView.setContentDescription(resName);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null array shows an empty grid.
        return imageIds != null ? imageIds.length : 0;
    }

    // Decodes the resource downsampled by 2^factor, retrying with a larger factor when memory runs out
    private Bitmap decodeSampledBitmap(int factor, int res) {
        // Factors 1 to 8 give sample sizes 2 to 256; past 8 the decode gives up and returns null.
        if(factor > 8)
            return null;
        Bitmap bmp = null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = (int)Math.pow(2, factor);
            bmp = BitmapFactory.decodeResource(host.getResources(),
                    res, opt);
        } catch(OutOfMemoryError ex) {
            // Each out-of-memory retry doubles the sample size, for example from 2 to 4.
            bmp = decodeSampledBitmap(factor + 1, res);
            ex.printStackTrace();
        } catch(Exception ex) {
            bmp = null;
            ex.printStackTrace();
        }
        return bmp;
    }
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        ImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_college_item);
        }
    }
}
