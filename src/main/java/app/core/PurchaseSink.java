package app.core;

/**
 * Receives the sku of each successful purchase.
 */
public interface PurchaseSink {
    void onPurchased(String sku);
}
