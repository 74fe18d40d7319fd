package app.core;

import android.os.Handler;

/**
 * NLU request: the server is asked to interpret a topic with the model at a URL.
 */
public final class NluSession extends StatusTask implements NluRequest {

    NluSession(SpeechKitEngine speechKit, String nluURL, String nluTopic, NluListener listener, Handler handler) {
        super(speechKit, "NLU_CMD", listener, handler);
        prepare(new String[] { "nlu_url", "nlu_topic" }, new Object[] { nluURL, nluTopic });
    }
}
