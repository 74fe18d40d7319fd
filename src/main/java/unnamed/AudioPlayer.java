package unnamed;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Audio player of a speech output request: plays the 16-bit mono PCM frames the server sends
 * through an AudioTrack on its own thread, in order, until the end of the audio or stop(). Its
 * listener hears when the first frame plays, when all have played, and of a failure.
 */
public final class AudioPlayer extends AudioSource {
    private static final byte[] END = new byte[0];

    private final int sampleRate;
    private final PlayerListener listener;
    private final LinkedBlockingQueue frames = new LinkedBlockingQueue();
    PlayerController controller;

    AudioPlayer(int sampleRate, PlayerListener listener) {
        this.sampleRate = sampleRate;
        this.listener = listener;
    }

    final void addAudio(byte[] pcm) {
        if (pcm.length > 0) {
            frames.add(pcm);
        }
    }

    final void endAudio() {
        frames.add(END);
    }

    public final void start() {
        Thread thread = new Thread(new Runnable() {
            public final void run() {
                play();
            }
        }, "SpeechKit player");
        thread.setDaemon(true);
        thread.start();
    }

    /** Drops the frames not yet played; the thread ends after the one it is writing. */
    public final void stop() {
        frames.clear();
        frames.add(END);
    }

    @SuppressWarnings("deprecation")
    private void play() {
        boolean failed = false;
        AudioTrack track = null;
        try {
            int size = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, sampleRate / 5), AudioTrack.MODE_STREAM);
            track.play();
            boolean playing = false;
            byte[] frame;
            while ((frame = (byte[]) frames.take()) != END) {
                if (!playing) {
                    playing = true;
                    listener.onPlay(this);
                }
                track.write(frame, 0, frame.length);
            }
            track.stop();
        } catch (Throwable e) {
            failed = true;
        } finally {
            if (track != null) {
                track.release();
            }
        }
        boolean requested;
        synchronized (controller.lock) {
            controller.stopped = true;
            requested = controller.stopRequested;
            controller.lock.notifyAll();
        }
        if (failed) {
            listener.onError(this);
        } else if (!requested) {
            listener.onStop(this);
        }
    }
}
