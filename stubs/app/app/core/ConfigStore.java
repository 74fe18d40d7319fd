// Stand-in for the settings store of the outside library MainController starts (not in the tree; no server here): there is nothing to load.
package app.core;

import android.content.Context;

public final class ConfigStore {

    public ConfigStore(Context context) {
    }

    public void load() {
    }
}
