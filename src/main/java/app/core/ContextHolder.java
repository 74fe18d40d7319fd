/*
 * Abstract base that keeps the Android Context and AdSize given at construction.
 */
package app.core;

import android.content.Context;

abstract class ContextHolder {
    private Context context;
    private AdSize adSize;

    public ContextHolder(Context context, AdSize adSize) {
        this.context = context;
        this.adSize = adSize;
    }
}
