/*
 * Builds a non-cancelable alert asking the user to review the app, with the title placed in an
 * HTML message between two string resources. Its buttons get no handlers here. ReviewClickListener
 * and NotReviewedClickListener read dialog, activity, packageName and listenerHolder from this
 * object.
 */
package app.core;

import android.app.AlertDialog;
import android.text.Html;

import com.inkling.mobstory.MainActivity;
import com.inkling.mobstory.ReviewDialogTask;
import com.inkling.mobstory.R;

public final class ReviewDialog {

    private static final String reviewLabel = "Review";
    private static final String laterLabel = "May be later";

    final MainActivity activity;
    private final String title;
    private int counter;
    public AlertDialog dialog;

    String packageName;
    /**
     * Null unless set by other code; both click listeners skip their logging while it is null.
     */
    public ListenerHolder listenerHolder;

    public ReviewDialog(MainActivity activity, String title, int reviewRate, String packageName) {
        this.activity = activity;
        this.title = title;
        counter = 0;
        this.packageName = packageName;

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(this.title);
        // The resources and title are joined first, then the joined text is used as a format
        // string with one empty argument, so a %s in it becomes empty.
        String message = String.format(this.activity.getString(R.string.review_msg_start)
                + this.title + this.activity.getString(R.string.review_msg_end), "");
        builder.setMessage(Html.fromHtml(message));
        // Not cancelable, so the back button does not close it and only a button can.
        builder.setCancelable(false)
                .setPositiveButton(reviewLabel, null)
                .setNegativeButton(laterLabel, null);
        dialog = builder.create();
    }

    /**
     * Wraps a ReviewDialogTask; the click listeners only test whether a holder is present.
     */
    public static final class ListenerHolder {
        private ReviewDialogTask listener;

        public ListenerHolder(ReviewDialogTask listener) {
            this.listener = listener;
        }
    }

}
