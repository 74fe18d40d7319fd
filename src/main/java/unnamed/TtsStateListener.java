package unnamed;

/**
 * Hands the player's events to the request's current state. The states name them crosswise: a
 * state's onStop handles the start of playback and its onStart the end of it.
 */
final class TtsStateListener implements StateListener {
    private final TtsRequest request;

    TtsStateListener(TtsRequest request) {
        this.request = request;
    }

    @Override
    public final void onStart() {
        request.state.onStop();
    }

    @Override
    public final void onStop() {
        request.state.onStart();
    }

    @Override
    public final void onError() {
        request.state.onError();
    }
}
