package unnamed;

/**
 * Told of final, partial and error outcomes of a recognition; each call passes its transaction.
 */
public interface RecognizerListener extends EventSource {

	void onResult(Transaction result);

	void onPartialResult(Transaction result);

	void onRecognitionError(Transaction result);

	void resetFor(Transaction result);

}
