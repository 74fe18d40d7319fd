// Stand-in for the Play in-app billing inventory query: there is no billing service, so the query fails.
package app.core;

import android.os.Handler;

import java.util.List;

public final class InventoryQueryTask implements Runnable {
    private final BillingHelper.InventoryListener listener;
    private final Handler handler;

    public InventoryQueryTask(BillingHelper helper, boolean querySkuDetails, List<String> moreSkus,
            BillingHelper.InventoryListener listener, Handler handler) {
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new BillingResult(3, "Billing unavailable"));
            }
        });
    }
}
