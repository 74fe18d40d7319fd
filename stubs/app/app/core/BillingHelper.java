// Stand-in for the Play in-app billing helper: there is no billing service here, so setup and every purchase fail.
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;

public final class BillingHelper {
    public boolean setupDone;
    public ServiceConnection serviceConnection;
    public final Context context;

    public BillingHelper(Context context, String publicKey) {
        this.context = context;
    }

    public void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    public void flagStartAsync(String operation) {
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener) {
        listener.onIabPurchaseFinished(new BillingResult(3, "Billing unavailable"), null);
    }

    /**
     * Test hook, called by no main code: delivers a successful purchase of the sku to the
     * manager's purchase listener, as the billing service would after a paid purchase.
     */
    public static void completePurchase(BillingManager manager, String sku) {
        manager.purchaseListener.onIabPurchaseFinished(new BillingResult(0, "OK"), new KeyedValue("inapp", sku));
    }

    public interface PurchaseFinishedListener {
        void onIabPurchaseFinished(BillingResult result, KeyedValue purchase);
    }

    public static final class SetupListener {
        private final BillingManager manager;

        public SetupListener(BillingManager manager) {
            this.manager = manager;
        }

        public void onIabSetupFinished(BillingResult result) {
            manager.connected = result.response == 0;
            if (manager.connected) {
                BillingManager.queryInventory(manager);
            }
        }
    }

    public static final class InventoryListener {
        public InventoryListener(BillingManager manager) {
        }

        /**
         * Without a billing service nothing is owned, so there is nothing to consume.
         */
        public void onQueryInventoryFinished(BillingResult result) {
        }
    }
}
