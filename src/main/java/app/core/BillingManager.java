/*
 * Creates a billing helper and binds it to the Play Store in-app billing service, with setup
 * results going to a setup listener that holds this manager. queryInventory refreshes owned items
 * on a worker thread and refuses to run unless the shared connected flag is true. The purchase
 * listener field holds this manager so a finished purchase can reach the sink and trigger a
 * refresh. The sku list and pendingPurchase flag are kept here for the listeners to read and
 * change.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.inkling.mobstory.MainActivity;

import java.util.ArrayList;

public final class BillingManager {

    public final BillingHelper billingHelper;
    public final Context context;
    public final PurchaseSink sink;
    public boolean connected;
    private final boolean debugLogging;
    public boolean pendingPurchase;
    public ArrayList<GiftEntry> skus;
    public PurchaseListener purchaseListener = new PurchaseListener(this);
    private final BillingHelper.SetupListener setupListener = new BillingHelper.SetupListener(this);

    private BillingManager(MainActivity activity, PurchaseSink sink, boolean debugLogging, ArrayList<GiftEntry> skus) {
        this.context = activity;
        this.sink = sink;
        this.debugLogging = false;
        this.skus = skus;

        billingHelper = new BillingHelper(activity, "BASE64_PUBLIC_KEY_PLACEHOLDER");

        // bind to the Play Store billing service
        BillingHelper helper = billingHelper;
        BillingHelper.SetupListener listener = setupListener;
        // A helper can be set up only once; a second setup on the same helper throws.
        if (helper.setupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        helper.serviceConnection = new BillingServiceConnection(helper, listener);
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // The service is bound only if at least one installed service answers the bind intent;
        // otherwise the listener gets response code 3 right away.
        if (!helper.context.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
            helper.context.bindService(intent, helper.serviceConnection, Context.BIND_AUTO_CREATE);
            // When binding starts, the setup result arrives later through the service connection,
            // not from this constructor.
            return;
        }
        if (listener != null) {
            listener.onIabSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
        }
    }

    public BillingManager(MainActivity activity, PurchaseSink sink, ArrayList<GiftEntry> skus) {
        this(activity, sink, false, skus);
    }

    public static void queryInventory(BillingManager manager) {
        if (!manager.connected) {
            // While not connected, the user sees a notice and no query is started.
            Notifier.show(manager.context, "Service not connected");
            return;
        }

        BillingHelper helper = manager.billingHelper;
        BillingHelper.InventoryListener listener = new BillingHelper.InventoryListener(manager);
        // The handler belongs to the calling thread, so the worker can post its result back to
        // that thread.
        Handler handler = new Handler();
        helper.checkSetupDone("queryInventory");
        helper.flagStartAsync("refresh inventory");
        new Thread(new InventoryQueryTask(helper, true, null, listener, handler)).start();
    }

}
