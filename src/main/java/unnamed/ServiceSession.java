package unnamed;

/**
 * A session on the server that requests can be aimed at.
 */
public final class ServiceSession {
    public String target;
}
