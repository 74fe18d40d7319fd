package app.core;

/**
 * Shows an interstitial; runs on the UI thread.
 */
final class LoadStoreItemsTask implements Runnable {
    private final StoreManager manager;

    LoadStoreItemsTask(StoreManager manager, Object listener) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.tracker.showAd();
    }
}
