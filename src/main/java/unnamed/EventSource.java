package unnamed;

/**
 * End of a transaction: onStop when it is over, onError with the error's code and texts.
 */
public interface EventSource {
    void onStop(Transaction transaction);

    void onError(Transaction transaction, int errorCode, String detail, String suggestion);
}
