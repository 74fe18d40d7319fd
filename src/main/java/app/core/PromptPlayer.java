package app.core;

import android.media.MediaPlayer;

import java.io.IOException;

import unnamed.PromptErrorListener;
import unnamed.ResetPlayerTask;
import unnamed.Tasks;

/**
 * Plays an audio prompt file (a beep before recording) through MediaPlayer. A recognizer plays
 * none here, so nothing creates one.
 */
public final class PromptPlayer {
    public MediaPlayer mediaPlayer;
    public boolean released;
    public boolean pendingStart;
    public Listener listener;
    public Object prompt;
    private final String path;

    public PromptPlayer(String path) {
        this.path = path;
    }

    /** A prepared player for the prompt file, or null. */
    public MediaPlayer createPlayer() {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnErrorListener(new PromptErrorListener(this));
            player.prepare();
            return player;
        } catch (IOException e) {
            player.release();
            return null;
        }
    }

    /** Stops the prompt; its listener hears that it completed. */
    public void stop() {
        if (mediaPlayer != null && !released) {
            mediaPlayer.stop();
            Tasks.post(new ResetPlayerTask(this, false), 0);
        }
    }

    public void finish() {
        released = true;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public interface Listener {
        void onStart(Object prompt);

        void complete(Object prompt);

        void fail(Object prompt);
    }
}
