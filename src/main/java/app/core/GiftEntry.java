package app.core;

/**
 * An in-app product: its sku and whether it is used up once granted.
 */
public final class GiftEntry {
    public final String sku;
    public final boolean consumable;

    public GiftEntry(String sku, boolean consumable) {
        this.sku = sku;
        this.consumable = consumable;
    }
}
