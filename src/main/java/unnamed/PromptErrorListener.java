/*
 * Error callback for a PromptPlayer's MediaPlayer: it logs the what code and posts a restarting
 * ResetPlayerTask with zero delay, instead of resetting the player inside the callback.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;

import app.core.LogFormatter;
import app.core.PromptPlayer;

public final class PromptErrorListener implements MediaPlayer.OnErrorListener
{
    private PromptPlayer owner;
    
    public PromptErrorListener(final PromptPlayer owner) {
        this.owner = owner;
    }
    
    @Override
    public final boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra) {
        Log.e("SpeechKit", LogFormatter.format(this.owner, "Error during audio prompt: " + what));
        Tasks.post(new ResetPlayerTask(this.owner, true), 0);
        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // completion listener.
        return true;
    }
}
