/*
 * Checked exception that carries only a caller-supplied message string.
 */
package unnamed;

public final class AudioException extends Exception
{
    public AudioException(final String message) {
        super(message);
    }
}
