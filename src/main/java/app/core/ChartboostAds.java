/*
 * Connects an activity to the Chartboost SDK. The constructor reads the app id and signature,
 * registers this object as delegate and starts a session; the lifecycle methods forward onStart,
 * onStop and onDestroy. Clicking, closing or dismissing an interstitial, closing the more-apps
 * view, and clearCaches each clear both caches and queue a fresh interstitial and more-apps load.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.Chartboost;

public final class ChartboostAds extends ChartboostDelegateBase implements Tracker {

  private String appId, appSignature;
  private Context context;
  public Chartboost chartboost;

  public ChartboostAds(Context context){

    this.context = context;
    // Both values are looked up by these keys through AdUtil.metaData.
    this.appId = AdUtil.metaData(this.context, "com.chartboost.appid");
    this.appSignature = AdUtil.metaData(this.context, "com.chartboost.app_signature");

    System.out.println(this.appId +"   "+this.appSignature);

    this.chartboost = Chartboost.sharedChartboost();
    // The context is cast to Activity here and in each lifecycle call, so the constructor must be
    // given an Activity or it throws ClassCastException.
    this.chartboost.onCreate((Activity) this.context, this.appId, this.appSignature, this);
    this.chartboost.startSession();
  }

  @Override
  public final void onStart(){
    this.chartboost.onStart((Activity) this.context);
  }

  @Override
  public final void onStop(){
    this.chartboost.onStop((Activity) this.context);
  }

  @Override
  public final void clearCaches(){
    this.chartboost.clearCache();
    this.chartboost.clearImageCache();
    this.chartboost.cacheInterstitial();
    this.chartboost.cacheMoreApps();
  }

  /**
   * Queues the next interstitial straight after showing one, so hasInterstitial can become true
   * again for a later call.
   */
  @Override
  public final void showAd(){
    this.chartboost.showInterstitial();
    this.chartboost.cacheInterstitial();
  }

  @Override
  public final void onDestroy(){
    this.chartboost.onDestroy((Activity) this.context);
  }

  @Override
  public final void didCacheInterstitial(String location) {}
  @Override
  public final void didFailToLoadInterstitial(String location) {}
  @Override
  public final void didClickInterstitial(String location) {
    // Same sequence as clearCaches, so the next showAd has a freshly requested interstitial.
    this.chartboost.clearCache();
    this.chartboost.clearImageCache();
    this.chartboost.cacheInterstitial();
    this.chartboost.cacheMoreApps();
  }
  @Override
  public final void didCloseInterstitial(String location){
    this.chartboost.clearCache();
    this.chartboost.clearImageCache();
    this.chartboost.cacheInterstitial();
    this.chartboost.cacheMoreApps();
  }
  @Override
  public final void didDismissInterstitial(String location){
    this.chartboost.clearCache();
    this.chartboost.clearImageCache();
    this.chartboost.cacheInterstitial();
    this.chartboost.cacheMoreApps();
  }

  @Override
  public final void didShowInterstitial(String location) {}
  // ChartBoost Delegate Callbacks

  @Override
  public final void didCacheMoreApps() {
    super.didCacheMoreApps();
  }

  @Override
  public final boolean hasInterstitial(){
      // True only once an interstitial has been cached, for example by one of the
      // cacheInterstitial calls above.
      return this.chartboost.hasCachedInterstitial();
  }

  @Override
  public final void didCloseMoreApps() {
    this.chartboost.clearCache();
    this.chartboost.clearImageCache();
    this.chartboost.cacheInterstitial();
    this.chartboost.cacheMoreApps();
  }

  @Override
  public final void didFailToLoadMoreApps() {
    super.didFailToLoadMoreApps();
  }
}
