package unnamed;

public final class LifeTimerState { public static volatile boolean running; public static volatile String timeText = ""; }
