package app.core;

/**
 * Builds the text of a SpeechKit log line: the simple class name and identity of the object that
 * logs, then the message. A null object gives the message alone.
 */
public final class LogFormatter {

    private LogFormatter() {
    }

    public static String format(Object source, String message) {
        if (source == null) {
            return message;
        }
        return "[" + source.getClass().getSimpleName() + "@"
                + Integer.toHexString(System.identityHashCode(source)) + "] " + message;
    }
}
