/*
 * Wraps Android's Notification.Builder behind plain setters, each passing its value straight
 * through, and build turns the collected values into a Notification.
 */
package app.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class NotificationHelper {

    /**
     * Builds a notification with an icon, a title, a text and the intent a tap sends.
     */
    public static final class Builder {
        /**
         * The platform builder collects every value until build is called.
         */
        private final Notification.Builder builder;

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        public final void setIcon(int icon) {
            // Android takes a drawable resource id here.
            builder.setSmallIcon(icon);
        }

        public final void setTitle(String title) {
            builder.setContentTitle(title);
        }

        public final void setText(String text) {
            builder.setContentText(text);
        }

        /**
         * Sent when the user taps the notification.
         */
        public final void setIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
        }

        /**
         * With true, a tap on the notification also removes it.
         */
        public final void setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
        }

        /**
         * Can be called again after more setters, giving a new Notification.
         */
        public final Notification build() {
            return builder.build();
        }
    }
}
