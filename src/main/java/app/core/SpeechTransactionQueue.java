/*
 * Plays queued text-to-speech requests one at a time. enqueueSpeech starts a request at once when
 * no transaction is active; otherwise it appends the request to queue. startSpeech cancels any
 * transaction the runner is already running, builds a TtsRequest wired to
 * SpeechTransactionCallback and starts it. The callback reports begin and done and then starts the
 * next queued request, or after an error reports every remaining request as done with that error.
 * transaction, currentRequest and lastError are shared with the callback, which resets them.
 */
package app.core;

import android.util.Log;

import unnamed.TransactionCallback;
import unnamed.TtsRequest;

final class SpeechTransactionQueue implements SpeechSession {
    private final unnamed.TransactionRunner transactionRunner;

    /**
     * Non-null while a request is in flight; enqueueSpeech uses it to choose between starting now
     * and queueing.
     */
    TtsRequest transaction;
    SpeechRequest currentRequest;
    final SpeechListener listener;
    /**
     * Set by the callback's onError and used on the next stop; startSpeech clears it before each
     * new request.
     */
    RequestError lastError;
    final unnamed.ObjectList queue;
    private final SpeechTransactionCallback callback;
    private String locale;

    @SuppressWarnings( { "unchecked" } )
    SpeechTransactionQueue(
            final unnamed.TransactionRunner transactionRunner,
            final String text,
            final String language,
            final SpeechListener listener
    ) {
        // The language becomes the locale stored in every request made by enqueueSpeech.
        this.locale = language;
        this.listener = listener;
        this.transactionRunner = transactionRunner;
        this.callback = new SpeechTransactionCallback(this);
        this.transaction = null;
        this.currentRequest = null;
        this.lastError = null;
        this.queue = new unnamed.ObjectList();
    }

    @Override
    public final void enqueueSpeech(String text, Object context) {
        SpeechRequest entry = new SpeechRequest(false, text, null, locale, context);
        // Example: a first call with nothing active starts speaking at once. A second call during
        // it goes into queue at index 0 and plays when the first one stops.
        if (transaction == null) {
            startSpeech(entry);
        } else {
            queue.items.add(entry);
        }
    }


    final class SpeechRequest {
        /**
         * From enqueueSpeech, voice is null and locale is the queue's locale.
         */
        SpeechRequest(boolean cancel, String text, String voice, String locale, Object context) {
        this.text = text;
        this.voice = voice;
        this.locale = locale;
        this.tag = context;
      }

      final String text;
      final String voice;
      final String locale;
      final Object tag;
    }

    /**
     * The listener hears the failed request first, then the queued requests in queue order, all
     * with the same error; the queue is empty afterwards.
     */
    final void finishSpeech(String text, Object context, RequestError lastError) {
        listener.onSpeakingDone(SpeechTransactionQueue.this, text, lastError, context);
        int count = this.queue.items.size();
        for (int i = 0; i < count; ++i) {
          SpeechRequest request = (SpeechRequest) this.queue.items.get(i);
          listener.onSpeakingDone(SpeechTransactionQueue.this, request.text, lastError, request.tag);
        }
        this.queue.items.clear();
    }

    final void startSpeech(SpeechRequest entry) {
        // When the runner is invalid, no transaction is made and the request is reported done at
        // once with a new RequestError.
        if (transactionRunner.valid) {
            lastError = null;
            unnamed.TransactionRunner runner = this.transactionRunner;
            TtsRequest transaction;
            if (!runner.valid) {
                transaction = null;
            } else {
                // cancel the running transaction before starting a new one
                if (runner.currentTransaction != null) {
                    runner.currentTransaction.cancel();
                }
                runner.prepare();
                transaction = new TtsRequest(runner.connection, runner.config, entry.text, entry.voice,
                                             entry.locale, false, new TransactionCallback(runner, callback));
                // Recording it on the runner lets the next startSpeech cancel it.
                runner.currentTransaction = transaction;
            }
            this.transaction = transaction;
            if (transaction == null) {
                Log.e("SpeechKit", LogFormatter.format(this, "Unable to create TTS transaction"));
                finishSpeech(entry.text, entry.tag, new RequestError(0, null, null));
            } else {
                currentRequest = entry;
                this.transaction.start();
            }
        } else {
            Log.e("SpeechKit", LogFormatter.format(this, "Unable to create TTS transaction. Transaction runner is invalid."));
            finishSpeech(entry.text, entry.tag, new RequestError(0, null, null));
        }
    }
}
