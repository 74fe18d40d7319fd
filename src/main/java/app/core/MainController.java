/*
 * Builds the app's core services from an activity: an ad manager, a config store that is loaded at
 * once and a sync worker that is started.
 */
package app.core;

import android.content.Context;

import com.inkling.mobstory.MainActivity;

public final class MainController {
    public Context context;
    public boolean ready;
    public AdManager adManager;
    public SyncWorker sync;
    public ConfigStore store;
    public Tracker tracker;

    public MainController(MainActivity activity, boolean isPaid) {
        this.context = activity;
        ready = false;
        adManager = new AdManager(activity, false);
        store = new ConfigStore(context);
        sync = new SyncWorker(context);
        // load runs before start, so the store has read its data by the time the worker begins.
        store.load();
        sync.start();
    }
}
