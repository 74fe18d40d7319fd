package app.core;

/**
 * Passes the invite result on to the invite's own listener.
 */
final class InviteResultHandler implements FacebookResultListener {
    private InviteTask task;
    private final FacebookResultListener listener;

    InviteResultHandler(InviteTask task, FacebookResultListener listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public final void onResult(String error) {
        if (listener != null)
            listener.onResult(error);
    }
}
