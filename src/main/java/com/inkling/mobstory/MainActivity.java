package com.inkling.mobstory;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import app.core.MainGame;
import app.core.ReminderReceiver;
import app.core.ShareController;

/**
 * Starts the game with its Android host.
 */
public class MainActivity extends AndroidApplication {

    private ShareController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new ShareController(this);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        initialize(new MainGame(controller), config);
    }

    @Override
    protected void onStart() {
        super.onStart();
        controller.storeManager.tracker.onStart();
    }

    /**
     * Also sets the reminder: a day after the game stops, ReminderReceiver posts its notification.
     * The alarm is one pending intent, so each stop moves it to a day after that stop.
     */
    @Override
    protected void onStop() {
        super.onStop();
        controller.storeManager.tracker.onStop();
        PendingIntent reminder = PendingIntent.getBroadcast(this, 0, new Intent(this, ReminderReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, reminder);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.storeManager.tracker.onDestroy();
    }
}
