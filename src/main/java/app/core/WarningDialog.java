/*
 * Runnable that builds and shows a warning dialog on the controller's activity, with the given
 * message and an Ok button that only closes it. When showCheck is set, it adds a do-not-show-again
 * checkbox whose listener stores the key, so later calls with that key are skipped.
 */
package app.core;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.LinearLayout;

final class WarningDialog implements Runnable {
    private ShareController controller;
    private final boolean showCheck;
    private final String key;
    private final String message;

    WarningDialog(ShareController controller, boolean showCheck, String key, String message) {
        this.controller = controller;
        this.showCheck = showCheck;
        this.key = key;
        this.message = message;
    }

    @Override
    public final void run() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(controller.activity);
        if (showCheck) {
            CheckBox checkBox = new CheckBox(controller.activity);
            checkBox.setText("do not show again.");
            // Ticking the box saves the key at once, however the dialog is closed afterwards.
            checkBox.setOnCheckedChangeListener(new DoNotShowListener(this, key));
            LinearLayout layout = new LinearLayout(controller.activity);
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT
            ));
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(checkBox);
            dialog.setView(layout);
        }
        dialog.setTitle("warning");
        dialog.setMessage(message);
        dialog.setPositiveButton("Ok", null);
        dialog.show();
    }
}
