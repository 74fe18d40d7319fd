/*
 * Callbacks for start, stop and error, each receiving the state object involved.
 */
package unnamed;

public interface EventSink {

	void onStart(Object state);

	void onStop(Object state);

	void onError(Object state);
}
