/*
 * Applies the same one-finger drag and two-finger scale and rotate as the matrix-based listener,
 * but leaves the view's own matrix alone: after each handled event it hands currentMatrix to
 * CollageFragment.transformFrame for this position. Its matrix starts as identity rather than as a
 * copy of the view's. GestureHelper and a GestureDetector see each event first, and a double tap
 * asks the ImageLoader to confirm for this position. For positions above 1, a first touch on a
 * fully transparent pixel of the view's drawing is refused before any selection or matrix change.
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

public class PixelTouchListener implements View.OnTouchListener {
    private final GestureHelper gestureHelper;
    private final ImageView imageView;
    private final CollageFragment callback;
    private final GestureDetector gestureDetector;
    private final Matrix currentMatrix;
    private final Matrix savedMatrix;
    private final int position;
    private float startAngle = 0.0f;
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Finger spacing when the second finger lands; the divisor for the pinch scale.
     */
    private float startDistance = 1.0f;
    private float[] pointerCoords = null;
    /**
     * 0 idle, 1 drag, 2 scale and rotate.
     */
    private int touchMode = 0;

    /**
     * Returns the live matrix, not a copy, so callers see later gesture changes, and edits made
     * through it become the base of the next gesture.
     */
    public Matrix getCurrentMatrix() {
        return this.currentMatrix;
    }

    public PixelTouchListener(final int position, final CollageFragment fragment, final CollageFragment.ScaleListener scaleListener, ImageView imageView, final ImageLoader imageLoader) {
        this.gestureHelper = new GestureHelper(scaleListener);
        this.imageView = imageView;
        this.currentMatrix = new Matrix();
        this.position = position;
        this.savedMatrix = new Matrix();
        this.callback = fragment;
        // The fragment acts as the detector's OnGestureListener and must implement that interface.
        this.gestureDetector = new GestureDetector(fragment);
        this.gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            public boolean onDoubleTap(MotionEvent e) {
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
        // GestureHelper sees every event, the detector only when no GestureHelper gesture is in
        // progress; either result marks the event consumed.
        boolean helperResult = this.gestureHelper.handleTouch(view, event);
        boolean listenerResult = this.gestureHelper.isInProgress();
        if (!listenerResult) {
            listenerResult = this.gestureDetector.onTouchEvent(event);
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Ignore touches that land on transparent pixels of the frame
                if (this.position > 1) {
                    try {
                        // Builds the drawing cache so the hit test reads the view's pixels as
                        // drawn.
                        this.imageView.buildDrawingCache();
                        // A pixel value of 0 is fully transparent; returning false leaves the
                        // touch unconsumed and skips both the selection and the transformFrame
                        // call, though GestureHelper and the detector have already seen it.
                        if (this.imageView.getDrawingCache().getPixel((int) event.getX(), (int) event.getY()) == 0) {
                            return false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                MainActivity.clearEdit();
                MainActivity.selectedFrame = this.position;
                // Snapshot matrix and touch point; drags are measured from these.
                this.savedMatrix.set(this.currentMatrix);
                this.startPoint.set(event.getX(), event.getY());
                this.touchMode = 1;
                this.pointerCoords = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.touchMode != 1) {
                    // Only exactly two pointers scale and rotate; other counts leave the matrix as
                    // it was.
                    if (this.touchMode == 2 && event.getPointerCount() == 2) {
                        float newDistance = spacing(event);
                        this.currentMatrix.set(this.savedMatrix);
                        // Spacing under 10 px skips scaling; e.g. 150 at start and 75 now gives
                        // scale 0.5 about the start midpoint.
                        if (newDistance > 10.0f) {
                            float scale = newDistance / this.startDistance;
                            this.currentMatrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                        }
                        if (this.pointerCoords != null) {
                            // Rotation pivots on the touched view's centre, by the angle change
                            // since the second finger landed.
                            this.currentMatrix.postRotate(rotationAngle(event) - this.startAngle, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
                            break;
                        }
                    }
                    break;
                }
                // Drag: down at (50, 50), now at (40, 90), translates the snapshot by (-10, 40).
                this.currentMatrix.set(this.savedMatrix);
                this.currentMatrix.postTranslate(event.getX() - this.startPoint.x, event.getY() - this.startPoint.y);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Resets all pinch baselines from pointers 0 and 1, including when a third finger
                // lands.
                this.startDistance = spacing(event);
                this.savedMatrix.set(this.currentMatrix);
                computeMidPoint(this.midPoint, event);
                this.touchMode = 2;
                this.pointerCoords = new float[]{event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                this.startAngle = rotationAngle(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture; the remaining finger does nothing until a
                // new ACTION_DOWN.
                this.touchMode = 0;
                this.pointerCoords = null;
                break;
        }
        // transformFrame receives the same Matrix instance on every event, including events that
        // changed nothing.
        this.callback.transformFrame(this.position, this.currentMatrix);
        return listenerResult || helperResult;
    }

    /**
     * Degrees of the line from pointer 1 to pointer 0; pointer 0 at (100, 100) and pointer 1 at
     * (100, 200) gives -90.
     */
    public float rotationAngle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    /**
     * Euclidean distance between the first two pointers; a gap of (6, 8) gives 10.
     */
    public float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Stores the midpoint of the first two pointers in the caller's PointF.
     */
    public void computeMidPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
    }
}
