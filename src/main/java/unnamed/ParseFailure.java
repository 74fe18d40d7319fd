package unnamed;

/**
 * A Parser could not read its text.
 */
public final class ParseFailure extends Exception {

    public ParseFailure(String message) {
        super(message);
    }
}
