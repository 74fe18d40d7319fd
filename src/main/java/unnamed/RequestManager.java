package unnamed;

/**
 * Holds the listener a request hands the server's final response to.
 */
public final class RequestManager {

    private RequestManager() {
    }

    public interface Listener {
        boolean handle(ResponseNode response);
    }
}
