/*
 * Base for TtsRequest states: callbacks default to no-ops, and transition hands the request a
 * NoopState with the code, name and description.
 */
package unnamed;

abstract class BaseState extends AbstractState implements StateListener {

	protected final TtsRequest request;

	public BaseState(TtsRequest request) {
		super(request);
		this.request = request;
	}

	/**
	 * Casts resultListener, so it fails if that is not a ResultListener.
	 */
	protected final ResultListener getSession() {
		return (ResultListener) request.resultListener;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onError() {
	}

	@Override
	protected final void transition(int code, String name, String description) {
		request.writeParams(new NoopState(request, code, name, description));
	}
}
