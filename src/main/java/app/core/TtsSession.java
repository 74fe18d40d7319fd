/*
 * Text-to-speech session bound to a SpeechKitEngine. The constructor posts a task that builds a
 * SpeechTransactionQueue from the engine's transactionRunner and the language. Its listener
 * reposts speaking-begin and speaking-done through the handler given to the superclass, so the
 * caller's listener receives them with this session as source. enqueueSpeech checks under
 * SpeechKitEngine.lock that the engine is active, checks the text, then posts the enqueue to
 * Tasks.
 */
package app.core;

import android.os.Handler;
import android.util.Log;

import unnamed.HandlerTask;
import unnamed.Tasks;

public final class TtsSession extends HandlerTask implements SpeechSession {
    final SpeechKitEngine engine; // package private for inner-class access
    private SpeechListener listener;
    SpeechTransactionQueue speechQueue;

    public TtsSession(
            SpeechKitEngine engine, final String text, final String language,
            SpeechListener listener, Handler listenerHandler) {
        super(listenerHandler);
        this.listener = listener;
        this.engine = engine;
        // The queue is created on the worker thread; its callbacks are forwarded through this dispatcher.
        Tasks.post(new Runnable() {
            @Override
            public final void run() {
                // speechQueue stays null until this task has run; enqueueSpeech() also goes through Tasks
                // instead of touching it directly.
                speechQueue = new SpeechTransactionQueue(TtsSession.this.engine.transactionRunner, null, language,
                        new SpeechListener() {
                            @Override
                            public final void onSpeakingBegin(SpeechSession session, final String spokenText,
                                    final Object userData) {
                                // The queue's own session argument is dropped; the caller's
                                // listener sees TtsSession.this.
                                post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // The listener is read under lock when the callback runs,
                                        // not when the queue was built.
                                        getListener().onSpeakingBegin(TtsSession.this, spokenText, userData);
                                    }
                                });
                            }

                            @Override
                            public final void onSpeakingDone(SpeechSession session, final String spokenText,
                                    final RequestError error, final Object userData) {
                                post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        getListener().onSpeakingDone(TtsSession.this, spokenText, error, userData);
                                    }
                                });
                            }
                        });
            }
        }, 0);
    }

	final SpeechListener getListener() {
		synchronized (lock) {
			return listener;
		}
	}

    @Override
    public final void enqueueSpeech(final String text, final Object context) {
    	synchronized (SpeechKitEngine.lock) {
    		// Throws before anything is queued once release has cleared active; the lock is let go
    		// before the text check and post below.
    		if (!engine.active) {
    			RuntimeException e = new IllegalStateException("SpeechKit instance is released");
    			Log.e("SpeechKit", LogFormatter.format(null, e.getMessage()));
    			throw e;
    		}
    	}
    	SpeechKitEngine.checkText(text, "text");
        Tasks.post(new Runnable() {
            @Override
            public void run() {
                // text and context are final locals captured by the task, which runs later from
                // Tasks.
                speechQueue.enqueueSpeech(text, context);
            }
        }, 0);
    }}
