package app.core;

/**
 * Closes the engine's connection; the next request opens it again.
 */
final class StopSessionTask implements Runnable {
    private final SpeechKitEngine engine;

    StopSessionTask(SpeechKitEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        engine.transactionRunner.connection.disconnect();
    }
}
