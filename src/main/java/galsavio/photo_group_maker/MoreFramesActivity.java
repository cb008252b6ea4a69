/*
 * Builds a tabbed pager of layout thumbnails for one collage style. onCreate reads the style from
 * the intent and fills three parallel lists through addTab, then gives them to a ViewPager whose
 * adapter makes one MoreFramesFragment per position. The lists must be complete before the adapter
 * is set, because getCount, getItem and getPageTitle read them by position. SlidingTabLayout then
 * takes its tab titles from that adapter.
 */
package galsavio.photo_group_maker;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import galsavio.photo_group_maker.fragments.MoreFramesFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every layout of one style ("key_frame_type" extra), one tab of MoreFramesFragment per group:
 * CLASSIC one tab per frame count (tab position = count - 1), CROSS a two-frame tab and a
 * three/four-frame tab (variant 1: six three-frame layouts, then six four-frame ones), SHAPE the
 * shapes in pages of 12.
 */
public class MoreFramesActivity extends AppCompatActivity {
    /**
     * Set once in onCreate; getItem reads it again to pick the variant and page index for each
     * page.
     */
    private GroupSettings.LayoutStyle frameType;
    /**
     * Entry i of titles, frameCounts and frames together describe tab i, so addTab is the only
     * place that appends to them.
     */
    private List<String> titles = new ArrayList<>();
    private List<GroupSettings.FrameCount> frameCounts = new ArrayList<>();
    private List<int[]> frames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_frames);
        // The intent must carry a LayoutStyle under this key; switching on a null value throws
        // NullPointerException.
        frameType = (GroupSettings.LayoutStyle) getIntent().getSerializableExtra("key_frame_type");
        switch (frameType) {
            case CLASSIC:
                addTab("1 FRAME", GroupSettings.FrameCount.SINGLEFRAMES, ColorPalette.singleFrames);
                addTab("2 FRAMES", GroupSettings.FrameCount.TWOFRAMES, ColorPalette.twoFrames);
                addTab("3 FRAMES", GroupSettings.FrameCount.THREEFRAMES, ColorPalette.threeFrames);
                addTab("4 FRAMES", GroupSettings.FrameCount.FOURFRAMES, ColorPalette.fourFrames);
                addTab("5 FRAMES", GroupSettings.FrameCount.FIVEFRAMES, ColorPalette.fiveFrames);
                addTab("6 FRAMES", GroupSettings.FrameCount.SIXFRAMES, ColorPalette.sixFrames);
                break;
            case CROSS:
                addTab("2 FRAMES", GroupSettings.FrameCount.TWOFRAMES, ColorPalette.crossTwoFrames);
                // copyOf returns a 12-entry array: the six three-frame thumbnails at 0-5, then
                // zeros at 6-11.
                int[] threeAndFour = Arrays.copyOf(ColorPalette.crossThreeFrames,
                        ColorPalette.crossThreeFrames.length + ColorPalette.crossFourFrames.length);
                // The arraycopy then fills slots 6-11 with the six four-frame thumbnails.
                System.arraycopy(ColorPalette.crossFourFrames, 0, threeAndFour,
                        ColorPalette.crossThreeFrames.length, ColorPalette.crossFourFrames.length);
                addTab("3-4 FRAMES", GroupSettings.FrameCount.THREEFRAMES, threeAndFour);
                break;
            case SHAPE:
                // Page p holds shapes 12p to 12p + 11, matching MoreFramesFragment's index count.
                for (int start = 0; start < ColorPalette.shapeFrames.length; start += 12) {
                    addTab("SHAPES " + (start / 12 + 1), GroupSettings.FrameCount.SINGLEFRAMES,
                            Arrays.copyOfRange(ColorPalette.shapeFrames, start,
                                    Math.min(start + 12, ColorPalette.shapeFrames.length)));
                }
                break;
        }

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FramesPagerAdapter());
        SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        // A few tabs share the width; six classic tabs keep their own width and scroll.
        tabLayout.setDistributeEvenly(titles.size() <= 3);
        tabLayout.setSelectedIndicatorColors(ContextCompat.getColor(this, R.color.bgColor1));
        tabLayout.setViewPager(pager);
    }

    private void addTab(String title, GroupSettings.FrameCount frameCount, int[] frameIds) {
        titles.add(title);
        frameCounts.add(frameCount);
        frames.add(frameIds);
    }

    private class FramesPagerAdapter extends FragmentPagerAdapter {
        FramesPagerAdapter() {
            // With this behaviour only the visible page reaches the resumed state; the other pages
            // stay started.
            super(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            MoreFramesFragment page = new MoreFramesFragment();
            page.setFrames(getSupportFragmentManager(), frameCounts.get(position), frames.get(position));
            page.setSelection(frameType, position);
            // Position 1 of CROSS is the combined three/four-frame tab.
            if (frameType == GroupSettings.LayoutStyle.CROSS && position == 1) {
                page.setVariant(1);
            }
            if (frameType == GroupSettings.LayoutStyle.SHAPE) {
                // Only SHAPE pages get a page index, equal to their position in the pager.
                page.setPageIndex(position);
            }
            return page;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
