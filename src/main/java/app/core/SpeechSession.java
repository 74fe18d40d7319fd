/*
 * Queues text to speak and reports when each item begins and is done, with any error and the
 * caller's context.
 */
package app.core;

public interface SpeechSession {
  interface SpeechListener {
    void onSpeakingBegin(SpeechSession session, String text, Object context);
    void onSpeakingDone(SpeechSession session, String text, RequestError error, Object context);
  }

  void enqueueSpeech(String text, Object context);
}
