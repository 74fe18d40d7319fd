/*
 * Checked exception that carries only a caller-supplied message string.
 */
package unnamed;

public final class SetupException extends Exception
{
    public SetupException(final String message) {
        super(message);
    }
}
