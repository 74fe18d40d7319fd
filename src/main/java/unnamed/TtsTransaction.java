package unnamed;

/**
 * Speech output transaction: one query that sends the text and plays the audio that comes back.
 * It runs through its states (PlayingState, then ResetState or a NoopState).
 */
public abstract class TtsTransaction extends StateOwner {
    final ServerConnection manager;
    final String language;
    final ServerInfo commands;
    Object stateListener;
    PlayerController player;

    TtsTransaction(ServerConnection serverConnection, ServerInfo server, String language, RequestCallback callback) {
        super(serverConnection, callback);
        this.manager = serverConnection;
        this.language = language;
        this.commands = server;
    }

    /**
     * Opens the query and enters PlayingState, once: PlayingState.enter calls it again, which
     * then does nothing.
     */
    @Override
    public final void start() {
        if (state == null) {
            tracker = manager.openQuery(this);
            writeParams(new PlayingState((TtsRequest) this));
        }
    }

    protected abstract void writeParams(ParamWriter params);

    /** Moves the request to its next state. */
    final void writeParams(AbstractState next) {
        transition(next);
    }

    /** Begins the query with the command name and the parameters the request writes. */
    final void writeParams(String command) {
        ParamWriter params = new ParamWriter();
        writeParams(params);
        tracker.begin(command, params);
    }

    final void submit(Command command) {
        tracker.send(command);
    }

    /** Ends the query: the server now answers with the audio to play. */
    final void startPlayback() {
        tracker.end();
    }

    @Override
    final void onMessage(PdxMessage message) {
        if (message instanceof PdxFinalResponseMessage) {
            state.onResult((PdxFinalResponseMessage) message);
        } else if (message instanceof PdxQueryErrorMessage) {
            state.onError(((PdxQueryErrorMessage) message).getDescription());
        }
    }

    @Override
    final void onConnectionError() {
        state.onBegin();
    }
}
