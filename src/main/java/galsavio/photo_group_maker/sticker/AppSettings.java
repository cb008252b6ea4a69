/*
 * Holds one bitmap and a Matrix that maps bitmap pixels to view pixels; drawing, hit tests and
 * gestures all go through that matrix. place sets the first matrix once there is both a bitmap and
 * a view size that is not zero, in whichever order they arrive. On touch down, the corners are
 * mapped to the screen to choose between delete, scale and rotate, or drag. Move events then post
 * changes onto the matrix, and up or cancel ends the gesture. The listener hears onSelected on
 * each accepted drag or handle press and onDeleted on a delete-handle tap; this view never removes
 * itself.
 */
package galsavio.photo_group_maker.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker: a bitmap drawn under a matrix over the whole area of this view. One finger drags it;
 * in edit mode a border and two corner handles show: the bottom-right handle scales and rotates it
 * about its centre, the top-left one deletes it. Touches outside the sticker pass through.
 */
public class AppSettings extends View {

    /** Hears the sticker being deleted or touched. */
    public interface OperationListener {
        void onDeleted();

        void onSelected(AppSettings v);
    }

    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_SCALE_ROTATE = 2;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * Reused for each hit test, so a touch allocates no new matrix.
     */
    private final Matrix inverse = new Matrix();
    /**
     * Keeps later size changes from putting a moved or scaled sticker back in the middle.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;

    /** Corners of the bitmap on screen: top-left, top-right, bottom-right, bottom-left (x, y). */
    private final float[] corners = new float[8];
    private final float[] centre = new float[2];
    private int mode = MODE_NONE;
    /**
     * The values of the last event, so each move applies only the change since then.
     */
    private float lastX, lastY, lastDistance, lastAngle;

    public AppSettings(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // The drawn handle radius is 12dp, which is 36 px at density 3.
        handleRadius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        handlePaint.setColor(Color.BLUE);
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(2 * density);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Cleared so the new bitmap is placed fresh. If the view has no size yet, onSizeChanged
        // places it later.
        placed = false;
        place(getWidth(), getHeight());
        invalidate();
    }

    /** Edit mode shows the border and the handles. */
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** Puts a new sticker in the middle, its longer side half the shorter side of the view. */
    private void place(int w, int h) {
        if (placed || bitmap == null || w == 0 || h == 0) {
            return;
        }
        // Example: in a 1080x1920 view a 400x200 bitmap gets scale 540/400 = 1.35, so it is drawn
        // 540x270.
        float scale = Math.min(w, h) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        // The translation is posted after the scale, so it is in view pixels: (1080-540)/2 = 270
        // and (1920-270)/2 = 825.
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place(w, h);
    }

    private void updateCorners() {
        float bw = bitmap.getWidth(), bh = bitmap.getHeight();
        // The bitmap's corners in its own pixels, in the same order as corners.
        float[] src = {0, 0, bw, 0, bw, bh, 0, bh};
        matrix.mapPoints(corners, src);
        centre[0] = bw / 2f;
        centre[1] = bh / 2f;
        // The centre is mapped in place, into view pixels.
        matrix.mapPoints(centre);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) {
            return;
        }
        // Recomputed each frame because moves change the matrix between draws.
        updateCorners();
        for (int i = 0; i < 4; i++) {
            // j wraps back to 0, so the fourth line closes the outline from the bottom-left corner
            // to the top-left one.
            int j = (i + 1) % 4;
            canvas.drawLine(corners[2 * i], corners[2 * i + 1], corners[2 * j], corners[2 * j + 1], borderPaint);
        }
        // Delete handle: a red circle with a cross.
        float x = corners[0], y = corners[1], d = handleRadius / 2f;
        canvas.drawCircle(x, y, handleRadius, deletePaint);
        canvas.drawLine(x - d, y - d, x + d, y + d, markPaint);
        canvas.drawLine(x - d, y + d, x + d, y - d, markPaint);
        // Scale and rotate handle: a blue circle with a dot.
        canvas.drawCircle(corners[4], corners[5], handleRadius, handlePaint);
        // The dot's radius is a quarter of handleRadius.
        canvas.drawCircle(corners[4], corners[5], d / 2f, markPaint);
    }

    private boolean onHandle(float x, float y, int corner) {
        float dx = x - corners[2 * corner], dy = y - corners[2 * corner + 1];
        // The limit is twice the squared radius, so a touch counts within handleRadius times the
        // square root of 2: about 50.9 px for a 36 px handle.
        return dx * dx + dy * dy <= handleRadius * handleRadius * 2;
    }

    private boolean onBitmap(float x, float y) {
        // A matrix with zero scale cannot be inverted, and then no point counts as on the bitmap.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        // The edges are inclusive, so a touch exactly on the border counts as on the sticker.
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // onDraw refreshes the corners only in edit mode, so they are mapped again here
                // before any hit test.
                updateCorners();
                // The delete handle is tested first and leaves mode at MODE_NONE, so the moves
                // that follow change nothing.
                if (inEdit && onHandle(x, y, 0)) {
                    if (operationListener != null) {
                        operationListener.onDeleted();
                    }
                    return true;
                }
                // Handles count only in edit mode; outside it the sticker can only be dragged.
                if (inEdit && onHandle(x, y, 2)) {
                    mode = MODE_SCALE_ROTATE;
                    lastDistance = distanceFromCentre(x, y);
                    lastAngle = angleFromCentre(x, y);
                } else if (onBitmap(x, y)) {
                    mode = MODE_DRAG;
                    lastX = x;
                    lastY = y;
                } else {
                    // Not on this sticker: let the views beneath have the touch.
                    return false;
                }
                // Reached only when a scale-and-rotate or drag gesture starts, never on delete.
                if (operationListener != null) {
                    operationListener.onSelected(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // The offset is the finger's movement in view pixels, whatever the sticker's
                    // scale or rotation.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (mode == MODE_SCALE_ROTATE) {
                    float distance = distanceFromCentre(x, y);
                    float angle = angleFromCentre(x, y);
                    // The ratio of the new distance to the old one: a move from 100 px to 120 px
                    // from the centre gives 1.2.
                    float scale = distance / lastDistance;
                    // The sticker is not made smaller than the handle, so it can still be reached.
                    float width = (float) Math.hypot(corners[2] - corners[0], corners[3] - corners[1]);
                    // lastDistance changes only when the scale is applied, so a rejected shrink is
                    // measured from the same base. Example: with a 36 px handle, a width of 80 and
                    // a scale of 0.8 give 64, which is below 72, so the scale is skipped.
                    if (lastDistance > 0 && width * scale >= 2 * handleRadius) {
                        matrix.postScale(scale, scale, centre[0], centre[1]);
                        lastDistance = distance;
                    }
                    // Rotation is applied even when the scale was not. A jump across ±180 gives a
                    // difference near ±360, which ends in nearly the same place.
                    matrix.postRotate(angle - lastAngle, centre[0], centre[1]);
                    lastAngle = angle;
                    // The corners are refreshed so the next move's width check sees the new size.
                    // The centre stays put because both changes are made about it.
                    updateCorners();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
        }
        // Any other action, such as a second finger going down, is claimed only while a gesture is
        // running.
        return mode != MODE_NONE;
    }

    private float distanceFromCentre(float x, float y) {
        return (float) Math.hypot(x - centre[0], y - centre[1]);
    }

    private float angleFromCentre(float x, float y) {
        // The y axis points down on screen, so a growing angle turns clockwise, the same way a
        // positive postRotate turns.
        return (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]));
    }
}
