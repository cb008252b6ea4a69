package galsavio.photo_group_maker;

import android.view.MotionEvent;
import android.view.View;

/**
 * Follows a two-finger gesture on a view: the focus point midway between the first two fingers,
 * the span vector from the first finger to the second, and the scale factor of the span against
 * its length when the gesture began. The callback hears when a gesture begins and when it moves.
 */
public class GestureHelper {

    /** Receives the steps of a two-finger gesture. */
    public static abstract class GestureCallback {
        /** The second finger is down; returning false ignores this gesture. */
        public abstract boolean onGestureBegin(View view, GestureHelper detector);

        /** The fingers moved. */
        public abstract boolean onGesture(View view, GestureHelper detector);
    }

    private final GestureCallback callback;
    private boolean inProgress;
    private float focusX;
    private float focusY;
    private final Vector2D currentSpanVector = new Vector2D();
    private float startSpan;
    private float currentSpan;

    public GestureHelper(GestureCallback callback) {
        this.callback = callback;
    }

    /**
     * Feeds one touch event. A gesture begins when two fingers are down and ends when any finger
     * lifts. Returns true: the helper takes each event it is fed, so the view it follows stays
     * the touch target for the rest of the gesture.
     */
    public boolean handleTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        // ACTION_POINTER_UP ends the gesture even while two fingers remain. The next event with
        // two or more fingers then begins a new gesture with a fresh start span.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_POINTER_UP
                || event.getPointerCount() < 2) {
            inProgress = false;
            return true;
        }
        // Only pointers 0 and 1 are used, so a third finger does not change the focus or the span.
        focusX = (event.getX(0) + event.getX(1)) / 2f;
        focusY = (event.getY(0) + event.getY(1)) / 2f;
        currentSpanVector.set(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
        currentSpan = currentSpanVector.length();
        // startSpan is set from the event that begins the gesture, so the first scale factor is 1.
        // If onGestureBegin returns false, the next event asks again with a new start span.
        if (!inProgress) {
            startSpan = currentSpan;
            inProgress = callback.onGestureBegin(view, this);
        } else if (action == MotionEvent.ACTION_MOVE) {
            callback.onGesture(view, this);
        }
        return true;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    /** The vector from the first finger to the second; it changes as the fingers move. */
    public Vector2D getCurrentSpanVector() {
        // The same instance is returned and overwritten on every event, so copy it to keep a
        // value.
        return currentSpanVector;
    }

    /** Current span over the span when the gesture began: 2 when the fingers moved twice as far apart. */
    public float getScaleFactor() {
        // startSpan is 0 when both fingers began on the same point. In that case the factor stays
        // 1 instead of dividing by zero.
        return startSpan > 0 ? currentSpan / startSpan : 1f;
    }
}
