/*
 * Receives events from the TTS transaction and drives SpeechTransactionQueue. A result reports
 * that speaking began, an error is stored, and a stop either moves to the next queued request or
 * flushes the queue with the stored error. Each event is ignored unless its transaction is still
 * the queue's current one, so a cancelled or replaced transaction cannot disturb the queue.
 */
package app.core;

public final class SpeechTransactionCallback implements unnamed.ResultListener {
  private SpeechTransactionQueue owner;

  SpeechTransactionCallback(final SpeechTransactionQueue owner) {
    this.owner = owner;
  }

  @Override
  public final void onResult(final unnamed.Transaction transaction) {
    if (this.owner.transaction == transaction) {
      owner.listener.onSpeakingBegin(owner, owner.currentRequest.text, owner.currentRequest.tag);
    }
       
  }

  @Override
  public final void onStop(final unnamed.Transaction transaction) {
      if (this.owner.lastError != null) {
          // There is an error, we need to clear all the pending messages
          if (owner.transaction == transaction) {
              // finishSpeech reports the error for the current request and every queued one, then
              // clears the queue. The state reset below lets the next enqueueSpeech start at once.
              final SpeechTransactionQueue.SpeechRequest request = owner.currentRequest;
              final RequestError error = owner.lastError;
              owner.finishSpeech(request.text, request.tag, error);

              owner.transaction = null;
              owner.currentRequest = null;
              owner.lastError = null;
          }
      } else {
          if (this.owner.transaction == transaction) {
              owner.listener.onSpeakingDone(owner, owner.currentRequest.text, null, owner.currentRequest.tag);

              final unnamed.ObjectList queue = owner.queue;
              if (queue.items.size() <= 0) {
                  owner.transaction = null;
                  owner.currentRequest = null;
              } else {
                  // Requests are taken from the front, so speech plays in the order it was
                  // enqueued.
                  final SpeechTransactionQueue.SpeechRequest request = (SpeechTransactionQueue.SpeechRequest) queue.items.remove(0);
                  owner.startSpeech(request);
              }
          }
      }
  }

  @Override
  public final void onError(
          final unnamed.Transaction transaction,
          final int errorCode,
          final String item,
          final String suggestion
  ) {
      if (this.owner.transaction == transaction) {
          owner.lastError = new RequestError(errorCode, item, suggestion);
      }
       
  }
}
