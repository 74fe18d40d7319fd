/*
 * Base for recognizer states of a Machine: callbacks default to no-ops, and failures replace the
 * state with a RecognitionFailedState.
 */
package unnamed;

abstract class RecognizerState extends AbstractState implements
		StateListener {

	protected final Machine machine;

	public RecognizerState(Machine machine) {
		super(machine);
		this.machine = machine;
	}

	@Override
	public void onNoSpeech() {
	}

	@Override
	public void onTimeout() {
	}

	@Override
	public void exit() {
	}

	@Override
	public void onStart() {
	}

	/**
	 * Casts machine.listener, so it fails if that is not a RecognizerListener.
	 */
	protected final RecognizerListener getRecognizer() {
		return (RecognizerListener) machine.listener;
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onError() {
	}

	@Override
	protected final void transition(int code, String name, String description) {
		// Unlike setState, this passes true and goes through machine.transition rather than
		// machine.setState.
		machine.transition(new RecognitionFailedState(machine, code, name, description, true));
	}

	/**
	 * Ends with the code without a state's transition: the recorder needs no stopping here.
	 */
	protected final void setState(int code) {
		machine.setState(new RecognitionFailedState(machine, code, null, null, false));
	}
}
