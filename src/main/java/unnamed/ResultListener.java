package unnamed;

/**
 * Event source that is handed a Transcript through onResult.
 */
public interface ResultListener extends EventSource {
  void onResult(Transcript transcript);
}
