package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class AdUtil {

    public static void runAsync(Context context, Runnable task) {
        new Thread(task).start();
    }

    /**
     * The gifts the user already acted on, as trackGiftAction stored them; empty, never null.
     */
    public static ArrayList<String> loadActedOnGiftIds(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ad_network_pref", Context.MODE_PRIVATE);
        return new ArrayList<String>(prefs.getStringSet("gift_actions", new HashSet<String>()));
    }

    /**
     * Remembers the gift, so the gift dialog skips it from now on, and opens its store page.
     */
    public static void trackGiftAction(Context context, int which, String giftId) {
        SharedPreferences prefs = context.getSharedPreferences("ad_network_pref", Context.MODE_PRIVATE);
        Set<String> gifts = new HashSet<String>(prefs.getStringSet("gift_actions", new HashSet<String>()));
        gifts.add(giftId);
        prefs.edit().putStringSet("gift_actions", gifts).commit();
        AppUtils.openMarketPage(context, 0, giftId);
    }

    /**
     * A string from the manifest's application meta-data; null when it is not there.
     */
    public static String metaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
