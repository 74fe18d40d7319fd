package app.core;

/**
 * The one logger factory of the speech layer: every class gets an NmspLogger named after it.
 */
public final class NmspLogging {

    private NmspLogging() {
    }

    public static NmspLogger getLogger(Class<?> type) {
        return new NmspLogger(type);
    }
}
