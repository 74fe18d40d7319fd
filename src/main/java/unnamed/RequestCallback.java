package unnamed;

/**
 * The callback a transaction reports its end to.
 */
public interface RequestCallback extends EventSource {
}
