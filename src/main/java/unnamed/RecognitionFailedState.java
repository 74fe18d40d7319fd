package unnamed;

/**
 * Final state of a recognition that failed: the recorder is stopped (when it may still run), the
 * query closed and the error reported.
 */
final class RecognitionFailedState extends RecognizerState {
    private final int code;
    private final String name;
    private final String description;
    private final boolean stopRecorder;

    public RecognitionFailedState(Machine machine, int code, String name, String description, boolean stopRecorder) {
        super(machine);
        this.code = code;
        this.name = name;
        this.description = description;
        this.stopRecorder = stopRecorder;
    }

    @Override
    public final void enter() {
        if (stopRecorder && machine.recorder != null) {
            machine.recorder.stop();
            machine.recorder = null;
        }
        machine.close();
        getRecognizer().onError(machine, code, name, description);
    }
}
