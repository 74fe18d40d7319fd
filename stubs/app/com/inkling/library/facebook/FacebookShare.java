package com.inkling.library.facebook;

import android.app.Activity;

/**
 * Throwaway stand-in for the maker's Facebook share activity, only so that SerializedStore
 * compiles in the speech branch; the Facebook issue's stand-in replaces it.
 */
public class FacebookShare extends Activity {
}
