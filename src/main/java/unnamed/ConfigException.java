package unnamed;

/**
 * Checked exception carrying only a message, thrown by EventBuilder put methods.
 */
public final class ConfigException extends Exception {
  public ConfigException(String message) {
    super(message);
  }
}
