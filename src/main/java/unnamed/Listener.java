package unnamed;

/**
 * A callback handed to the audio engine interface RecognizerCallbacks, which nothing implements.
 */
public interface Listener {
}
