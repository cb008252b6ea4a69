package galsavio.photo_group_maker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.graphics.ColorUtils;

/**
 * The row of tabs inside SlidingTabLayout. It draws a bar under the selected tab; while the pager
 * scrolls, the bar slides and changes colour towards the next tab.
 */
class TabStrip extends LinearLayout {
    private final Paint indicatorPaint = new Paint();
    private final int indicatorThickness;
    private SlidingTabLayout.TabColorizer customTabColorizer;
    private int[] indicatorColors = {0xFF33B5E5};
    private int selectedPosition;
    private float selectionOffset;

    TabStrip(Context context) {
        super(context);
        // A LinearLayout skips onDraw by default. Without this call the indicator bar is never
        // drawn.
        setWillNotDraw(false);
        // 3dp, e.g. 6 px at density 2.0.
        indicatorThickness = (int) (3 * getResources().getDisplayMetrics().density);
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    /**
     * Tab i gets colour i modulo the number of colours. Replaces any custom colorizer.
     */
    void setSelectedIndicatorColors(int... colors) {
        this.customTabColorizer = null;
        this.indicatorColors = colors;
        invalidate();
    }

    /**
     * positionOffset is how far (0 to 1) the pager has moved from position towards the next page.
     */
    void onViewPagerPageChanged(int position, float positionOffset) {
        this.selectedPosition = position;
        this.selectionOffset = positionOffset;
        invalidate();
    }

    private int getIndicatorColor(int position) {
        if (customTabColorizer != null) {
            return customTabColorizer.getIndicatorColor(position);
        }
        // colors must not be empty. A length of 0 makes the modulo throw an ArithmeticException.
        return indicatorColors[position % indicatorColors.length];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        View selectedTab = getChildAt(selectedPosition);
        if (selectedTab == null) {
            return;
        }
        int left = selectedTab.getLeft();
        int right = selectedTab.getRight();
        int color = getIndicatorColor(selectedPosition);
        // The last tab has no next tab, so its bar neither slides nor blends.
        if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
            View nextTab = getChildAt(selectedPosition + 1);
            // With tab 0 spanning 0..100, tab 1 spanning 100..250 and offset 0.25, the bar runs
            // from left 25 to right 137.
            left = (int) (selectionOffset * nextTab.getLeft() + (1f - selectionOffset) * left);
            right = (int) (selectionOffset * nextTab.getRight() + (1f - selectionOffset) * right);
            color = ColorUtils.blendARGB(color, getIndicatorColor(selectedPosition + 1), selectionOffset);
        }
        indicatorPaint.setColor(color);
        // The bar sits along the bottom edge of the strip, indicatorThickness px tall.
        canvas.drawRect(left, getHeight() - indicatorThickness, right, getHeight(), indicatorPaint);
    }
}
