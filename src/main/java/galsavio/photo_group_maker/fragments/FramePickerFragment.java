/*
 * Home tab with three frame grids (classic, cross and shape/mask) and a native ad slot. Tapping a
 * grid item maps its position to a frame count and an index, stores the selection in instance
 * fields and static fields, and runs the permission check. The check's callback starts the zoom
 * animation. This fragment listens to that animation, and onAnimationEnd calls startNextActivity,
 * which opens PhotoPickerActivity with the selection as extras, or MoreFramesActivity when the
 * index equals the last classic position. showNextScreen lets an activity run that same step
 * without the animation.
 */
package galsavio.photo_group_maker.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galsavio.photo_group_maker.ColorPalette;
import galsavio.photo_group_maker.GroupSettings;
import galsavio.photo_group_maker.MoreFramesActivity;
import galsavio.photo_group_maker.MyGridView;
import galsavio.photo_group_maker.R;
import galsavio.photo_group_maker.ads.NativeAdManager;
import galsavio.photo_group_maker.activity.LauncherActivity;
import galsavio.photo_group_maker.adapter.ResourceGridAdapter;
import galsavio.photo_group_maker.util.NetworkUtil;
import galsavio.photo_group_maker.multi_imagepicker.PhotoPickerActivity;
import galsavio.photo_group_maker.permission.PermissionHelper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class FramePickerFragment extends Fragment implements Animation.AnimationListener {
    /**
     * Static flag, set false by the classic and cross grids and true by the mask grid and when
     * MoreFramesActivity is opened.
     */
    public static boolean openedMoreFrames = false;
    /**
     * Static copies of the grid number (1 to 3) and index from the last selectFrame call, readable
     * from other classes.
     */
    public static int selectedTab = 0;
    public static int lastSelectedIndex = 0;
    MyGridView frameGrid;
    MyGridView shapesGrid;
    MyGridView maskGrid;
    Animation zoomAnimation;
    /**
     * Index within the item's frame-count group; startNextActivity reads it after the animation
     * ends.
     */
    int selectedIndex = 0;
    private GroupSettings.LayoutStyle frameType;
    private GroupSettings.FrameCount frameCount;
    /**
     * Set to 1 only for the first four items of the classic and cross grids; other taps keep the
     * earlier value, which is 0 on a new fragment.
     */
    private int tabPosition;
    private View selectedView;
    private UnifiedNativeAd nativeAd;

    public FramePickerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.tab_1, container, false);

        final FrameLayout nativeAdLayout = (FrameLayout) rootView.findViewById(R.id.popup_adplaceholder);
        final RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.ad_relative);
        final TextView loading = (TextView) rootView.findViewById(R.id.loading);
        NativeAdManager adMob = NativeAdManager.getInstance();

        // Reuses the newest ad cached in NativeAdManager.startAds if there is one. Otherwise it
        // requests a new ad when a network is available, and with no network it hides the ad area.
        if (NativeAdManager.startAds != null) {
            if (NativeAdManager.startAds.size() > 0)
                nativeAd = NativeAdManager.startAds.get(NativeAdManager.startAds.size() - 1);
        }

        if (nativeAd != null) {

            if (relativeLayout.getVisibility() == View.GONE) {
                relativeLayout.setVisibility(View.VISIBLE);
            }
            adMob.showAd(getContext(), nativeAdLayout, loading, nativeAd);
        } else if (NetworkUtil.isNetworkAvailable(getContext())) {

            if (relativeLayout.getVisibility() == View.GONE) {
                relativeLayout.setVisibility(View.VISIBLE);
            }
            nativeAd = adMob.refreshAd(getContext(), nativeAdLayout, loading);

        } else relativeLayout.setVisibility(View.GONE);

        frameGrid = (MyGridView) rootView.findViewById(R.id.grid_View);
        zoomAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoomout);
        // The fragment is its own listener, so navigation happens in onAnimationEnd after the zoom
        // plays.
        zoomAnimation.setAnimationListener(this);

        ResourceGridAdapter framessAdapter = new ResourceGridAdapter(getActivity(), ColorPalette.classicItems);
        frameGrid.setAdapter(framessAdapter);
        frameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> aView, View imageView, int i, long id) {
                int index;
                openedMoreFrames = false;

                // Groups of four map position to frame count. For example, i = 6 gives THREEFRAMES
                // with index 2, and i = 9 gives FOURFRAMES with index 1.
                if (i < 4) {
                    index = i;
                    tabPosition = 1;
                    frameCount = GroupSettings.FrameCount.TWOFRAMES;
                } else if (i < 8) {
                    frameCount = GroupSettings.FrameCount.THREEFRAMES;
                    index = i - 4;
                } else {
                    frameCount = GroupSettings.FrameCount.FOURFRAMES;
                    index = i - 8;
                }

                // Position 11 keeps index 11 instead of 3, so startNextActivity's check against
                // classicItems.length - 1 can match it when that array holds 12 items.
                if (i == 11) index = 11;

                selectFrame(1, index, imageView, GroupSettings.LayoutStyle.CLASSIC);

            }
        });

        shapesGrid = (MyGridView) rootView.findViewById(R.id.shapes_gridview);
        ResourceGridAdapter shapesAdapter = new ResourceGridAdapter(getActivity(), ColorPalette.shapeItems);
        shapesGrid.setAdapter(shapesAdapter);
        shapesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> aView, View imageView, int i, long id) {

                int index;
                if (i < 4) {
                    index = i;
                    frameCount = GroupSettings.FrameCount.TWOFRAMES;
                    tabPosition = 1;
                } else if (i < 8) {
                    frameCount = GroupSettings.FrameCount.THREEFRAMES;
                    index = i - 4;
                } else {
                    frameCount = GroupSettings.FrameCount.FOURFRAMES;
                    index = i - 8;
                }

                openedMoreFrames = false;

                // The same index 11 case is compared against the length of the classic list, not
                // the shape list.
                if (i == 11) index = 11;

                selectFrame(2, index, imageView, GroupSettings.LayoutStyle.CROSS);

            }
        });

        maskGrid = (MyGridView) rootView.findViewById(R.id.mask_gridview);
        ResourceGridAdapter maskAdapter = new ResourceGridAdapter(getActivity(), ColorPalette.maskItems);
        maskGrid.setAdapter(maskAdapter);
        maskGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> aView, View imageView, int i, long id) {

                // Mask items all use SINGLEFRAMES, and the raw position is the index.
                openedMoreFrames = true;
                int index = i;
                frameCount = GroupSettings.FrameCount.SINGLEFRAMES;

                selectFrame(3, index, imageView, GroupSettings.LayoutStyle.SHAPE);

            }
        });

        return rootView;
    }

    /**
     * Stores the selection and moves the highlight by clearing the previous view's animation. The
     * zoom, and so the next screen, starts only once the permission callback runs.
     */
    private void selectFrame(int tab, int index, View imageView, GroupSettings.LayoutStyle style) {
        FramePickerFragment.selectedTab = tab;
        FramePickerFragment.lastSelectedIndex = index;
        selectedIndex = index;
        frameType = style;
        if (selectedView != null) selectedView.clearAnimation();
        selectedView = imageView;
        // Writes 1 to the static LauncherActivity.startupTab.
        LauncherActivity.startupTab = 1;
        PermissionHelper.checkPermission(getActivity(), new PermissionHelper.CompletionCallback() {
            @Override
            public void onComplete() {
                imageView.startAnimation(zoomAnimation);
            }
        });
    }

    /**
     * Runs the same navigation as the animation end, using the given activity as the intent's
     * context.
     */
    public void showNextScreen(LauncherActivity launcherActivity) {

        startNextActivity(launcherActivity);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        startNextActivity(getActivity());

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    private void startNextActivity(Context context) {
        // An index equal to the last classic position opens MoreFramesActivity. Because mask taps
        // pass their raw position, a mask item at that position goes there too.
        if (selectedIndex != ColorPalette.classicItems.length - 1) {
            int imagePos = selectedIndex;
            if (frameType == GroupSettings.LayoutStyle.SHAPE) {
                // For the SHAPE style only, indices 8, 9 and 10 become 23, 31 and 35; every other
                // index passes through unchanged.
                if (selectedIndex == 8) {
                    imagePos = 23;
                } else if (selectedIndex == 9) {
                    imagePos = 31;
                } else if (selectedIndex == 10) {
                    imagePos = 35;
                }
            }
            final Intent intent = new Intent(context, PhotoPickerActivity.class);
            intent.putExtra("home", true);
            intent.putExtra("key_frame_type", frameType);
            intent.putExtra("no_of_frames", frameCount);
            intent.putExtra("key_tab_pos", tabPosition);
            intent.putExtra("key_image_pos", imagePos);
            startActivity(intent);

        } else {
            // This branch builds its intent from getActivity(), not from the context parameter.
            final Intent intent = new Intent(getActivity(), MoreFramesActivity.class);
            intent.putExtra("key_frame_type", frameType);
            openedMoreFrames = true;
            startActivity(intent);
        }
    }
}
