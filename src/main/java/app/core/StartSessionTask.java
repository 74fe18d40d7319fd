package app.core;

/**
 * Opens the engine's connection to the server, if it is not open yet.
 */
final class StartSessionTask implements Runnable {
    private final SpeechKitEngine engine;

    StartSessionTask(SpeechKitEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        if (engine.transactionRunner.valid) {
            engine.transactionRunner.prepare();
        }
    }
}
