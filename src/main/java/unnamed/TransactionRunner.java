package unnamed;

/**
 * Runs the engine's transactions on one connection, one at a time: currentTransaction is the one
 * running. Invalid once the engine is released.
 */
public final class TransactionRunner {
    public boolean valid;
    public StateOwner currentTransaction;
    public final ServerConnection connection;
    public final ServerInfo config;

    public TransactionRunner(ServerConnection connection, ServerInfo config) {
        this.connection = connection;
        this.config = config;
        this.valid = true;
    }

    /** Opens the connection if it is closed; a failure shows as a connection error of the query. */
    public final void prepare() {
        connection.connect();
    }
}
