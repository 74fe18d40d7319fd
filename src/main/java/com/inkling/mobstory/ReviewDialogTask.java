package com.inkling.mobstory;

import android.app.AlertDialog;

import app.core.NotReviewedClickListener;
import app.core.ReviewClickListener;
import app.core.ReviewDialog;

/**
 * Shows the review dialog; runs on the UI thread. Its buttons exist only after show(), so their
 * listeners are set then.
 */
public final class ReviewDialogTask implements Runnable {
    private final MainActivity activity;

    public ReviewDialogTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ReviewDialog reviewDialog = new ReviewDialog(activity, "Mob Story", 0, activity.getPackageName());
        reviewDialog.listenerHolder = new ReviewDialog.ListenerHolder(this);
        reviewDialog.dialog.show();
        reviewDialog.dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(new ReviewClickListener(reviewDialog));
        reviewDialog.dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setOnClickListener(new NotReviewedClickListener(reviewDialog));
    }
}
