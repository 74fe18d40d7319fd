package unnamed;

/**
 * Final state of a request that ended with an error: the query is closed, the error reported
 * (when report is set) and the end told to the request's callback.
 */
abstract class FailedState extends AbstractState {
    private final int code;
    private final String name;
    private final String description;
    private final boolean report;

    FailedState(StateOwner owner, int code, String name, String description, boolean report) {
        super(owner);
        this.code = code;
        this.name = name;
        this.description = description;
        this.report = report;
    }

    @Override
    public final void enter() {
        owner.close();
        if (report) {
            owner.resultListener.onError(owner, code, name, description);
        }
        owner.resultListener.onStop(owner);
    }

    /** A final state goes nowhere. */
    @Override
    protected final void transition(int code, String name, String description) {
    }
}
