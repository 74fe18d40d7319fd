/*
 * Forwards an audio player's play, stop and error events to its TTS request's state listener by
 * posting each one to the single speech worker. The listener therefore runs on that thread in
 * posting order, not on the caller's thread, and errors are logged first.
 */
package unnamed;

import android.util.Log;

import app.core.LogFormatter;

/**
 * The TTS request's player listener: hands each player event to the request's state listener.
 */
public final class TtsPlayerListener implements PlayerListener {

    /**
     * Leaves owner null, so each event then passes null to TtsRequest.getStateListener.
     */
    public TtsPlayerListener() {
        this.owner = null;
    }

    final TtsRequest owner;


    TtsPlayerListener(final TtsRequest request) {
        super();
        this.owner = request;
    }

    @Override
    public final void onPlay(final Object object) {
        // The state listener is called through Tasks.post with delay 0, not directly.
        Tasks.post(new Runnable() {

            @Override
            public final void run() {
                TtsRequest.getStateListener(owner).onStart();
            }

        }
                , 0);
    }

    @Override
    public final void onStop(final Object object) {
        Tasks.post(new Runnable() {

            @Override
            public final void run() {
                TtsRequest.getStateListener(owner).onStop();
            }

        }
                , 0);
    }

    @Override
    public final void onError(final Object object) {
        // Logged on the calling thread, before the listener's post is queued.
        Log.e("SpeechKit", LogFormatter.format(owner, "Player error"));

        Tasks.post(new Runnable() {

            @Override
            public final void run() {
                TtsRequest.getStateListener(owner).onError();
            }

        }
                , 0);
    }

}
