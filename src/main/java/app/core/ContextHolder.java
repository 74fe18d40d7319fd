package app.core;

import android.content.Context;

/**
 * Stores an Android context and an AdSize. Both fields are private and are never read here.
 */
abstract class ContextHolder {
    private Context context;
    private AdSize callback;

    public ContextHolder(Context context, AdSize callback) {
        this.context = context;
        this.callback = callback;
    }
}
