package app.core;

/**
 * Turns a joint anchor into a rope point. Ropes keep the anchor's own coordinates (Rope scales
 * them by 100 afterwards), so this only copies x and y.
 */
public final class CoordinateSpace {

    /**
     * Writes v into point and returns it; a null point gets a new one.
     */
    public static Point transform(NormalizableVector v, Point point) {
        if (point == null)
            return new Point(v.x, v.y);
        point.posX = v.x;
        point.posY = v.y;
        return point;
    }
}
