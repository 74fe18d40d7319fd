package app.core;

/**
 * Handle a SerializedStore is built with; nothing reads it.
 */
public final class StoreHandle {
}
