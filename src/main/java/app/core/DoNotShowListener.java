/*
 * Listens to the do-not-show-again checkbox. Once it is ticked, it stores true under the given
 * preference key, so showMessage skips that warning on later calls.
 */
package app.core;

import android.widget.CompoundButton;

import unnamed.GameSettings;

final class DoNotShowListener implements CompoundButton.OnCheckedChangeListener {
    private WarningDialog dialog;
    private final String key;
    DoNotShowListener(WarningDialog dialog, String key) {
        this.dialog = dialog;
        this.key = key;
    }
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Unticking stores nothing, so a key that has been set stays true.
        if (checked) {
            GameSettings.preferences.putBoolean(key, true);
            GameSettings.preferences.flush();
        }
    }
}
