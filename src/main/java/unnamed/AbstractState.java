package unnamed;

/**
 * A state of a transaction. Every event has an empty default; each state overrides the ones it
 * handles. Entering a state that does not override enter() runs its onStart(); leaving one that
 * does not override exit() runs its stop().
 */
abstract class AbstractState {
    final StateOwner owner;

    AbstractState(StateOwner owner) {
        this.owner = owner;
    }

    public void enter() {
        onStart();
    }

    public void exit() {
        stop();
    }

    public void stop() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onError() {
    }

    public void onError(String text) {
    }

    public void onCancel() {
    }

    public void onBegin() {
    }

    public void onCreateFailed() {
    }

    public void sourceReady(String text) {
    }

    public void onResult(PdxFinalResponseMessage result) {
    }

    public void onNoSpeech() {
    }

    public void onTimeout() {
    }

    public void onEnter() {
    }

    public void onReset() {
    }

    public void onRelease() {
    }

    /** Ends the transaction with an error code and its two texts. */
    protected abstract void transition(int code, String name, String description);

    protected final void transition(int code) {
        transition(code, null, null);
    }

    protected final void transition(int code, String name) {
        transition(code, name, null);
    }
}
