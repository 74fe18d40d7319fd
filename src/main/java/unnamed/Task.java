package unnamed;

/**
 * Work for a Dispatcher; once cancelled it no longer runs.
 */
public abstract class Task implements Runnable {
    volatile boolean cancelled;

    protected abstract void execute();

    @Override
    public final void run() {
        if (!cancelled) {
            execute();
        }
    }
}
