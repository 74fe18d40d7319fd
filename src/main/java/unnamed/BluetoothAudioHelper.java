/*
 * Routes call audio over a Bluetooth SCO link: startSco and stopSco go straight to the system
 * AudioManager, and the audio mode and stream type depend on whether isBluetoothActive reports an
 * active link.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

final class BluetoothAudioHelper extends AudioRouteHelper {

    /**
     * Field initializers run after super(context) returns, so this reads the context held by the
     * superclass.
     */
    private AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    public BluetoothAudioHelper(Context context) {
        super(context);
    }

    @Override
    public final void stopSco() {
        this.audioManager.stopBluetoothSco();
    }

    @Override
    public final int getAudioMode() {
        return this.isBluetoothActive()? AudioManager.MODE_NORMAL: AudioManager.MODE_IN_COMMUNICATION;
    }

    @Override
    public final int getStreamType() {
        return this.isBluetoothActive()? AudioStreams.SCO: 6;
    }

    @Override
    public final void startSco() {
        this.audioManager.startBluetoothSco();
    }

}
