package unnamed;

/**
 * The life timer as the HUDs see it: running while a life regenerates, and the time it still
 * needs as "mm:ss".
 */
public final class LifeTimerState {
    public static volatile boolean running;
    public static volatile String timeText = "";
}
