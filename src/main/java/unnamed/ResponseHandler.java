package unnamed;

/**
 * Reads a command's result out of the server's final response.
 */
public interface ResponseHandler extends ResultSource, RequestManager.Listener {
}
