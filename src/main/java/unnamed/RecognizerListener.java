package unnamed;

/**
 * Receives final, partial and error outcomes of recognition as Transcript objects.
 */
public interface RecognizerListener extends EventSource {

	void onResult(Transcript result);

	void onPartialResult(Transcript result);

	void onRecognitionError(Transcript result);

	void resetFor(Transcript result);

}
