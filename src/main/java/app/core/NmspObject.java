package app.core;

/**
 * Marks the objects that go out to the speech server: query parameters and byte readers.
 */
public interface NmspObject {
}
