// Stand-in for the Chartboost ads SDK: there is no ad server here, so nothing is ever cached or shown.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import app.core.ChartboostDelegateBase;

public final class Chartboost {
    private static final Chartboost shared = new Chartboost();

    public static Chartboost sharedChartboost() {
        return shared;
    }

    /**
     * All arguments are ignored here, so the delegate never gets the callbacks the real SDK sends
     * it.
     */
    public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegateBase delegate) {
    }

    public void startSession() {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void clearCache() {
    }

    public void clearImageCache() {
    }

    public void cacheInterstitial() {
    }

    public void cacheMoreApps() {
    }

    public void showInterstitial() {
        Log.i("Chartboost", "showInterstitial: no interstitial cached");
    }

    public void showMoreApps() {
        Log.i("Chartboost", "showMoreApps: no more-apps page cached");
    }

    public boolean hasCachedInterstitial() {
        return false;
    }
}
