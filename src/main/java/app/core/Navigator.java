/*
 * Declares the calls the game makes on its Android host: sharing, Facebook, the lives timer,
 * messages, analytics events, ads and links to other games.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the game asks of its Android host; ShareController answers every call.
 */
public interface Navigator {
    void share();

    ArrayList<String> listInstalledApps();

    void openGame(String gameId);

    void connectFacebook();

    void postToFacebook();

    void inviteFriends20();

    void inviteFriends50();

    void startLifeTimer();

    boolean isLivesEnabled();

    String getTimerText();

    void showMessage(String message, String key, boolean showCheck);

    /**
     * Gives the host the MainGame it calls back into.
     */
    void setCallback(MainGame callback);

    void unlockAchievement(String name);

    void showEdit();

    void showPost();

    void showMessage(String text);

    void logEvent(String key);

    /**
     * LevelScreen passes a one-entry map here, such as "replay" mapped to " Level 3".
     */
    void logEvent(String key, HashMap<String, String> params);

    void showAd();

    void showRateDialog();

    void openTopGames();
}
