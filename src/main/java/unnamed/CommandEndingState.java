/*
 * Recognizer state that ends the current command when started. On a final response it moves to a
 * ResultState only if the machine's result filter accepts it; start errors, resets and rejected
 * responses switch to state 3, and stop switches to state 5.
 */
package unnamed;

import android.util.Log;

import app.core.LogFormatter;

final class CommandEndingState extends RecognizerState {
  public CommandEndingState(Machine machine) {
    super(machine);
  }

  @Override
  public final void onStart() {
    try {
      machine.endCommand();
    } catch (SpeechException e) {
      Log.e("SpeechKit", LogFormatter.format(this, "Error ending command"), e);
      setState(3);
    }
  }

  @Override
  public final void onStop() {
    setState(5);
  }

  @Override
  public final void onReset() {
    setState(3);
  }

  @Override
  public final void onResult(PdxFinalResponseMessage response) {
    if (machine.resultFilter.accepts(response)) {
      getRecognizer().resetFor(machine);
      machine.setState(new ResultState(machine));
    } else {
      setState(3);
    }
  }
}
