package app.core;

import unnamed.GameSettings;

/**
 * Gives the 10 flowers of the share achievement when the store share count reaches 20.
 */
final class ShareCompleteListener implements FacebookResultListener {
    private ShareController controller;

    ShareCompleteListener(ShareController controller) {
        this.controller = controller;
    }

    @Override
    public final void onResult(String error) {
        if (error == null && GameSettings.preferences.getInteger("shareStore", 0) == 20) {
            GameSettings.addFlowers(GameSettings.getCurrentMode(), 10);
        }
    }
}
