package app.core;

import android.os.Handler;

/**
 * Ends a purchase flow. A nonzero response clears the manager's pending flag and stops. On success
 * the purchase value goes to the sink, and after 500 ms the inventory is queried again on the
 * calling thread's handler.
 */
final class PurchaseListener implements BillingHelper.PurchaseFinishedListener {

    final BillingManager owner;

    PurchaseListener(BillingManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onIabPurchaseFinished(BillingResult result, final KeyedValue purchase) {
        if (result.response != 0) {
            new StringBuilder("Error purchasing: ").append(result);
            owner.pendingPurchase = false;
            return;
        }

        if (owner.billingHelper == null) return;

        owner.sink.onPurchased(purchase.value);

        new Handler().postDelayed(new Runnable() {
           @Override
            public void run() {
                app.core.BillingManager.queryInventory(owner);
           }
        }, 500);
    }

}
