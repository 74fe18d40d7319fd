package unnamed;

/**
 * Data a session event may carry; nothing fills it.
 */
public final class EventData {
}
