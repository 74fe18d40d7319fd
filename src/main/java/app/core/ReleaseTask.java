package app.core;

import unnamed.TransactionRunner;

/**
 * Invalidates the engine's runner, cancels its running transaction and closes the connection.
 */
final class ReleaseTask implements Runnable {
    private final SpeechKitEngine engine;

    ReleaseTask(SpeechKitEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        TransactionRunner runner = engine.transactionRunner;
        runner.valid = false;
        if (runner.currentTransaction != null) {
            runner.currentTransaction.cancel();
            runner.currentTransaction = null;
        }
        runner.connection.disconnect();
    }
}
