package unnamed;

/**
 * Server message that closes a query (type 0x7201) unless final_response is 0.
 */
public interface FinalResponseInfo {
    boolean isFinalResponse();
}
