/*
 * Runnable that asks the FacebookShare activity to like the app at the given URL. It passes the
 * result string back to an optional FbConnectCallback.
 */
package app.core;

import android.content.Intent;

import com.inkling.library.facebook.FacebookShare;
import com.inkling.mobstory.MainActivity;

final class LikeAppTask implements Runnable {
	LikeAppTask(FacebookPoster owner, String appUrlToLike, FbConnectCallback callback) {
		super();
		this.owner = owner;
		this.url = appUrlToLike;
		this.callback = callback;
	}

	private FacebookPoster owner;
	private final String url;
	private final FbConnectCallback callback;

	@Override
	public final void run() {
		// Runs even when offline, so the shared callback is installed whether or not the activity
		// starts.
		FacebookShare.setCallback(owner.callback);
		MainActivity a = owner.activity;
		// Adapts FacebookResultListener to FbConnectCallback. If the callback is null, the result
		// is dropped.
		FacebookResultListener local = new FacebookResultListener() {

			@Override
			public final void onResult(String result) {
				if (null != callback)
					callback.onResult(result);
			}
		};
		// Does nothing without a network connection, and the callback is then never
		// called.
		if (AppUtils.isNetworkAvailable(a)) {
	
			FacebookShare.setResultCallback(local);
			Intent x = AppUtils.createIntent(a, FacebookShare.class);
			
			// The URL and the action travel to FacebookShare as intent extras, under the keys
			// app_url_to_like and action.
			x.putExtra("app_url_to_like", url);
			x.putExtra("action", FacebookShare.Action.LIKE_APP);
			x.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

			a.startActivity(x);
			
		}
	}
}
