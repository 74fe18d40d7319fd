/*
 * Closes and clears the request's tracker, ignoring StopException, then calls the result
 * listener's onStop with the request.
 */
package unnamed;

final class ResetState extends BaseState {

	public ResetState(TtsRequest request) {
		super(request);
	}

	@Override
	public final void enter() {
		if (request.tracker != null) {
			try {
				request.tracker.close();
			} catch (StopException ignored) {
				
			}
			request.tracker = null;
		}
		request.resultListener.onStop(request);
	}
}
