package unnamed;

public interface ConfigReader {
  public ConfigNode getRoot();

  /**
   * Each getter takes a key plus a typed second argument and may throw ConfigException.
   */
  public SessionEvent getString(String str, String str2) throws ConfigException;

  public SessionEvent getBoolean(String str, boolean flag) throws ConfigException;

  public SessionEvent getInt(String str, int i) throws ConfigException;
}
