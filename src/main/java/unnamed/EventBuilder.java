package unnamed;

public interface EventBuilder {
  public ConfigNode getRoot();

  /**
   * Each put method sets the property under a key to a typed value and may throw ConfigException.
   */
  public SessionEvent putString(String key, String value) throws ConfigException;

  public SessionEvent putBoolean(String key, boolean value) throws ConfigException;

  public SessionEvent putInt(String key, int value) throws ConfigException;
}
