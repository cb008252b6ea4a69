package galsavio.photo_group_maker;

import android.graphics.PointF;

/**
 * A 2D vector, such as the span between two fingers.
 */
public class Vector2D extends PointF {

    public Vector2D() {
        super();
    }

    /**
     * Signed angle in degrees (-180 to 180) that turns vector a onto vector b; positive is
     * clockwise on screen.
     */
    public static float getAngle(Vector2D a, Vector2D b) {
        // atan2 of the cross and dot products keeps the sign and the full range; a zero vector
        // gives 0.
        double cross = a.x * b.y - a.y * b.x;
        double dot = a.x * b.x + a.y * b.y;
        return (float) Math.toDegrees(Math.atan2(cross, dot));
    }
}
