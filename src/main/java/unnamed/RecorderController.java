package unnamed;

/**
 * The machine's recorder and whether it was started; listener hears the recorder's events.
 */
final class RecorderController {
    boolean started;
    AudioRecorder recorder;
    final Machine listener;

    RecorderController(Machine listener) {
        this.listener = listener;
    }
}
