/*
 * Result of a recognition request, reporting whether it succeeded.
 */
package app.core;

public interface SpeechResult {
  boolean isSuccess();
}
