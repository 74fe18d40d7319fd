package unnamed;

/**
 * Contract for resolving a string to a SessionEvent, declaring no checked exceptions.
 */
public interface Provider {
  public SessionEvent resolve(String str);
}
