package unnamed;

import android.content.Context;

/**
 * Audio route over a Bluetooth headset; nothing uses one here, so it is never active.
 */
abstract class AudioRouteHelper {
    final Context context;

    AudioRouteHelper(Context context) {
        this.context = context;
    }

    final boolean isBluetoothActive() {
        return false;
    }

    public abstract void stopSco();

    public abstract int getAudioMode();

    public abstract int getStreamType();

    public abstract void startSco();
}
