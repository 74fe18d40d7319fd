package unnamed;

import app.core.NmspLogger;
import app.core.NmspLogging;

/**
 * The connected Bluetooth headset: none here (oem false, no OEM headset).
 */
final class HeadsetManager {
    static final NmspLogger LOG = NmspLogging.getLogger(HeadsetManager.class);
    boolean oem;
    OemHeadset oemHeadset;

    interface OemHeadset {
        void startVoiceRecognition();

        void stopVoiceRecognition();
    }
}
