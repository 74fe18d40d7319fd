/*
 * Handles the decline button of a review dialog: logs an analytics event only when a listener
 * holder is set, then always dismisses the dialog.
 */
package app.core;

import android.view.View;

import com.flurry.android.FlurryAgent;

public final class NotReviewedClickListener implements View.OnClickListener {

    private ReviewDialog owner;

    public NotReviewedClickListener(ReviewDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.listenerHolder != null) {
            FlurryAgent.logEvent("Not Reviewed ");
        }
        owner.dialog.dismiss();
    }
}
