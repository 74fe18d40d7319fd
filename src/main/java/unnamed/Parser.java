/*
 * Contract for turning a string into a SessionEvent, which may throw ParseFailure.
 */
package unnamed;

public interface Parser {
  public SessionEvent parse(String str) throws ParseFailure;
}
