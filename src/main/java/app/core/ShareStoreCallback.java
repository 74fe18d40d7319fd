/*
 * Counts successful Facebook story posts. On a null error it adds one to the shareStore preference
 * and flushes it so the count persists.
 */
package app.core;

import unnamed.GameSettings;

final class ShareStoreCallback implements FacebookResultListener {
    private ShareController controller;
    ShareStoreCallback(ShareController controller) {
        this.controller = controller;
    }
    @Override
    public final void onResult(String error) {
        if (error == null) {
            GameSettings.preferences.putInteger("shareStore",
                                                GameSettings.preferences.getInteger("shareStore") +
                                                        1);
            GameSettings.preferences.flush();
        }
    }
}
