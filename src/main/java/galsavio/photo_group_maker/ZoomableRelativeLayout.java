package galsavio.photo_group_maker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * A collage cell: a RelativeLayout that draws each child clipped to a rectangle with rounded
 * corners of radius cornerRadius. The editor's corner slider sets cornerRadius; every cell follows
 * it at the next frame the window draws.
 */
public class ZoomableRelativeLayout extends RelativeLayout {

    /** Corner radius in pixels, shared by all cells. */
    public static float cornerRadius = 0;
    /** Largest zoom for a cell; put back to 15 for each new collage. */
    public static float maxScale = 15f;

    private final Path clipPath = new Path();
    private final RectF childRect = new RectF();
    /**
     * The radius of the current or last draw pass. drawChild reads this value instead of
     * cornerRadius, so every child in one pass is clipped with the same radius.
     */
    private float drawnRadius;

    /** Redraws the cell before a window frame when cornerRadius changed since it last drew. */
    private final ViewTreeObserver.OnPreDrawListener radiusWatcher = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (drawnRadius != cornerRadius) {
                invalidate();
            }
            // Returning true lets the frame go ahead; this listener only asks for a redraw.
            return true;
        }
    };

    public ZoomableRelativeLayout(Context context) {
        super(context);
    }

    public ZoomableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added on attach and removed on detach, so only cells in a window follow
        // slider changes.
        getViewTreeObserver().addOnPreDrawListener(radiusWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(radiusWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        drawnRadius = cornerRadius;
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // A radius of zero or less draws the children unclipped.
        if (drawnRadius <= 0) {
            return super.drawChild(canvas, child, drawingTime);
        }
        // These are the child's layout bounds, so a child that has been scaled or moved is still
        // cut to its laid-out box.
        childRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        clipPath.reset();
        clipPath.addRoundRect(childRect, drawnRadius, drawnRadius, Path.Direction.CW);
        // The clip is undone after each child, so the next child starts from an unclipped canvas.
        int saved = canvas.save();
        canvas.clipPath(clipPath);
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(saved);
        return more;
    }
}
