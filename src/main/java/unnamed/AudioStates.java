package unnamed;

/**
 * Audio state used with an OEM headset.
 */
final class AudioStates {
    static int oemAudioState = 6;
}
