package app.core;

/**
 * A purchase as billing reports it: key is the item type, value the sku.
 */
public final class KeyedValue {
    public final String key;
    public final String value;

    public KeyedValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
