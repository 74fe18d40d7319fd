package app.core;

/**
 * The root value separators a StreamFactory knows.
 */
public final class Printers {
    /**
     * One space, what a generator writes when none is set.
     */
    public static final Printer DEFAULT = new Printer(" ");
}
