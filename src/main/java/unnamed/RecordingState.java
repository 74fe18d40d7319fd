/*
 * Records speech for a Machine: entering starts recording and reports it to the recognizer
 * listener, and a SpeechException ends with code 3.
 */
package unnamed;

import android.util.Log;

import app.core.LogFormatter;

final class RecordingState extends RecognizerState {

	public RecordingState(Machine machine) {
		super(machine);
	}

	@Override
	public final void exit() {
		// Clearing the recorder after stopping means a later exit or stop finds null and skips a
		// second stop.
		if (machine.recorder != null) {
			machine.recorder.stop();
			machine.recorder = null;
		}
	}

	@Override
	public final void enter() {
		try {
			machine.startRecording();
			getRecognizer().onResult(machine);
		} catch (SpeechException error) {
			Log.e("SpeechKit",
					LogFormatter.format(this, "Error starting RecordingState"),
					error);
			transition(3);
		}
	}

	@Override
	public final void stop() {
		if (machine.recorder != null) {
			machine.recorder.stop();
			machine.recorder = null;
		}
		getRecognizer().onRecognitionError(machine);
	}

	@Override
	public final void onStart() {
		// Stops any player before moving on to CommandEndingState.
		if (machine.player != null) {
			machine.player.stop();
		}
		machine.transition(new CommandEndingState(machine));
	}

	@Override
	public final void onCancel() {
		transition(5);
	}

	@Override
	public final void onError() {
		transition(3);
	}
}
