package app.core;

import com.chartboost.sdk.Chartboost;

/**
 * Shows the ad network's more-apps page; runs on the UI thread. The page needs only the shared
 * Chartboost, which StoreManager's tracker has already started.
 */
final class TopGamesTask implements Runnable {

    TopGamesTask(StoreManager manager) {
    }

    @Override
    public final void run() {
        Chartboost.sharedChartboost().showMoreApps();
    }
}
