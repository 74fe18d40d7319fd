// Stand-in for the maker's gift (cross-promotion) server client: the listener a fetch reports to.
package app.core;

import java.util.ArrayList;

public interface GiftFetchListener {
    void onGiftsFetched(ArrayList gifts);

    void onGiftsFetchFailed();
}
