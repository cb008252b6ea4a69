/*
 * Builds a horizontally scrolling row of tabs kept in step with a ViewPager. setViewPager rebuilds
 * one tab view per adapter page inside a TabStrip child and installs a PageChangeListener on the
 * pager. Tab clicks change the pager's page, while pager scroll and selection events move the
 * strip's indicator, scroll the row and update each tab's selected state. Those events are then
 * passed on to an optional outside listener, and the current page index is also published in the
 * static selectedPosition. The pager must already have an adapter when setViewPager is called.
 */
package galsavio.photo_group_maker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * Static, so it is shared by all instances. It is updated both while scrolling and when a page
     * is selected.
     */
    public static int selectedPosition;
    private boolean distributeEvenly;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * When this is 0, populateTabStrip builds each tab with createDefaultTabView.
     */
    private int tabLayoutRes;
    private int tabTitleRes;
    private final TabStrip tabStrip;
    private int tabOffset;
    /**
     * Optional descriptions keyed by tab index. A tab with no entry keeps its default content
     * description.
     */
    private SparseArray<String> contentDescriptions = new SparseArray<>();
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to the full width when the tabs are narrower than the
        // view, which distributeEvenly's weights rely on.
        setFillViewport(true);
        // 24dp converted to pixels. For example, a density of 2.0 gives 48px.
        this.tabOffset = ((int) (24.0F * getResources().getDisplayMetrics().density));
        this.tabStrip = new TabStrip(context);
        addView(this.tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setSelectedIndicatorColors(int... colors) {
        this.tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Clears the old tabs first, so calling this again does not add duplicates.
        this.tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            // ViewPager keeps only one listener set this way, which is why an outside listener is
            // held in pageChangeListener and forwarded rather than set on the pager directly.
            viewPager.setOnPageChangeListener(new PageChangeListener());
            populateTabStrip();
        }
    }

    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.bgColor1));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        textView.setBackgroundResource(typedValue.resourceId);
        textView.setAllCaps(true);
        // 16dp of padding on every side. At a density of 3.0 that is 48px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void populateTabStrip() {
        PagerAdapter adapter = this.viewPager.getAdapter();
        SlidingTabLayout.TabClickListener tabClickListener = new SlidingTabLayout.TabClickListener();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView itemTextView = null;
            ImageView itemImageView = null;
            if (this.tabLayoutRes != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(this.tabLayoutRes, this.tabStrip, false);
                itemTextView = (TextView) tabView.findViewById(this.tabTitleRes);
                itemImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.photo_group_maker_icon));
            }
            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }
            if (itemTextView == null && TextView.class.isInstance(tabView)) {
                itemTextView = (TextView) tabView;
            }
            if (this.distributeEvenly) {
                // The cast requires LinearLayout.LayoutParams, which createDefaultTabView sets. A
                // width of 0 with weight 1 splits the strip's width equally among the tabs.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1.0F;
            }
            itemTextView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);
            String desc = this.contentDescriptions.get(i, null);
            if (desc != null) {
                tabView.setContentDescription(desc);
            }
            this.tabStrip.addView(tabView);
            // Marks the tab for the pager's current page as selected when the strip is first
            // built.
            if (i == this.viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.viewPager != null) {
            // Scrolls the row to the current tab once the view is in a window.
            scrollToTab(this.viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        int tabCount = this.tabStrip.getChildCount();
        if ((tabCount != 0) && (tabIndex >= 0) && (tabIndex < tabCount)) {
            View selectedChild = this.tabStrip.getChildAt(tabIndex);
            if (selectedChild != null) {
                // For example, a tab whose left edge is at 300px with a tabOffset of 48px scrolls
                // to 252px. The first tab at rest scrolls exactly to its left edge.
                int targetScrollX = selectedChild.getLeft() + positionOffset;
                // Leave a margin before every tab except the very first position
                if ((tabIndex > 0) || (positionOffset > 0)) {
                    targetScrollX -= this.tabOffset;
                }
                scrollTo(targetScrollX, 0);
            }
        }
    }

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private class TabClickListener implements View.OnClickListener {
        public void onClick(View view) {
            // Finds the clicked tab's index by identity among the strip's children.
            for (int i = 0; i < SlidingTabLayout.this.tabStrip.getChildCount(); i++) {
                if (view == SlidingTabLayout.this.tabStrip.getChildAt(i)) {
                    SlidingTabLayout.this.viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    private class PageChangeListener
            implements ViewPager.OnPageChangeListener {
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabCount = SlidingTabLayout.this.tabStrip.getChildCount();
            if ((tabCount == 0) || (position < 0) || (position >= tabCount)) {
                return;
            }
            SlidingTabLayout.selectedPosition = position;
            SlidingTabLayout.this.tabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = SlidingTabLayout.this.tabStrip.getChildAt(position);
            int extraOffset = 0;
            if (selectedTitle != null) {
                // Scales the current tab's width by the scroll fraction, so the row moves smoothly
                // between tabs. For example, 0.5 × 200px adds 100px.
                extraOffset = (int) (positionOffset * selectedTitle.getWidth());
            }
            SlidingTabLayout.this.scrollToTab(position, extraOffset);
            if (SlidingTabLayout.this.pageChangeListener != null) {
                SlidingTabLayout.this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            this.scrollState = state;
            if (SlidingTabLayout.this.pageChangeListener != null) {
                SlidingTabLayout.this.pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            SlidingTabLayout.selectedPosition = position;
            // The strip is synced here only when the last reported state is idle. In other states,
            // onPageScrolled already moves it.
            if (this.scrollState == ViewPager.SCROLL_STATE_IDLE) {
                SlidingTabLayout.this.tabStrip.onViewPagerPageChanged(position, 0.0F);
                SlidingTabLayout.this.scrollToTab(position, 0);
            }
            // Updates the selected state of every tab, so only the tab at the selected position
            // stays selected.
            for (int i = 0; i < SlidingTabLayout.this.tabStrip.getChildCount(); i++) {
                SlidingTabLayout.this.tabStrip.getChildAt(i).setSelected(position == i);
            }
            if (SlidingTabLayout.this.pageChangeListener != null) {
                SlidingTabLayout.this.pageChangeListener.onPageSelected(position);
            }
        }
    }
}
