/*
 * Checked exception that, when constructed, writes its formatted message and the given cause to
 * the Android error log.
 */
package unnamed;

import android.util.Log;

import app.core.LogFormatter;

@SuppressWarnings("serial")
public final class SpeechException extends Exception {

	public SpeechException(final String message, final Exception e) {
        super(message);

        Log.e(
                "SpeechKit",
                LogFormatter.format(SpeechException.this, message),
                e);
    }

}
