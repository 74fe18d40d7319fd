/*
 * Holds the recognition's query (tracker), its recorder and the audio buffered so far. It forwards
 * recorder events and server messages to the current state, and offers the steps that open the
 * query, begin the command, start the recorder, stream audio and end the query. Frames wait in
 * pending until startRecording sets streaming, and an end of audio that arrives before then is
 * remembered in audioEnded and replayed. Query errors and a lost connection move straight to a
 * failed state.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

import app.core.PromptPlayer;

/**
 * Recognition transaction. It runs through RecordStartingState (query begun, recorder started),
 * WaitingState, RecordingState (audio streamed to the server), CommandEndingState (query ended)
 * and ResultState, or ends in a RecognitionFailedState carrying the error. Audio recorded before
 * streaming begins waits in pending. Recorder events: 1 started, 3 failed while recording, 4 could
 * not start.
 */
public final class Machine extends StateOwner {
    final EventSource listener;
    final RecorderController recorderController;
    final ResultFilter resultFilter;
    AudioRecorder recorder;
    /** Prompt played before recording; none is set here. */
    PromptPlayer player;
    /** Start-of-speech timer; none is set here. */
    Timer timer;
    private final String command;
    private final List arguments;
    private final int sampleRate;
    private int maxMillis;
    private PdxDictionary params;
    private boolean streaming;
    private boolean audioEnded;
    private final Vector pending = new Vector();

    public Machine(TransactionRunner runner, String command, List arguments, ResultFilter resultFilter,
            TransactionCallback listener) {
        super(runner.connection, listener);
        this.listener = listener;
        this.command = command;
        this.arguments = arguments;
        this.resultFilter = resultFilter;
        this.sampleRate = runner.config.sampleRate;
        this.recorderController = new RecorderController(this);
        // Only the MAX_DURATION argument is read; if several are given the last one wins, and
        // without one maxMillis stays 0, meaning no recording limit.
        for (int i = 0; i < arguments.size(); i++) {
            SpeechArgument argument = (SpeechArgument) arguments.get(i);
            if (SpeechArgument.MAX_DURATION.equals(argument.name)) {
                maxMillis = ((Integer) argument.value).intValue();
            }
        }
    }

    @Override
    public final void start() {
        transition(new RecordStartingState(this));
    }

    /** States that do not take onCancel take onStop as their cancel. */
    @Override
    public final void cancel() {
        AbstractState current = state;
        if (current != null) {
            current.onCancel();
            // onCancel may already have moved the machine to another state; onStop goes only to a
            // state that is still current.
            if (state == current) {
                current.onStop();
            }
        }
    }

    final void prepare() {
        tracker = client.openQuery(this);
    }

    final PdxDictionary getParams() {
        PdxDictionary dictionary = new PdxDictionary();
        for (int i = 0; i < arguments.size(); i++) {
            ((SpeechArgument) arguments.get(i)).writeTo(dictionary);
        }
        return dictionary;
    }

    final void setParams(PdxDictionary params) {
        this.params = params;
    }

    final void initialize() {
        tracker.begin(command, params);
    }

    final void beginRecording() {
        recorder = new AudioRecorder(this, sampleRate, maxMillis);
        recorderController.recorder = recorder;
        PdxDictionary info = new PdxDictionary();
        info.putInt("sample_rate", sampleRate);
        // The AUDIO_INFO parameter is tied to the recorder and carries the sample rate, and it is
        // sent before any audio frame.
        tracker.send(new Command(new PdxAudioIdMessage("AUDIO_INFO", recorder, info, null)));
    }

    /** Streams the audio recorded so far and all that follows. */
    final void startRecording() throws SpeechException {
        // Both the recorder and the open query must exist, so beginRecording and prepare have to
        // run first.
        if (recorder == null || tracker == null) {
            throw new SpeechException("No recording to stream", null);
        }
        streaming = true;
        // Buffered frames go out first, in the order they were recorded; later frames go straight
        // out through onAudio.
        for (int i = 0; i < pending.size(); i++) {
            tracker.sendAudio((byte[]) pending.elementAt(i));
        }
        pending.removeAllElements();
        // If the recorder finished before streaming began, its end is replayed as a separately
        // posted task.
        if (audioEnded) {
            Tasks.post(new Runnable() {
                public final void run() {
                    onAudioEnd();
                }
            }, 0);
        }
    }

    final void endCommand() throws SpeechException {
        if (tracker == null) {
            throw new SpeechException("No query to end", null);
        }
        tracker.end();
    }

    final void onRecorderEvent(int event) {
        if (event == 1) {
            // A start goes to the state's onRelease, a failure while recording to onError, and a
            // failed start to onReset.
            state.onRelease();
        } else if (event == 3) {
            state.onError();
        } else if (event == 4) {
            state.onReset();
        }
    }

    final void onAudio(byte[] frame) {
        // Before streaming, frames are kept; with no open query, they are dropped.
        if (!streaming) {
            pending.addElement(frame);
        } else if (tracker != null) {
            tracker.sendAudio(frame);
        }
    }

    /** All audio is recorded: once it is streamed, the recording state moves on (its onStart). */
    final void onAudioEnd() {
        audioEnded = true;
        // When not yet streaming, only the flag is set, and startRecording replays the end later.
        if (streaming && recorder != null) {
            state.onStart();
        }
    }

    @Override
    final void onMessage(PdxMessage message) {
        // Messages that arrive while no query is open are ignored.
        if (tracker == null) {
            return;
        }
        if (message instanceof PdxResultMessage) {
            // Partial results go to the filter without involving the state; the final response
            // goes to the state, which decides the next step.
            resultFilter.read((PdxResultMessage) message);
        } else if (message instanceof PdxFinalResponseMessage) {
            state.onResult((PdxFinalResponseMessage) message);
        } else if (message instanceof PdxQueryErrorMessage) {
            // A query error ends the recognition at once with code 3, using the server's
            // description as the error name.
            transition(new RecognitionFailedState(this, 3, ((PdxQueryErrorMessage) message).getDescription(), null, true));
        }
    }

    @Override
    final void onConnectionError() {
        if (tracker != null) {
            // A connection error only matters once a query has been opened.
            transition(new RecognitionFailedState(this, 1, "No connection to the speech server", null, true));
        }
    }

    interface Timer {
        void stop();
    }
}
