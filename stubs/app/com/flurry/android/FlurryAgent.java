// Stand-in for the Flurry analytics SDK: events stay on the device, in a list and in the log.
package com.flurry.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

    /**
     * Every event logged so far, as its name followed by its parameters, if any.
     */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void logEvent(String name) {
        events.add(name);
        Log.i("FlurryAgent", name);
    }

    public static void logEvent(String name, Map<String, String> parameters) {
        String event = name + " " + parameters;
        events.add(event);
        Log.i("FlurryAgent", event);
    }
}
