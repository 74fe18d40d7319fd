/*
 * Broadcast receiver that builds and posts a notification each time it receives a broadcast. The
 * notification has the app icon, a fixed title and text, the default notification sound, and a tap
 * action that opens MainActivity.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import com.inkling.mobstory.MainActivity;
import com.inkling.mobstory.R;

/**
 *Receiver for the game reminder alarms
 */
public class ReminderReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The context is kept in a field only so it can be used for the rest of this call.
		this.context = context;

	    NotificationManager mNotifier = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	    // Build the notification object.
	    NotificationHelper.Builder builder = new NotificationHelper.Builder(this.context);

	    //An icon for the notification
	    builder.setIcon(R.drawable.mob_icon);

	    builder.setTitle("Mob Story");

	    builder.setText("Time to unite Mob and Fabiana.Help them to meet..!");

	    //Intent when the user clicks the notification
	    Intent clickIntent = new Intent(this.context, MainActivity.class);

	    // Request code 0 together with FLAG_UPDATE_CURRENT makes every reminder reuse one
	    // PendingIntent, updating it each time.
	    PendingIntent clickPI = PendingIntent.getActivity(this.context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setIntent(clickPI);

	    // Tapping the notification removes it.
	    builder.setAutoCancel(true);

	    Notification notification = builder.build();

	    //icon
	    notification.icon = R.drawable.mob_icon;
	    
	    //default notification tune
        notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Uses the fixed id 1, so each new reminder replaces the previous one instead of adding
        // another.
        mNotifier.notify(1, notification);
	}

	private Context context;
}
