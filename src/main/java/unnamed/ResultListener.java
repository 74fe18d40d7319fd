package unnamed;

/**
 * Event source that is handed a Transaction through onResult.
 */
public interface ResultListener extends EventSource {
  void onResult(Transaction transaction);
}
