/*
 * Static helpers over a shared libGDX Preferences store for flowers, lives, unlocked levels and
 * the current mode. Keys are made per WorldId by appending its toString to a base name, and
 * preferences must be set before any call.
 */
package unnamed;

import com.badlogic.gdx.Preferences;

import app.core.WorldId;
import app.core.MainGame;

public final class GameSettings {

    public static String reviewName = "review";
    public static Preferences preferences;
    public static String launchCountKey = "review_key";

    public static int getFlowers(WorldId mode) {
        // A null mode reads the base "flowers" key alone.
        if (mode != null)
            return preferences.getInteger("flowers" + mode.toString(), 0);
        else
            return preferences.getInteger("flowers", 0);
    }

    public static void addFlowers(WorldId t, int newValue) {
        // Adds to the stored total, so 3 stored plus 2 writes 5.
        newValue += getFlowers(t);
        preferences.putInteger("flowers" + t.toString(), newValue);
        preferences.flush();
    }

    public static void addLives(int amount, MainGame context) {
        int current = preferences.getInteger("lifes", 5);
        int newValue = amount + current;
        // Out-of-range results are dropped, not clamped: 4 lives plus 2 makes 6, so nothing
        // changes.
        if (newValue > 5 || newValue < 0)
            return;

        preferences.putInteger("lifes", newValue);
        preferences.flush();

        // Below the cap of 5, the host's life timer is started.
        if (preferences.getInteger("lifes", 5) < 5) {
            context.host.startLifeTimer();
        }

    }

    public static void unlockLevel(WorldId type, int maxLvl) {
        int currentMaxLevel = preferences.getInteger("unlockedLevels" + type.toString(), 0);
        // Advances one level per call: stored 3 with maxLvl 4 gives 4, and maxLvl 3 (a replay of
        // the last cleared level) changes nothing.
        if (maxLvl <= currentMaxLevel)
            return;

        preferences.putInteger("unlockedLevels" + type.toString(), currentMaxLevel + 1);
        preferences.flush();
    }

    public static int getFlowers(WorldId mode, int i) {
        // The level index follows the mode name with no separator.
        return preferences.getInteger("flowers" + mode.toString() + i, 0);
    }

    public static WorldId getCurrentMode() {
        int type = preferences.getInteger("currentUnlockedMode", 1);
        switch (type) {
            case 1:
                return WorldId.FIRST_SIGHT;
            case 2:
                return WorldId.RESCUE_FEB;
        }

        // Any other stored value falls back to FIRST_SIGHT.
        return WorldId.FIRST_SIGHT;
    }

}
