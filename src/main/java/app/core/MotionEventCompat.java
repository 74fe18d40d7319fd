package app.core;

import android.os.Build;
import android.view.MotionEvent;

/**
 * Helper for accessing features in {@link MotionEvent} introduced after API
 * level 4 in a backwards compatible fashion.
 */
public class MotionEventCompat {
    /**
     * Interface for the full API.
     */
    interface MotionHelper {
        /**
         * Returns the index used by getX/getY for a pointer id.
         */
        int findPointerIndex(MotionEvent event, int pointerId);

        int getPointerCount(MotionEvent event);

        int getPointerId(MotionEvent event, int pointerIndex);

        float getX(MotionEvent event, int pointerIndex);

        float getY(MotionEvent event, int pointerIndex);
    }

    /**
     * API wrapper for API level 5 and later.
     */
    static class EclairMotionHelper implements MotionHelper {

        @Override
        public int findPointerIndex(MotionEvent event, int pointerId) {
            return app.core.EclairMotionUtil.findPointerIndex(event, pointerId);
        }

        @Override
        public int getPointerCount(MotionEvent event) {
            return app.core.EclairMotionUtil.getPointerCount(event);
        }

        @Override
        public int getPointerId(MotionEvent event, int pointerIndex) {
            return app.core.EclairMotionUtil.getPointerId(event, pointerIndex);
        }

        @Override
        public float getX(MotionEvent event, int pointerIndex) {
            return app.core.EclairMotionUtil.getX(event, pointerIndex);
        }

        @Override
        public float getY(MotionEvent event, int pointerIndex) {
            return app.core.EclairMotionUtil.getY(event, pointerIndex);
        }

    }

    /**
     * API wrapper for older versions.
     */
    static class LegacyMotionHelper implements MotionHelper {

        @Override
        public int findPointerIndex(MotionEvent event, int pointerId) {
            // Before Eclair there is a single pointer with id 0; any other id throws.
            if (pointerId != 0) {
                throw new IndexOutOfBoundsException(
                        "Pre-Eclair does not support multiple pointers");
            }
            return 0;
        }

        @Override
        public int getPointerCount(MotionEvent event) {
            // Always reports exactly one pointer.
            return 1;
        }

        @Override
        public int getPointerId(MotionEvent event, int pointerIndex) {
            // Unlike getX/getY, an out-of-range index returns -1 instead of throwing.
            return pointerIndex == 0 ? 0 : -1;
        }

        @Override
        public float getX(MotionEvent event, int pointerIndex) {
            if (pointerIndex != 0) {
                throw new IndexOutOfBoundsException(
                        "Pre-Eclair does not support multiple pointers");
            }
            return event.getX();
        }

        @Override
        public float getY(MotionEvent event, int pointerIndex) {
            if (pointerIndex != 0) {
                throw new IndexOutOfBoundsException(
                        "Pre-Eclair does not support multiple pointers");
            }
            return event.getY();
        }

    }

    /**
     * Every static method delegates here. Replacing impl changes all of them at once.
     */
    static MotionHelper impl;
    static {
        // Chosen once, when the class loads. API level 5 and later delegate to EclairMotionUtil;
        // older levels use the single-pointer fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            impl = new EclairMotionHelper();
        } else {
            impl = new LegacyMotionHelper();
        }
    }

    /**
     * Return the action of the motion event masked with 0xff. The returned
     * value will not contain the pointer index component in the masked bits.
     * @param event The motion event.
     * @return The action associated with the event.
     */
    public static int getActionMasked(MotionEvent event) {
        // For example, action 0x0105 & 0xff = 0x05, which drops the pointer index held in bits 8
        // to 15.
        return event.getAction() & MotionEvent.ACTION_MASK;
    }

    /**
     * Return the index of the pointer associated with the action
     * of the motion event.
     * @param event The motion event.
     * @return The index of the associated pointer.
     */
    public static int getActionIndex(MotionEvent event) {
        // ACTION_POINTER_ID_SHIFT is 8. For example, (0x0105 >> 8) & 0xff = 1, so the action
        // belongs to pointer index 1.
        return (event.getAction() >>
                MotionEvent.ACTION_POINTER_ID_SHIFT) & 0xff;
    }

    /**
     * Retrieve the pointer identifier for the given pointer index.
     * @param event The motion event.
     * @param pointerIndex Raw index of pointer to retrieve.  Value may be from 0
     *   (the first pointer that is down) to {@link #getPointerCount(MotionEvent)}-1.
     * @return The identifier of the pointer.
     */
    public static int getPointerId(MotionEvent event, int pointerIndex) {
        // On the legacy helper, indices other than 0 give -1 rather than throwing.
        return impl.getPointerId(event, pointerIndex);
    }

    /**
     * Return the index of the data for the pointer with the given id.
     * @param event The motion event.
     * @param pointerId The pointer identifier of the data to find.
     * @return The index of the data, for use with
     *   {@link #getX(MotionEvent, int)} or {@link #getY(MotionEvent, int)}.
     */
    public static int findPointerIndex(MotionEvent event, int pointerId) {
        // On the legacy helper, ids other than 0 throw IndexOutOfBoundsException.
        return impl.findPointerIndex(event, pointerId);
    }

    /**
     * Return the X coordinate of the pointer at the given index.
     *
     * @param event The motion event object.
     * @param pointerIndex Raw index of pointer to retrieve.  Value may be from 0
     *   (the first pointer that is down) to {@link #getPointerCount(MotionEvent)}-1.
     * @return The X coordinate.
     */
    public static float getX(MotionEvent event, int pointerIndex) {
        // On the legacy helper, indices other than 0 throw IndexOutOfBoundsException.
        return impl.getX(event, pointerIndex);
    }

    /**
     * Return the Y coordinate of the pointer at the given index.
     *
     * @param event The motion event object.
     * @param pointerIndex Raw index of pointer to retrieve.  Value may be from 0
     *   (the first pointer that is down) to {@link #getPointerCount(MotionEvent)}-1.
     * @return The Y coordinate.
     */
    public static float getY(MotionEvent event, int pointerIndex) {
        // On the legacy helper, indices other than 0 throw IndexOutOfBoundsException.
        return impl.getY(event, pointerIndex);
    }

    /**
     * Return the number of pointers in this event.
     * @param event The motion event.
     * @return The number of pointers in the event.
     */
    public static int getPointerCount(MotionEvent event) {
        // The legacy helper always returns 1, whatever the event.
        return impl.getPointerCount(event);
    }

}
