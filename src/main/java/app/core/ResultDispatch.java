/*
 * Posted runnable that delivers one recognition result to the owning task's listener. It does
 * nothing if no listener is set when it runs.
 */
package app.core;

final class ResultDispatch implements Runnable {
    private RecognitionCommand outer;

    private SpeechResult result;

    ResultDispatch(RecognitionCommand outer, SpeechResult result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public final void run() {
        if (outer.owner.listener != null) {
            outer.owner.listener.onResults(outer.owner, result);
        }
    }
}
