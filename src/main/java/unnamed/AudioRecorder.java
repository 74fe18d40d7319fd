/*
 * start() opens the recorder on the caller's thread, and capture() then reads on a daemon thread.
 * Every result reaches the machine through Tasks.post, so the machine is called from posted tasks
 * and never from the recording thread. stopping is volatile because stop() sets it on a thread
 * other than the one that reads it.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * The microphone of a recognition: records 16-bit mono PCM through AudioRecord on its own thread
 * and hands each 20 ms frame to the machine, until the recorder has no more audio, the longest
 * recording is reached (maxMillis, 0 for none) or stop() is called; then the audio ends.
 */
final class AudioRecorder extends AudioSource {
    private final Machine machine;
    private final int sampleRate;
    private final int maxBytes;
    private volatile boolean stopping;
    private AudioRecord record;

    AudioRecorder(Machine machine, int sampleRate, int maxMillis) {
        this.machine = machine;
        this.sampleRate = sampleRate;
        // This is the byte count of maxMillis of 16-bit mono audio: 5000 ms at 16000 Hz gives
        // 5000*16000*2/1000 = 160000. The long keeps the product from overflowing an int, and 0
        // gives 0, which means no limit.
        this.maxBytes = (int) ((long) maxMillis * sampleRate * 2 / 1000);
    }

    /** Throws when the recorder cannot record. */
    final void start() {
        // The buffer is at least sampleRate / 5 bytes, which is 100 ms of 16-bit mono audio (3200
        // bytes at 16000 Hz).
        int size = Math.max(AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), sampleRate / 5);
        record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            // The recorder's resources are freed before the caller sees the exception.
            record.release();
            throw new IllegalStateException("AudioRecord not initialized");
        }
        record.startRecording();
        Tasks.post(new Runnable() {
            public final void run() {
                machine.onRecorderEvent(1);
            }
        }, 0);
        Thread thread = new Thread(new Runnable() {
            public final void run() {
                capture();
            }
        }, "SpeechKit recorder");
        thread.setDaemon(true);
        thread.start();
    }

    final void stop() {
        stopping = true;
    }

    private void capture() {
        // One 20 ms frame is sampleRate / 50 samples of 2 bytes each, so 640 bytes at 16000 Hz.
        byte[] buffer = new byte[sampleRate / 50 * 2];
        int total = 0;
        int read = 0;
        try {
            // The limit is checked before each read, so the last frame can take total a little
            // past maxBytes.
            while (!stopping && (maxBytes <= 0 || total < maxBytes)) {
                read = record.read(buffer, 0, buffer.length);
                // A read of 0 or a negative error code ends capture; only a negative one counts as
                // a failure below.
                if (read <= 0) {
                    break;
                }
                total += read;
                // Each frame is copied because the next read reuses buffer, possibly before the
                // posted task has run.
                final byte[] frame = new byte[read];
                System.arraycopy(buffer, 0, frame, 0, read);
                Tasks.post(new Runnable() {
                    public final void run() {
                        machine.onAudio(frame);
                    }
                }, 0);
            }
            record.stop();
        } finally {
            // The recorder is released even when a read throws.
            record.release();
        }
        final boolean failed = read < 0;
        // A failed read reports event 3; stop(), the limit or a read of 0 all report the end of
        // the audio.
        Tasks.post(new Runnable() {
            public final void run() {
                if (failed) {
                    machine.onRecorderEvent(3);
                } else {
                    machine.onAudioEnd();
                }
            }
        }, 0);
    }
}
