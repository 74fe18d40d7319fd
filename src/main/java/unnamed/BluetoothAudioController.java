package unnamed;

import android.content.Context;

/**
 * Bluetooth headset audio route of recognition (SCO or the OEM headset's voice recognition).
 * Nothing chooses a Bluetooth route here: this is a plain stand-in.
 */
abstract class BluetoothAudioController {
    final Context context;
    final HeadsetManager manager = new HeadsetManager();

    BluetoothAudioController(Context context) {
        this.context = context;
    }

    final boolean isOemHeadset() {
        return manager.oem;
    }

    public abstract void stopAudio();

    public abstract int getAudioMode();

    public abstract int getAudioState();

    public abstract void startAudio();
}
