package app.core;

/**
 * Interstitial ads and their activity lifecycle.
 */
public interface Tracker {
    void onStart();

    void onStop();

    void clearCaches();

    void showAd();

    void onDestroy();

    boolean hasInterstitial();
}
