/*
 * Holds the MainActivity and a FacebookShare callback that the Facebook tasks reach through their
 * owner reference.
 */
package app.core;

import com.inkling.library.facebook.FacebookShare;
import com.inkling.mobstory.MainActivity;

import java.util.ArrayList;

/**Holds the activity and callback shared by the Facebook tasks **/
public final class FacebookPoster {

	public final MainActivity activity;
	
	private final ArrayList<String> pendingFriends = new ArrayList<String>();
	
	private final ArrayList<String> sentFriends  =  new ArrayList<String>();
	
	private final ArrayList<String> friendIds  =  new ArrayList<String>();
	
	private boolean sharing;
	
	FacebookShare.Callback callback;

	/**
	 * The boolean argument is ignored, and sharing always starts false.
	 */
	public FacebookPoster(MainActivity activity,boolean s) {
		super();

		this.activity = activity;
		this.sharing = false;
		// LikeAppTask and PostFeedTask install this callback with FacebookShare.setCallback before
		// they start the share activity.
		this.callback = new FacebookShare.Callback(this, null);
	}
}
