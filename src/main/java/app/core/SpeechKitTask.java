/*
 * Base for speech tasks that run a command built by a subclass. The constructor prepares
 * startRunnable, which creates the command from the engine's transaction runner, the name and an
 * argument list that starts empty; a subclass must post it. start then checks that the engine is
 * still active and posts the command's execute. The command must therefore already exist when that
 * posted runnable runs.
 */
package app.core;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;

abstract class SpeechKitTask<ResultType> extends unnamed.HandlerTask {
    final SpeechKitEngine speechKit;
    final ArrayList arguments;
    final String name;
    SpeechCommand<ResultType> command;
    Runnable startRunnable;

    SpeechKitTask(final SpeechKitEngine speechKit, final String name, final Handler handler) {
        super(handler);
        this.name = name;
        this.arguments = new ArrayList();
        this.speechKit = speechKit;
        startRunnable = new Runnable() {
          public final void run() {
            command = createCommand(speechKit.transactionRunner, name, arguments);
          }
        };
    }

    protected abstract SpeechCommand createCommand(
            unnamed.TransactionRunner transactionRunner, String name, ArrayList arguments
    );

    public void start() {
        synchronized (SpeechKitEngine.lock) {
            // Checked under the shared engine lock; a released engine logs an error and throws
            // instead of posting work.
            if (!speechKit.active) {
                IllegalStateException error = new IllegalStateException("SpeechKit instance is released");
                Log.e("SpeechKit", LogFormatter.format(null, error.getMessage()));
                throw error;
            }
        }
        unnamed.Tasks.post(new Runnable() {
            public final void run() {
                command.execute();
            }
        }, 0);
    }
}
