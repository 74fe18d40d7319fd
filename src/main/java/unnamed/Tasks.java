package unnamed;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The speech layer's one worker thread. Everything the engine, its sessions, transactions and
 * states do runs here, in the order it was posted; delayed posts run once their delay is over.
 * It is also the Dispatcher the call log hands its events to.
 */
public final class Tasks implements Dispatcher {
    public static final Tasks dispatcher = new Tasks();

    private static ScheduledThreadPoolExecutor executor;
    private static Thread thread;

    private Tasks() {
    }

    public static synchronized void post(Runnable task, long delay) {
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                public final Thread newThread(Runnable runnable) {
                    thread = new Thread(runnable, "SpeechKit worker");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        executor.schedule(task, delay, TimeUnit.MILLISECONDS);
    }

    /** The worker ends after the tasks already posted; a later post starts a new one. */
    public static synchronized void shutdown() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    @Override
    public final void stop() {
        shutdown();
    }

    @Override
    public final Thread getThread() {
        synchronized (Tasks.class) {
            return thread;
        }
    }

    @Override
    public final void dispatch(final Object event, final Handler handler, final Thread serviceThread) {
        post(new Runnable() {
            public final void run() {
                handler.handle(event, serviceThread);
            }
        }, 0);
    }

    @Override
    public final void schedule(Task task, long delay) {
        post(task, delay);
    }

    @Override
    public final boolean cancel(Task task) {
        boolean pending = !task.cancelled;
        task.cancelled = true;
        return pending;
    }
}
