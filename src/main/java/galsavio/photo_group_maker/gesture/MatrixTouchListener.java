/*
 * Lets one finger drag and two fingers pinch-scale and rotate a single ImageView by editing its
 * image matrix directly. Every event first goes to GestureHelper and, unless its gesture is in
 * progress, to a GestureDetector whose double tap asks the ImageLoader to confirm for this
 * position. savedMatrix snapshots the matrix when a gesture starts and currentMatrix is rebuilt
 * from that snapshot on each move, so each move applies the total change since the gesture began
 * rather than a per-event delta. The first ACTION_DOWN copies the view's existing matrix and
 * switches it to MATRIX scale type, and every touch marks this position as
 * MainActivity.selectedFrame.
 */
package galsavio.photo_group_maker.gesture;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import galsavio.photo_group_maker.GestureHelper;
import galsavio.photo_group_maker.activity.MainActivity;
import galsavio.photo_group_maker.fragments.CollageFragment;
import galsavio.photo_group_maker.callbacks.ImageLoader;

public class MatrixTouchListener implements View.OnTouchListener {
    private final GestureHelper gestureHelper;
    private final ImageView imageView;
    private final CollageFragment callback;
    private final GestureDetector gestureDetector;
    private final Matrix currentMatrix;
    private final Matrix savedMatrix;
    private final int position;
    /**
     * Clearing it makes the next ACTION_DOWN copy the view's matrix again instead of continuing
     * from currentMatrix.
     */
    public boolean matrixSaved = false;
    private float startAngle = 0.0f;
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Finger spacing at ACTION_POINTER_DOWN; the pinch scale is the current spacing divided by
     * this.
     */
    private float startDistance = 1.0f;
    private float[] pointerCoords = null;
    /**
     * 0 idle, 1 one-finger drag, 2 two-finger scale and rotate.
     */
    private int touchMode = 0;

    public MatrixTouchListener(final int position, final CollageFragment fragment, final CollageFragment.ScaleListener scaleListener, ImageView imageView, final ImageLoader imageLoader) {
        this.gestureHelper = new GestureHelper(scaleListener);
        this.imageView = imageView;
        this.currentMatrix = new Matrix();
        this.position = position;
        this.savedMatrix = new Matrix();
        this.callback = fragment;
        // The fragment serves as the detector's OnGestureListener, so it must implement that
        // interface.
        this.gestureDetector = new GestureDetector(fragment);
        this.gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            public boolean onDoubleTap(MotionEvent e) {
                // Asks to confirm an action for this frame's position; false leaves the double tap
                // unconsumed.
                imageLoader.showConfirmDialog(position);
                return false;
            }

            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }

            public boolean onSingleTapConfirmed(MotionEvent e) {
                return true;
            }
        });
    }

    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        // GestureHelper sees every event; the detector is skipped while GestureHelper reports a
        // gesture in progress, and either result marks the event consumed.
        boolean helperResult = this.gestureHelper.handleTouch(view, event);
        boolean listenerResult = this.gestureHelper.isInProgress();
        if (!listenerResult) {
            listenerResult = this.gestureDetector.onTouchEvent(event);
        }
        // Masking strips the pointer index, so a second finger going down arrives as
        // ACTION_POINTER_DOWN and lifting one as ACTION_POINTER_UP, whichever finger it is.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Take over the image's current matrix on the first touch
                if (!this.matrixSaved) {
                    this.currentMatrix.set(this.imageView.getImageMatrix());
                    this.imageView.setScaleType(ImageView.ScaleType.MATRIX);
                    this.matrixSaved = true;
                }
                MainActivity.clearEdit();
                MainActivity.selectedFrame = this.position;
                // Snapshot the matrix and touch point; drag moves are measured from these.
                this.savedMatrix.set(this.currentMatrix);
                this.startPoint.set(event.getX(), event.getY());
                this.touchMode = 1;
                this.pointerCoords = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.touchMode != 1) {
                    // Scaling and rotation need exactly two pointers; with any other count the
                    // move is ignored.
                    if (this.touchMode == 2 && event.getPointerCount() == 2) {
                        float newDistance = spacing(event);
                        this.currentMatrix.set(this.savedMatrix);
                        // Below 10 px spacing the scale is skipped, so nearly touching fingers
                        // cannot shrink the image toward zero; e.g. spacing 200 at start and 300
                        // now gives scale 1.5 around the start midpoint.
                        if (newDistance > 10.0f) {
                            float scale = newDistance / this.startDistance;
                            this.currentMatrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                        }
                        if (this.pointerCoords != null) {
                            // Rotates by the change in finger angle since ACTION_POINTER_DOWN,
                            // pivoting on the view's centre rather than the finger midpoint.
                            this.currentMatrix.postRotate(rotationAngle(event) - this.startAngle, this.imageView.getMeasuredWidth() / 2, this.imageView.getMeasuredHeight() / 2);
                            break;
                        }
                    }
                    break;
                }
                // Drag: e.g. down at (100, 200) and now at (130, 180) translates the snapshot by
                // (30, -20).
                this.currentMatrix.set(this.savedMatrix);
                this.currentMatrix.postTranslate(event.getX() - this.startPoint.x, event.getY() - this.startPoint.y);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Re-baselines spacing, midpoint, angle and snapshot so the pinch starts from the
                // current matrix; a third finger going down restarts the baseline from pointers 0
                // and 1.
                this.startDistance = spacing(event);
                this.savedMatrix.set(this.currentMatrix);
                computeMidPoint(this.midPoint, event);
                this.touchMode = 2;
                this.pointerCoords = new float[]{event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                this.startAngle = rotationAngle(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Mode 0 stops all changes; the finger still down cannot drag again until a new
                // ACTION_DOWN.
                this.touchMode = 0;
                this.pointerCoords = null;
                break;
        }
        // The view gets the matrix on every event, including ones that changed nothing.
        view.setImageMatrix(this.currentMatrix);
        view.invalidate();
        return listenerResult || helperResult;
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, from atan2 and so within -180 to
     * 180; e.g. pointer 0 at (200, 100) and pointer 1 at (100, 100) gives 0, and pointer 0 moved
     * to (100, 200) gives 90.
     */
    public float rotationAngle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    /**
     * Straight-line distance between the first two pointers; a gap of (3, 4) gives 5.
     */
    public float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Writes the halfway point of the first two pointers into the given PointF instead of
     * returning a new one.
     */
    public void computeMidPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
    }
}
