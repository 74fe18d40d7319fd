// Stand-in for the Play in-app billing service connection: the service never answers, so setup fails.
package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class BillingServiceConnection implements ServiceConnection {
    private final BillingHelper.SetupListener listener;

    public BillingServiceConnection(BillingHelper helper, BillingHelper.SetupListener listener) {
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        listener.onIabSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
