package app.core;

/**
 * Results and failures are reported through ResultListener.
 */
public interface Request {

	/**
	 * Starts the request.
	 */
	void start();
	interface ResultListener {

		/**
		 * Called when a result for the request is available.
		 */
		void onResults(Request request, SpeechResult result);

		/**
		 * Called when the request fails.
		 */
		void onError(Request request, RequestError error);
	}

}
