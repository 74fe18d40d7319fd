package unnamed;

import android.os.Handler;

/**
 * Delivers to the caller: everything posted here runs on the caller's Handler.
 */
public class HandlerTask {
    protected final Object lock = new Object();
    private final Handler handler;

    public HandlerTask(Handler handler) {
        this.handler = handler;
    }

    public final void post(Runnable runnable) {
        handler.post(runnable);
    }
}
