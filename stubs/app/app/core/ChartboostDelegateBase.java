// Stand-in for the Chartboost ads SDK's delegate base class: every callback does nothing unless overridden.
package app.core;

public abstract class ChartboostDelegateBase {

    public void didCacheInterstitial(String location) {
    }

    public void didFailToLoadInterstitial(String location) {
    }

    public void didClickInterstitial(String location) {
    }

    public void didCloseInterstitial(String location) {
    }

    public void didDismissInterstitial(String location) {
    }

    public void didShowInterstitial(String location) {
    }

    public void didCacheMoreApps() {
    }

    public void didCloseMoreApps() {
    }

    public void didFailToLoadMoreApps() {
    }
}
