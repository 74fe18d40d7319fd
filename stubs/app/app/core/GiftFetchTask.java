// Stand-in for the maker's gift (cross-promotion) server client: there is no network here, so every fetch fails.
package app.core;

public final class GiftFetchTask extends Thread {
    public GiftFetchListener listener;

    public GiftFetchTask(String packagePrefix, String url) {
    }

    @Override
    public void run() {
        listener.onGiftsFetchFailed();
    }
}
