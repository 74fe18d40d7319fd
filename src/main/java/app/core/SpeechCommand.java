/*
 * Runs a speech command as at most one transaction per instance. execute checks the runner, asks
 * the subclass for a result source and a transaction, then starts the transaction.
 * TransactionListener later calls onResult or onError and compares callbacks against the
 * package-visible transaction field. A failed creation leaves started false, so execute may be
 * called again.
 */
package app.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

abstract class SpeechCommand<ResultType> {

    private final unnamed.TransactionRunner runner;
    private final String commandText;
    private final List<unnamed.SpeechArgument> arguments;
    private final TransactionListener listener;

    unnamed.StateOwner transaction;
    unnamed.ResultSource<ResultType> resultSource;
    private boolean started;

    SpeechCommand(unnamed.TransactionRunner runner, String commandText, ArrayList<unnamed.SpeechArgument> arguments) {
        this.runner = runner;
        this.commandText = commandText;
        this.arguments = arguments;

        listener = new TransactionListener(this);
        started = false;
    }

    public final void execute() {
        // The runner check comes before the started check, so an invalid runner reports an error
        // even after a transaction has started.
        if (!runner.valid) {
            Log.e("SpeechKit", LogFormatter.format(this, "Unable to create command transaction. Transaction runner is invalid."));
            onError(new app.core.RequestError(0, null, null));
            return;
        }
        if (started) return;

        resultSource = createResultSource();
        transaction = createTransaction(runner, commandText, arguments, resultSource, listener);
        if (transaction == null) {
            Log.e("SpeechKit", LogFormatter.format(this, "Unable to create command transaction"));
            onError(new app.core.RequestError(0, null, null));
            return;
        }

        // started is set only once a transaction exists, so a failed attempt does not block a
        // retry.
        started = true;
        transaction.start();
    }

    protected abstract unnamed.StateOwner createTransaction(unnamed.TransactionRunner runner,
            String commandText,
            List<unnamed.SpeechArgument> arguments, unnamed.ResultSource<ResultType> resultSource,
            TransactionListener listener);

    protected abstract unnamed.ResultSource<ResultType> createResultSource();

    protected abstract void onResult(ResultType result);

    protected abstract void onError(app.core.RequestError error);

}
