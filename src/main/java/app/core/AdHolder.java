package app.core;

import android.content.Context;

import com.inkling.mobstory.MainActivity;

/**
 * Keeps an AdController built from the given activity.
 */
public final class AdHolder {

  private Context context;
  private ChartboostAds adManager;

  public AdHolder(MainActivity activity){
      this.context = activity;
      this.adManager = new ChartboostAds(this.context);
  }

}
