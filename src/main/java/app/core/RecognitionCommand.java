/*
 * Sends a speech command's result and error callbacks back to its owning recognition task. Each
 * one is posted to the task, and the task's listener is called from there.
 */
package app.core;

import java.util.ArrayList;

final class RecognitionCommand extends SpeechCommandBase {
    final SpeechRecognitionTask owner;

    RecognitionCommand(
            final SpeechRecognitionTask owner,
            final unnamed.TransactionRunner transactionRunner,
            final String command,
            final ArrayList arguments
    ) {
        super(transactionRunner, command, arguments);
        this.owner = owner;
    }

    @Override
    protected final void onResult(final Object result) {
        // The result is cast to SpeechResult, and ResultDispatch makes the listener call.
        owner.post(new ResultDispatch(this, (SpeechResult) result));
    }

    @Override
    protected final void onError(final RequestError error) {
        // The listener is read when the posted runnable runs, so a listener cleared before then is
        // skipped.
        owner.post(new Runnable() {
            public final void run() {
                if (owner.listener != null)
                    owner.listener.onError(owner, error);
            }
        });
    }
}
