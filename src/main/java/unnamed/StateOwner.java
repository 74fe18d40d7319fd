package unnamed;

import java.util.List;

/**
 * A transaction on the server connection. This class itself is a plain command: start() sends the
 * target command with its parameters and ends the query at once; the final response goes to the
 * request listener and then the callback's onStop, a query error to onError. TtsTransaction (speech
 * output) and Machine (recognition) run their queries through states instead.
 */
public class StateOwner implements Transaction {
    final ServiceClient client;
    RequestCallback resultListener;
    ServerQuery tracker;
    AbstractState state;
    private final String target;
    private final List queryParameters;
    private final RequestManager.Listener listener;
    private boolean done;

    StateOwner(ServiceClient client, RequestCallback callback) {
        this(client, null, null, null, callback, null);
    }

    /**
     * The session is not read here: the target names the command.
     */
    public StateOwner(ServiceClient client, ServiceSession session, String target, List queryParameters,
            RequestCallback callback, RequestManager.Listener listener) {
        this.client = client;
        this.target = target;
        this.queryParameters = queryParameters;
        this.resultListener = callback;
        this.listener = listener;
    }

    public void start() {
        tracker = client.openQuery(this);
        CommandParameters parameters = new CommandParameters();
        addParameters(parameters);
        tracker.begin(target, parameters);
        tracker.end();
    }

    protected void addParameters(CommandParameters parameterList) {
        if (queryParameters != null) {
            for (int i = 0; i < queryParameters.size(); i++) {
                ((SpeechArgument) queryParameters.get(i)).writeTo(parameterList);
            }
        }
    }

    /** A cancelled transaction ends with error 5. */
    public void cancel() {
        if (state != null) {
            state.onCancel();
        } else if (!done) {
            done = true;
            close();
            resultListener.onError(this, 5, null, null);
        }
    }

    /** Ends the query, if one is open. */
    final void close() {
        if (tracker != null) {
            try {
                tracker.close();
            } catch (StopException ignored) {
            }
            tracker = null;
        }
    }

    /** Leaves the current state for the next one. */
    final void transition(AbstractState next) {
        if (state != null) {
            state.exit();
        }
        state = next;
        next.enter();
    }

    /** Enters the next state without leaving the current one. */
    final void setState(AbstractState next) {
        state = next;
        next.enter();
    }

    /** A message answering this transaction's query; on the worker thread. */
    void onMessage(PdxMessage message) {
        if (done) {
            return;
        }
        if (message instanceof PdxFinalResponseMessage) {
            done = true;
            tracker = null;
            if (listener != null) {
                listener.handle(new ResponseObject(message));
            }
            resultListener.onStop(this);
        } else if (message instanceof PdxQueryErrorMessage) {
            done = true;
            tracker = null;
            resultListener.onError(this, 2, ((PdxQueryErrorMessage) message).getDescription(), null);
        }
    }

    /** The connection failed or could not be opened; on the worker thread. */
    void onConnectionError() {
        if (!done) {
            done = true;
            tracker = null;
            resultListener.onError(this, 1, "No connection to the speech server", null);
        }
    }
}
