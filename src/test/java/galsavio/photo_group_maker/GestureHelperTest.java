package galsavio.photo_group_maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GestureHelper's focus, scale factor and span angle (Vector2D.getAngle) over a two-finger gesture. */
@RunWith(RobolectricTestRunner.class)
public class GestureHelperTest {

    /**
     * Coordinates come in x, y pairs; pointer ids run 0 to n − 1 in that order.
     */
    private static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Times, meta and button state, device, edge flags, source and flags are all 0; precision
        // is 1.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Records what the callback hears; begins a gesture only when told to. */
    private static class Recorder extends GestureHelper.GestureCallback {
        boolean accept = true;
        int begins, moves;
        final Vector2D start = new Vector2D();
        float scale, angle, focusX, focusY;

        @Override
        public boolean onGestureBegin(View view, GestureHelper detector) {
            begins++;
            // The span at the begin is the reference the angle is measured from.
            start.set(detector.getCurrentSpanVector());
            return accept;
        }

        @Override
        public boolean onGesture(View view, GestureHelper detector) {
            moves++;
            scale = detector.getScaleFactor();
            angle = Vector2D.getAngle(start, detector.getCurrentSpanVector());
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            return false;
        }
    }

    @Test
    public void twoFingersGiveFocusScaleAndAngle() {
        Recorder recorder = new Recorder();
        GestureHelper helper = new GestureHelper(recorder);
        // Pointer index 1 sits in the action's index bits, so this is the second finger going
        // down.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

        // One finger is no gesture, but the helper takes it, so its view stays the touch target.
        assertTrue(helper.handleTouch(null, event(MotionEvent.ACTION_DOWN, 100, 100)));
        assertTrue(helper.handleTouch(null, event(MotionEvent.ACTION_MOVE, 120, 100)));
        assertFalse(helper.isInProgress());
        assertEquals(0, recorder.begins);

        // The second finger begins it: span (100, 0), no scale yet.
        helper.handleTouch(null, event(secondDown, 100, 100, 200, 100));
        assertTrue(helper.isInProgress());
        assertEquals(1, recorder.begins);
        assertEquals(1f, helper.getScaleFactor(), 1e-4f);

        // Span turned a quarter clockwise and doubled in length; focus midway.
        helper.handleTouch(null, event(MotionEvent.ACTION_MOVE, 100, 100, 100, 300));
        assertEquals(1, recorder.begins);
        assertEquals(1, recorder.moves);
        assertEquals(2f, recorder.scale, 1e-4f);
        assertEquals(90f, recorder.angle, 1e-3f);
        assertEquals(100f, recorder.focusX, 1e-4f);
        assertEquals(200f, recorder.focusY, 1e-4f);

        // Counter-clockwise and half the start span.
        helper.handleTouch(null, event(MotionEvent.ACTION_MOVE, 100, 100, 100, 50));
        // Measured against the begin span: 50 / 100 = 0.5, not 50 / 200 from the last move.
        assertEquals(0.5f, recorder.scale, 1e-4f);
        assertEquals(-90f, recorder.angle, 1e-3f);

        // Lifting a finger ends it; the next two-finger event begins a new one.
        helper.handleTouch(null, event(MotionEvent.ACTION_POINTER_UP | (1 << 8), 100, 100, 100, 50));
        assertFalse(helper.isInProgress());
        // A two-finger move with no pointer-down still begins a gesture, and its scale starts
        // again at 1.
        helper.handleTouch(null, event(MotionEvent.ACTION_MOVE, 0, 0, 0, 40));
        assertEquals(2, recorder.begins);
        assertEquals(1f, helper.getScaleFactor(), 1e-4f);

        // A callback that refuses the gesture hears a begin again, never a move.
        Recorder refusing = new Recorder();
        refusing.accept = false;
        GestureHelper refused = new GestureHelper(refusing);
        // Refused on the pointer-down, so nothing is in progress and the move asks again.
        refused.handleTouch(null, event(secondDown, 0, 0, 10, 0));
        refused.handleTouch(null, event(MotionEvent.ACTION_MOVE, 0, 0, 20, 0));
        assertFalse(refused.isInProgress());
        assertEquals(2, refusing.begins);
        assertEquals(0, refusing.moves);
    }
}
