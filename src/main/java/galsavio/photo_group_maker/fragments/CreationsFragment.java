/*
 * Shows the images saved in the "Photo Group Maker" folder on external storage and lets the user
 * open one to share it. Loading starts when the tab becomes visible and the permission callback
 * fires. loadCreations then fills filePaths with file names, and the inner adapter reads that list
 * both for its item count and to build each full path. A tap plays a button animation, shows an
 * interstitial ad, and then opens ShareActivity for a result while recording the tapped position.
 * onActivityResult uses that position to drop the entry from the list once ShareActivity reports
 * success.
 */
package galsavio.photo_group_maker.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import galsavio.photo_group_maker.R;
import galsavio.photo_group_maker.ShareActivity;
import galsavio.photo_group_maker.activity.LauncherActivity;
import galsavio.photo_group_maker.util.InterstitialAds;
import galsavio.photo_group_maker.permission.PermissionHelper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Tab listing saved images from the app's folder on external storage, newest first by reversed
 * name order, in a two-column grid.
 */
public class CreationsFragment extends Fragment {
    ArrayList<Object> itemList;
    ImageButton emptyView;
    private RecyclerView recyclerView;
    private Animation buttonAnim;
    /**
     * Holds bare file names, not full paths. It stays null until loadCreations finds at least one
     * image, and it is shared by the adapter and onActivityResult.
     */
    private ArrayList<String> filePaths;
    /**
     * Adapter position of the item last sent to ShareActivity; onActivityResult uses it to choose
     * which name to remove.
     */
    private int selectedPosition = 0;
    private DisplayMetrics displayMetrics;


    private CreationsAdapter creationsAdapter;

    public CreationsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded once and shared by every grid cell, so the click handler reattaches its listener
        // on each tap.
        buttonAnim = AnimationUtils.loadAnimation(getContext(), R.anim.button_anim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.creation_display, container, false);

        emptyView = (ImageButton) rootView.findViewById(R.id.noImage);
        // Stays hidden until loadCreations finds no images or cannot read the folder.
        emptyView.setVisibility(View.GONE);
        itemList = new ArrayList<>();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.creation_recycle);
        // Cached for bindCreation, which sizes each cell from the screen width.
        displayMetrics = getActivity().getResources().getDisplayMetrics();

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Writes 2 to the static LauncherActivity.startupTab before the permission check, so
            // the value is set whatever that check reports.
            LauncherActivity.startupTab = 2;
            PermissionHelper.checkPermission(getActivity(), new PermissionHelper.CompletionCallback() {
                @Override
                public void onComplete() {
                    // The grid loads only from this callback, never directly from the visibility
                    // change.
                    loadCreations();
                }
            });

        }
    }

    /**
     * Rebuilds the whole grid from the folder contents each time it runs. Any exception is only
     * printed, which leaves the grid in whatever state it had reached.
     */
    public void loadCreations() {
        try {
            File files = new File(Environment.getExternalStorageDirectory().toString() + "/Photo Group Maker/");
            // The result of mkdirs is ignored; if the folder still doesn't exist, dir.list below
            // returns null and the empty view shows.
            if (!files.exists()) {
                files.mkdirs();
            }


            File dir = new File(Environment.getExternalStorageDirectory().toString() + "/Photo Group Maker/");
            String[] list = dir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // The suffix match is case-sensitive, so a name such as "A.JPG" is left out.
                    return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
                }
            });

            // dir.list returns null when the directory can't be read; that case and an empty
            // folder both show the empty view, with no grid left behind it.
            recyclerView.setAdapter(null);
            if (list == null) {
                if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
            } else {
                if (list.length == 0) {
                    if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
                } else {
                    if (emptyView != null) emptyView.setVisibility(View.GONE);

                    // A fresh list on each load replaces the one the previous adapter read.
                    filePaths = new ArrayList<String>();
                    Collections.addAll(filePaths, list);
                    // File.list returns no set order; names start with the save time, so the
                    // reversed sorted names put the newest first.
                    Collections.sort(filePaths);
                    Collections.reverse(filePaths);

                    // The layout manager and adapter are recreated on every load instead of
                    // refreshing the old adapter.
                    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(layoutManager);
                    creationsAdapter = new CreationsAdapter();
                    recyclerView.setAdapter(creationsAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads filePaths from the enclosing fragment. It is attached only after that list is filled,
     * so getItemCount never sees null.
     */
    public class CreationsAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindCreation((CreationViewHolder) viewHolder, position);
        }

        @Override
        public int getItemCount() {
            return filePaths.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public CreationViewHolder createHolder(ViewGroup parent, int viewType) {
            View itemLayoutView = CreationsFragment.this.getLayoutInflater().inflate(R.layout.image_square_creations, parent, false);
            return new CreationViewHolder(itemLayoutView);
        }

        public void bindCreation(final CreationViewHolder holder, final int position) {
            try {

                // Each cell is a square half the screen wide; on a 1080 px wide screen that is 540
                // × 540, which fills the two columns.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displayMetrics.widthPixels / 2, displayMetrics.widthPixels / 2);
                holder.itemLayout.setLayoutParams(params);

                final File file = new File(Environment.getExternalStorageDirectory().toString() + "/Photo Group Maker/" + filePaths.get(position));
                // If the file has vanished since the listing, no image is loaded and no click
                // listener is set in this call.
                if (file.exists()) {

                    Glide.with(CreationsFragment.this.getActivity())
                            .load(file)
                            .thumbnail(0.1f)
                            .into(holder.thumbnail);
                    holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {

                            holder.cardView.startAnimation(buttonAnim);
                            // The listener is set again on each tap because the animation object
                            // is shared, so the end callback uses the position captured by this
                            // binding.
                            buttonAnim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    try {
                                        // The share screen opens only from the ad's completion
                                        // callback, after the animation has ended.
                                        InterstitialAds.showAd(CreationsFragment.this.getActivity(), new InterstitialAds.AdCallback() {
                                            @Override
                                            public void onComplete() {
                                                try {


                                                    // The path is rebuilt from filePaths when the ad
                                                    // finishes, using the position captured at bind
                                                    // time.
                                                    String path = Environment.getExternalStorageDirectory().toString() + "/Photo Group Maker/" + filePaths.get(position);
                                                    Intent share = new Intent(CreationsFragment.this.getActivity(), ShareActivity.class);
                                                    share.putExtra("isCreation", true);
                                                    share.putExtra("share_path", path);
                                                    // Request code 54 is what onActivityResult() checks to remove the
                                                    // shown item after it returns.
                                                    CreationsFragment.this.startActivityForResult(share, 54);
                                                    // Remembered so that onActivityResult knows which
                                                    // entry the returning screen refers to.
                                                    selectedPosition = position;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result, or any other request code, leaves the list unchanged.
        if (requestCode == 54 && resultCode == Activity.RESULT_OK) {
            try {
                if (filePaths != null) {
                    // The size check skips removal when the stored position is past the end. For
                    // example, with 3 names and selectedPosition 3, nothing is removed.
                    if (filePaths.size() > selectedPosition) {
                        filePaths.remove(selectedPosition);
                        // Refreshes every cell, not just the removed one.
                        creationsAdapter.notifyDataSetChanged();

                    }

                    // The empty view appears only when the last remaining name has been removed.
                    if (filePaths.size() == 0)
                        emptyView.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Caches the thumbnail, card and sizing layout from image_square_creations so binding doesn't
     * look them up again.
     */
    class CreationViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private CardView cardView;
        private RelativeLayout itemLayout;

        CreationViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.square_img_view);
            cardView = (CardView) view.findViewById(R.id.imageCardView);
            itemLayout = (RelativeLayout) view.findViewById(R.id.item_layout);
        }
    }


}
