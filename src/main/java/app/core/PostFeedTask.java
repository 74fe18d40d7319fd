/*
 * Runnable that posts a feed story through the FacebookShare activity. It installs the poster's
 * shared callback and wraps the optional ShareStoreCallback in a result listener. Only when a
 * network is available does it pack the name, picture, link, caption and description into a bundle
 * and start the activity with the POST_FEED action.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;

import com.inkling.library.facebook.FacebookShare;
import com.inkling.mobstory.MainActivity;

final class PostFeedTask implements Runnable {
	PostFeedTask(FacebookPoster owner, String shareName, String sharePicture,
			String shareLink, String shareCaption, String shareDescription,boolean showNotification, ShareStoreCallback callback) {
		super();
		this.owner = owner;
		this.shareName = shareName;
		this.sharePicture = sharePicture;
		this.shareLink = shareLink;
		this.shareCaption = shareCaption;
		this.shareDescription = shareDescription;
		// notifications are always shown, whatever the caller asks for
		this.flag = true;
		this.callback = callback;
	}

	private FacebookPoster owner;
	private final String shareName;
	private final String sharePicture;
	private final String shareLink;
	private final String shareCaption;
	private final String shareDescription;
	private final boolean flag;
	private final ShareStoreCallback callback;

	@Override
	public final void run() {
		// Runs before the network check, so the shared callback is installed even when nothing is
		// posted.
		FacebookShare.setCallback(owner.callback);
		
		MainActivity a = owner.activity;
		// Forwards the result string to the caller's callback. If that callback is null, the
		// result is dropped.
		FacebookResultListener local = new FacebookResultListener() {
			
			@Override
			public final void onResult(String result) {
				if (null != callback){
					callback.onResult(result);
				}
			}
		};
		
		// Without a network nothing is posted and the callback is never called.
		if (AppUtils.isNetworkAvailable(a)) {
			System.out.println("Facebook.postFeed()");
			
			FacebookShare.setResultCallback(local);
			
			Bundle b = new Bundle();
			b.putString("name", shareName);
			b.putString("picture", sharePicture);
			b.putString("link", shareLink);
			b.putString("caption", shareCaption);
			b.putString("description", shareDescription);
			Intent x = AppUtils.createIntent(a, FacebookShare.class);
			// The bundle's entries are copied in first, and then action and show_Notifications are
			// added as separate extras.
			x.putExtras(b);
			x.putExtra("action", FacebookShare.Action.POST_FEED);
			x.putExtra("show_Notifications", flag);
			x.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			a.startActivity(x);
			
		}
	}
}
