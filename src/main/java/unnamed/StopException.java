package unnamed;

/**
 * A query could not be ended.
 */
public final class StopException extends Exception {

    public StopException(String message) {
        super(message);
    }
}
