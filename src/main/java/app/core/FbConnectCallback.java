/*
 * Handles the result of the Facebook connect task, where a null error means success. The first
 * success sets the isFbConnect flag and grants two flowers in the current mode.
 */
package app.core;

import unnamed.GameSettings;

final class FbConnectCallback implements FacebookResultListener {
    private ShareController controller;
    FbConnectCallback(ShareController controller) {
        this.controller = controller;
    }
    @Override
    public final void onResult(String error) {
        if (error != null)
            return;

        boolean isFbConnect = GameSettings.preferences.getBoolean("isFbConnect", false);

        // The stored flag makes the reward one-time, so later successful connects change nothing.
        if (!isFbConnect) {
            GameSettings.preferences.putBoolean("isFbConnect", true);
            GameSettings.preferences.flush();
            GameSettings.addFlowers(GameSettings.getCurrentMode(), 2);
        }
    }
}
