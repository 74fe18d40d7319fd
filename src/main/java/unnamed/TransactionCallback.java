/*
 * Wraps a callback for one runner's transactions. onStop and onError first clear the runner's
 * current transaction and then forward the event. Result and recognizer events are forwarded only
 * when the wrapped callback implements that interface; otherwise they are dropped.
 */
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

    /**
     * Clears the slot only if it still holds this transaction, so a late end for an older
     * transaction leaves a newer running one in place.
     */
    private void ended(Transaction transaction) {
        if (runner.currentTransaction == transaction) {
            runner.currentTransaction = null;
        }
    }

    @Override
    public final void onStop(Transaction transaction) {
        // The slot is cleared before the callback runs, so a callback that starts the next
        // transaction finds currentTransaction null.
        ended(transaction);
        callback.onStop(transaction);
    }

    @Override
    public final void onError(Transaction transaction, int errorCode, String detail, String suggestion) {
        ended(transaction);
        callback.onError(transaction, errorCode, detail, suggestion);
    }

    @Override
    public final void onResult(Transaction transaction) {
        // A plain EventSource that takes no results gets nothing here, and no error is raised.
        if (callback instanceof ResultListener) {
            ((ResultListener) callback).onResult(transaction);
        }
    }

    @Override
    public final void onPartialResult(Transaction transaction) {
        if (callback instanceof RecognizerListener) {
            ((RecognizerListener) callback).onPartialResult(transaction);
        }
    }

    @Override
    public final void onRecognitionError(Transaction transaction) {
        if (callback instanceof RecognizerListener) {
            ((RecognizerListener) callback).onRecognitionError(transaction);
        }
    }

    @Override
    public final void resetFor(Transaction transaction) {
        if (callback instanceof RecognizerListener) {
            ((RecognizerListener) callback).resetFor(transaction);
        }
    }
}
