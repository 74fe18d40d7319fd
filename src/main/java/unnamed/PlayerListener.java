package unnamed;

/**
 * Told by an audio player when playback starts, when it has played everything, and when it fails.
 */
public interface PlayerListener {
    void onPlay(Object player);

    void onStop(Object player);

    void onError(Object player);
}
