package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * What the Facebook tasks ask before they start the share activity.
 */
final class ShareUtils {

    static boolean isAvailable(Context context) {
        return AppUtils.isNetworkAvailable(context);
    }

    static Intent createIntent(Context context, Class<?> target) {
        return AppUtils.createIntent(context, target);
    }
}
