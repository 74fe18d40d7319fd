package app.core;

import android.content.Context;

import com.inkling.mobstory.MainActivity;

/**
 * Keeps a ChartboostAds built from the given activity.
 */
public final class AdHolder {

  private Context context;
  private ChartboostAds chartboostAds;

  public AdHolder(MainActivity activity){
      this.context = activity;
      this.chartboostAds = new ChartboostAds(this.context);
  }

}
