// Stand-in for the background sync of the outside library MainController starts (not in the tree; no server here): there is nothing to sync.
package app.core;

import android.content.Context;

public final class SyncWorker {

    public SyncWorker(Context context) {
    }

    public void start() {
    }
}
