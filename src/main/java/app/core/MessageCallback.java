/*
 * Handles the result of a Facebook invite and grants flowers at most once for each friend count,
 * remembering the grant in preferences.
 */
package app.core;

import unnamed.GameSettings;

/**
 * Rewards the first successful invite of 20 friends (2 flowers) or 50 friends (5 flowers) only.
 */
final class MessageCallback implements FacebookResultListener {
    private ShareController controller;
    private final int friends;

    MessageCallback(ShareController controller, int friends) {
        this.controller = controller;
        this.friends = friends;
    }

    @Override
    public final void onResult(String error) {
        // A non-null error means the invite failed, so nothing is recorded or granted.
        if (error != null)
            return;

        // Example: friends 20 gives the key "20TimesShared".
        String key = friends + "TimesShared";
        if (!GameSettings.preferences.getBoolean(key, false)) {
            // The flag is written and flushed before the grant, so a later success finds it true
            // and grants nothing.
            GameSettings.preferences.putBoolean(key, true);
            GameSettings.preferences.flush();
            // Any count other than 20 gets 5 flowers.
            GameSettings.addFlowers(GameSettings.getCurrentMode(), friends == 20 ? 2 : 5);
        }
    }
}
