// Stand-in for the maker's gift (cross-promotion) server address: there is no server here, so it names none.
package app.core;

import android.content.Context;

public final class GiftUrlBuilder {
    public final String url;

    public GiftUrlBuilder(Context context) {
        this.url = null;
    }
}
