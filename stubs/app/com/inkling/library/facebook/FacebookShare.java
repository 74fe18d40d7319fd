// Stand-in for the maker's Facebook share library activity: no sign-in here, so every request is answered with an error.
package com.inkling.library.facebook;

import android.app.Activity;
import android.os.Bundle;

import app.core.FacebookPoster;
import app.core.FacebookResultListener;

public class FacebookShare extends Activity {

    /**
     * What a request asks for; sent as the "action" extra.
     */
    public enum Action {
        LIKE_APP, POST_FEED, POST_PHOTO, INVITE_FRIENDS
    }

    /**
     * The session callback of a poster. No session is opened here, so it is kept by nobody.
     */
    public static class Callback {
        public Callback(FacebookPoster poster, FacebookResultListener listener) {
        }
    }

    public static class ResultHandler extends Callback {
        public ResultHandler(FacebookPoster poster, FacebookResultListener listener) {
            super(poster, listener);
        }
    }

    private static FacebookResultListener resultCallback;
    private static FacebookResultListener completionListener;

    public static void setCallback(Callback callback) {
    }

    /**
     * Told the result of a like, feed or invite request.
     */
    public static void setResultCallback(FacebookResultListener listener) {
        resultCallback = listener;
    }

    /**
     * Told the result of a photo post.
     */
    public static void setCompletionListener(FacebookResultListener listener) {
        completionListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        answer((Action) getIntent().getSerializableExtra("action"), "Facebook unavailable");
        finish();
    }

    /**
     * Sends the answer of a request to the listener stored for it: a null error is a success. The
     * activity answers every request with an error; only a test's own call may answer with null.
     */
    public static void answer(Action action, String error) {
        FacebookResultListener listener = action == Action.POST_PHOTO ? completionListener : resultCallback;
        if (listener != null) {
            listener.onResult(error);
        }
    }
}
