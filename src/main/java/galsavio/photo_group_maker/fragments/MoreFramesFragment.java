/*
 * Shows one page of frame thumbnails in a three-column grid for the more-frames screen. Before the
 * grid is used, the host supplies the frame ids and frame count through setFrames, and the style,
 * tab, page and variant through the setters. A tap reported by PhotoGridAdapter turns the
 * page-relative position into an absolute image position, adjusts it for the cross style's variant
 * 1, and opens PhotoPickerActivity with the selection as extras. When the zoom animation ends, the
 * same screen is opened with the current imagePosition.
 */
package galsavio.photo_group_maker.fragments;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import galsavio.photo_group_maker.GroupSettings;
import galsavio.photo_group_maker.R;
import galsavio.photo_group_maker.adapter.PhotoGridAdapter;
import galsavio.photo_group_maker.multi_imagepicker.PhotoPickerActivity;

public class MoreFramesFragment extends Fragment
        implements Animation.AnimationListener, PhotoGridAdapter.ItemClickListener {
    private RecyclerView recyclerView;
    private PhotoGridAdapter adapter;
    private int[] imageIds;
    /**
     * Pages hold 12 frames, so position 3 on page 2 gives image position 27.
     */
    private int pageIndex = 0;
    Animation zoomAnimation;
    private GroupSettings.LayoutStyle frameType;
    private GroupSettings.FrameCount frameCount;
    private int tabPosition;
    public int imagePosition;
    private int screenWidth;
    /**
     * With the CROSS style, a value of 1 splits positions between three-frame and four-frame
     * layouts in onItemClick.
     */
    private int variant = 0;

    public MoreFramesFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        zoomAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoomout);
        zoomAnimation.setAnimationListener(this);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // imageIds is whatever setFrames stored before this point, or null; onCreateView builds
        // the adapter again with the current array.
        adapter = new PhotoGridAdapter(this, imageIds, zoomAnimation, screenWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.moreframestab_1, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.grid_View);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter is built each time the view is created, replacing the one from onCreate or
        // setFrames.
        adapter = new PhotoGridAdapter(this, imageIds, zoomAnimation, screenWidth);
        recyclerView.setAdapter(adapter);
        return rootView;
    }


    @Override
    public void onAnimationEnd(Animation animation) {

        final Intent intent = new Intent(getActivity(), PhotoPickerActivity.class);
        intent.putExtra("home", false);
        intent.putExtra("key_frame_type", frameType);
        intent.putExtra("no_of_frames", frameCount);
        // Uses imagePosition as last set by onItemClick or through the public field.
        intent.putExtra("key_image_pos", imagePosition);
        intent.putExtra("key_tab_pos", tabPosition);
        startActivity(intent);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Can run before or after the view exists: it creates an adapter only if none exists and
     * attaches it only when the RecyclerView exists.
     */
    public void setFrames(FragmentManager supportFragmentManager, GroupSettings.FrameCount frameCount, int[] imageIds) {
        this.imageIds = imageIds;
        this.frameCount = frameCount;
        if (adapter == null)
            adapter = new PhotoGridAdapter(this, imageIds, zoomAnimation, screenWidth);
        if (recyclerView != null)
            recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void setSelection(GroupSettings.LayoutStyle frameType, int tabPosition) {
        this.frameType = frameType;
        this.tabPosition = tabPosition;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setVariant(int variant) {
        this.variant = variant;
    }

    @Override
    public void onItemClick(int position) {
        // Turns the page-relative position into an absolute one; position 5 on page 1 gives 17.
        imagePosition = position + pageIndex * 12;

        if (frameType == GroupSettings.LayoutStyle.CROSS && variant == 1) {
            // Positions 0 to 5 are three-frame layouts; 6 and above become four-frame layouts
            // counted from 0, so 8 becomes 2.
            if (imagePosition <= 5) {
                frameCount = GroupSettings.FrameCount.THREEFRAMES;
            } else {
                imagePosition = imagePosition - 6;
                frameCount = GroupSettings.FrameCount.FOURFRAMES;
            }
        }

        final Intent intent = new Intent(getActivity(), PhotoPickerActivity.class);
        intent.putExtra("home", false);
        intent.putExtra("key_frame_type", frameType);
        intent.putExtra("no_of_frames", frameCount);
        intent.putExtra("key_image_pos", imagePosition);
        intent.putExtra("key_tab_pos", tabPosition);
        startActivity(intent);

    }
}
