/*
 * Builds a BillingManager that reports back to this object, and turns each purchase it reports
 * into flowers for the current mode. The activity and billing fields are public, so other code can
 * reach the billing manager through this object.
 */
package app.core;

import com.inkling.mobstory.MainActivity;

import java.util.ArrayList;

import unnamed.GameSettings;

/**
 * Sells the flower packs: sku "2873" gives 20 flowers, "2398" 50 and "32098" 200.
 */
public final class GiftManager implements PurchaseSink {
    public final MainActivity activity;
    public final BillingManager billing;

    public GiftManager(MainActivity activity, ArrayList<GiftEntry> skus) {
        this.activity = activity;
        this.billing = new BillingManager(activity, this, skus);
    }

    @Override
    public final void onPurchased(String sku) {
        // An unknown sku leaves this at 0, yet addFlowers is still called with 0 and the pending
        // flag is still cleared.
        int flowers = 0;
        if (sku.equals("2873")) {
            flowers = 20;
        } else if (sku.equals("2398")) {
            flowers = 50;
        } else if (sku.equals("32098")) {
            flowers = 200;
        }
        GameSettings.addFlowers(GameSettings.getCurrentMode(), flowers);
        // Cleared after each reported purchase, whatever the sku.
        billing.pendingPurchase = false;
    }
}
