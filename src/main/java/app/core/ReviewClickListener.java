/*
 * Handles the accept button of a review dialog. With a listener holder present, it stores a
 * reviewed flag and logs an event. In every case it opens the market page and dismisses the
 * dialog.
 */
package app.core;

import android.view.View;

import com.flurry.android.FlurryAgent;

import unnamed.GameSettings;

public final class ReviewClickListener implements View.OnClickListener {

    private ReviewDialog owner;

    public ReviewClickListener(ReviewDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.listenerHolder != null) {
            // The flag is written under GameSettings.reviewName and flushed before the event is
            // logged.
            GameSettings.preferences.putBoolean(GameSettings.reviewName, true);
            GameSettings.preferences.flush();
            FlurryAgent.logEvent("Reviewed");
        }
        // Uses the activity and package name that ReviewDialog stored at construction.
        AppUtils.openMarketPage(owner.activity, 0, owner.packageName);
        owner.dialog.dismiss();
    }
}
