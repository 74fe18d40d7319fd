package unnamed;

/**
 * What transactions open their queries on: the server connection.
 */
public interface ServiceClient {
    ServerQuery openQuery(StateOwner owner);
}
