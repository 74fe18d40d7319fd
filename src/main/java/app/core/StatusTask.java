/*
 * A StatusTask runs a status request. createCommand yields a StatusCommand whose transaction is a
 * StateOwner on the runner's connection and whose result source is a StatusResponseHandler filling
 * a fresh StatusHolder. Success and failure both reach the listener through the single onComplete
 * callback.
 */
package app.core;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import unnamed.RequestManager;
import unnamed.ResultSource;
import unnamed.SpeechArgument;
import unnamed.StateOwner;
import unnamed.TransactionCallback;
import unnamed.TransactionRunner;

/**
 * A request whose answer is a status text (dialog and NLU). start() sends the command with its
 * arguments; the listener gets the status, or the error, on its handler.
 */
abstract class StatusTask extends SpeechKitTask<StatusSource> implements Request {
    final TaskCompleteListener listener;

    StatusTask(SpeechKitEngine speechKit, String command, TaskCompleteListener listener, Handler handler) {
        super(speechKit, command, handler);
        this.listener = listener;
    }

    /** Adds a non-null argument, then posts the command's creation, as SpeechRecognitionTask does. */
    final void prepare(String[] names, Object[] values) {
        // Names and values are paired by index, so values needs at least names.length entries. A
        // null value leaves that argument out of the command.
        for (int i = 0; i < names.length; i++) {
            if (values[i] != null) {
                arguments.add(new SpeechArgument(names[i], values[i]));
            }
        }
        // The creation is posted with no delay, and then the task drops its reference to
        // startRunnable.
        unnamed.Tasks.post(startRunnable, 0);
        startRunnable = null;
    }

    @Override
    protected final SpeechCommand createCommand(TransactionRunner runner, String name, ArrayList arguments) {
        return new StatusCommand(runner, name, arguments);
    }

    final class StatusCommand extends SpeechCommand<StatusSource> {

        StatusCommand(TransactionRunner runner, String name, ArrayList arguments) {
            super(runner, name, arguments);
        }

        @Override
        protected final StateOwner createTransaction(TransactionRunner runner, String commandText,
                List arguments, ResultSource resultSource, TransactionListener transactionListener) {
            // Once ReleaseTask has marked the runner invalid, no transaction is created and null
            // is returned.
            if (!runner.valid) {
                return null;
            }
            // One transaction runs per runner, so whichever is running, recognition or status, is
            // cancelled before this one replaces it as currentTransaction.
            if (runner.currentTransaction != null) {
                runner.currentTransaction.cancel();
            }
            // This opens the connection if it is not open yet, as StartSessionTask does.
            runner.prepare();
            StateOwner request = new StateOwner(runner.connection, null, commandText, arguments,
                    new TransactionCallback(runner, transactionListener), (RequestManager.Listener) resultSource);
            runner.currentTransaction = request;
            return request;
        }

        @Override
        protected final ResultSource createResultSource() {
            // Each command gets its own StatusHolder, which becomes the StatusSource handed to
            // onResult.
            return new StatusResponseHandler(new StatusHolder());
        }

        @Override
        protected final void onResult(final StatusSource result) {
            post(new Runnable() {
                public final void run() {
                    // Success carries a null error and onError carries a null result, so the
                    // listener tells the outcomes apart by which argument is null.
                    listener.onComplete(StatusTask.this, result, null);
                }
            });
        }

        @Override
        protected final void onError(final RequestError error) {
            post(new Runnable() {
                public final void run() {
                    listener.onComplete(StatusTask.this, null, error);
                }
            });
        }
    }
}
