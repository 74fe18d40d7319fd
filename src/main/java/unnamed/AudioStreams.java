package unnamed;

/**
 * Audio stream type of Bluetooth SCO (AudioManager.STREAM_BLUETOOTH_SCO).
 */
final class AudioStreams {
    static final int SCO = 6;
}
