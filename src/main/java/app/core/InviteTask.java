/*
 * Runnable that registers a result handler and then starts the FacebookShare activity with the
 * invite-friends action and the given message, but only when a network is available. Without a
 * network it does nothing.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;

import com.inkling.library.facebook.FacebookShare;
import com.inkling.mobstory.MainActivity;

public final class InviteTask implements Runnable {
	InviteTask(FacebookPoster owner, String message, FacebookResultListener callback) {
		super();
		this.owner = owner;
		this.message = message;
		this.inviteCallback = callback;
	}

	private FacebookPoster owner;
	private final String message;
	private final FacebookResultListener inviteCallback;

	@Override
	public final void run() {
		MainActivity a = owner.activity;
		// The handler wraps this task and the caller's listener, and it is built even when no
		// network is found.
		InviteResultHandler handler = new InviteResultHandler(this,inviteCallback);
		if (AppUtils.isNetworkAvailable(a)) {
			// Unlike the like and post tasks, this task does not install owner.callback first.
			FacebookShare.setResultCallback(handler);

			Bundle b = new Bundle();
			b.putString("message", message);
			Intent x = AppUtils.createIntent(a, FacebookShare.class);
			x.putExtra("action", FacebookShare.Action.INVITE_FRIENDS);
			x.putExtras(b);
			x.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK	| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			a.startActivity(x);
		}
	}
}
