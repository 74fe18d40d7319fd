package app.core;

import android.content.Context;
import android.widget.Toast;

/**
 * Short notices to the user.
 */
final class Notifier {

    static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
