package unnamed;

/**
 * A transaction as its listeners see it: they compare it with the one they are waiting for.
 */
public interface Transaction {
}
