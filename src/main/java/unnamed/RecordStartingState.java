/*
 * Recognizer state that, on start, prepares and initializes the machine, begins recording, then
 * starts the recorder controller's recorder once. Entry, errors and resets switch to state 3, stop
 * switches to state 5, and release hands over to a WaitingState.
 */
package unnamed;

import android.util.Log;

import app.core.LogFormatter;

final class RecordStartingState extends RecognizerState {
  public RecordStartingState(Machine machine) {
    super(machine);
  }

  @Override
  public final void onEnter() {
    setState(3);
  }

  @Override
  public final void onStart() {
    try {
      machine.prepare();
      machine.setParams(machine.getParams());
      machine.initialize();
      machine.beginRecording();
      RecorderController controller = machine.recorderController;
      // The started flag is set before start() is tried, so a recorder that throws is not retried
      // on a later start.
      if (!controller.started) {
        controller.started = true;
        if (controller.recorder != null) {
          try {
            Log.i("SpeechKit", LogFormatter.format(controller, "Starting recorder"));
            controller.recorder.start();
            // Returning here skips the event-4 notification below, which runs only when the
            // controller was already started, has no recorder, or its start threw.
            return;
          } catch (Throwable e) {
            Log.e("SpeechKit", LogFormatter.format(controller, "Error starting recorder"), e);
          }
        }
      } else {
        Log.e("SpeechKit", LogFormatter.format(controller, "Recorder already started"));
      }
      // The recorder could not be started
      controller.listener.onRecorderEvent(4);
    } catch (Throwable e) {
      Log.e("SpeechKit", LogFormatter.format(this, "Error starting RecordStartingState"), e);
      // Any throw from the setup calls or from the listener replaces the state with a RecognitionFailedState
      // built with 3.
      machine.setState(new RecognitionFailedState(machine, 3, null, null, false));
    }
  }

  @Override
  public final void onError() {
    setState(3);
  }

  @Override
  public final void onStop() {
    setState(5);
  }

  @Override
  public final void onRelease() {
    machine.setState(new WaitingState(machine));
  }

  @Override
  public final void onReset() {
    setState(3);
  }
}
