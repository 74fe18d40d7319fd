package unnamed;

/**
 * Receives final, partial and error outcomes of recognition as Transaction objects.
 */
public interface RecognizerListener extends EventSource {

	void onResult(Transaction result);

	void onPartialResult(Transaction result);

	void onRecognitionError(Transaction result);

	void resetFor(Transaction result);

}
