package app.core;

/**
 * Starts the purchase of one sku; runs on the UI thread. Like BillingManager.queryInventory it needs
 * a connected billing service, otherwise the user sees a notice.
 */
final class SendGiftTask implements Runnable {
    private final GiftManager manager;
    private final String sku;

    SendGiftTask(GiftManager manager, String sku) {
        this.manager = manager;
        this.sku = sku;
    }

    @Override
    public final void run() {
        BillingManager billing = manager.billing;
        if (!billing.connected) {
            Notifier.show(billing.context, "Service not connected");
            return;
        }
        billing.pendingPurchase = true;
        billing.billingHelper.launchPurchaseFlow(manager.activity, sku, 10001, billing.purchaseListener);
    }
}
