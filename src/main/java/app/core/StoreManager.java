package app.core;

import com.inkling.mobstory.MainActivity;

/**
 * Front of the ads: keeps the activity the ad tasks run on and the interstitial tracker.
 */
public final class StoreManager {
    public final MainActivity activity;
    public final Tracker tracker;

    public StoreManager(MainActivity activity, boolean isPaid) {
        this.activity = activity;
        this.tracker = new ChartboostAds(activity);
    }
}
