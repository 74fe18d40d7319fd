package app.core;

import android.view.MotionEvent;

/**
 * The pointer calls MotionEvent has from API level 5 on; only MotionEventCompat's Eclair helper
 * reaches them.
 */
class EclairMotionUtil {

    static int findPointerIndex(MotionEvent event, int pointerId) {
        return event.findPointerIndex(pointerId);
    }

    static int getPointerCount(MotionEvent event) {
        return event.getPointerCount();
    }

    static int getPointerId(MotionEvent event, int pointerIndex) {
        return event.getPointerId(pointerIndex);
    }

    static float getX(MotionEvent event, int pointerIndex) {
        return event.getX(pointerIndex);
    }

    static float getY(MotionEvent event, int pointerIndex) {
        return event.getY(pointerIndex);
    }
}
