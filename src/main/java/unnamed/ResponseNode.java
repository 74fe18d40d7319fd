package unnamed;

/**
 * A response of the server as its handlers see it.
 */
public interface ResponseNode {
}
