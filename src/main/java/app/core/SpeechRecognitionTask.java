/*
 * Speech task whose command is a RecognitionCommand, so results and errors reach the listener
 * stored here. The constructor posts the command-creating runnable and then nulls it, so it is
 * never posted twice.
 */
package app.core;

import android.os.Handler;

import java.util.ArrayList;

public final class SpeechRecognitionTask extends SpeechKitTask<SpeechResult>
        implements Request {
    Request.ResultListener listener;
    boolean started;

    public SpeechRecognitionTask(
            final SpeechKitEngine speechKit, final Request.ResultListener listener, final Handler handler) {
        // The engine's recognition command serves as the command name.
        super(speechKit, speechKit.config.recognitionCommand, handler);
        // The listener is written under the lock because RecognitionCommand reads it from posted
        // runnables.
        synchronized (lock) {
            this.listener = listener;
        }
        started = false;
        if (startRunnable != null) {
          unnamed.Tasks.post(startRunnable, 0);
          startRunnable = null;
        }
    }

    @Override
    protected final SpeechCommand createCommand(
            final unnamed.TransactionRunner runner,
            final String name,
            final ArrayList arguments
    ) {
        return new RecognitionCommand(this, runner, name, arguments);
    }

    @Override
    public final void start() {
        // Forwards to the base start, with its engine-active check, only when started is true.
        if (started) super.start();
    }
}
