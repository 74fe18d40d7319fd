package unnamed;

/**
 * Hands a transaction's events to its owner's callback and, when the transaction ends, clears it
 * as the runner's current transaction. Begin and recognizer events reach callbacks that take them.
 */
public final class TransactionCallback implements RequestCallback, ResultListener, RecognizerListener {
    private final TransactionRunner runner;
    private final EventSource callback;

    public TransactionCallback(TransactionRunner runner, EventSource callback) {
        this.runner = runner;
        this.callback = callback;
    }

    private void ended(Transcript transcript) {
        if (runner.currentTransaction == transcript) {
            runner.currentTransaction = null;
        }
    }

    @Override
    public final void onStop(Transcript transcript) {
        ended(transcript);
        callback.onStop(transcript);
    }

    @Override
    public final void onError(Transcript transcript, int errorCode, String detail, String suggestion) {
        ended(transcript);
        callback.onError(transcript, errorCode, detail, suggestion);
    }

    @Override
    public final void onResult(Transcript transcript) {
        if (callback instanceof ResultListener) {
            ((ResultListener) callback).onResult(transcript);
        }
    }

    @Override
    public final void onPartialResult(Transcript transcript) {
        if (callback instanceof RecognizerListener) {
            ((RecognizerListener) callback).onPartialResult(transcript);
        }
    }

    @Override
    public final void onRecognitionError(Transcript transcript) {
        if (callback instanceof RecognizerListener) {
            ((RecognizerListener) callback).onRecognitionError(transcript);
        }
    }

    @Override
    public final void resetFor(Transcript transcript) {
        if (callback instanceof RecognizerListener) {
            ((RecognizerListener) callback).resetFor(transcript);
        }
    }
}
