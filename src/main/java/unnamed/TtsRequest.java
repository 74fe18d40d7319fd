package unnamed;

/**
 * Text-to-speech request whose type is always "text"; the text is spoken in the voice, or in the
 * language when no voice is given.
 */
public final class TtsRequest extends TtsTransaction implements Transaction {
    final String text;
    final String type;
    private final String voice;
    private final TtsPlayerListener listener;
    TtsConnection connection;

    public TtsRequest(final ServerConnection serverConnection, final ServerInfo server, final String text, final String voice, final String language, final boolean keepDirective, final RequestCallback callback) {
        super(serverConnection, server, language, callback);

        this.text = text;
        this.type = "text";
        this.voice = voice;
        // The listener is built first because the connection takes it as an argument.
        this.listener = new TtsPlayerListener(this);

        this.connection = new TtsConnection(this.manager, this, server.sampleRate, this.listener);
        // TtsPlayerListener callbacks read this field when their posted runnables run.
        this.stateListener = new TtsStateListener(this);
    }

    protected final String getCommandName() {
        return commands.ttsCommand;
    }

    @Override
    protected final void writeParams(final ParamWriter params) {
        // A voice takes precedence, and only one of tts_voice or tts_language is sent.
        if(this.voice != null) {
            params.put("tts_voice", this.voice);
        } else {
            params.put("tts_language", language);
        }

    }

    /**
     * Static accessor for the TtsPlayerListener callbacks; it casts stateListener to StateListener.
     */
    static StateListener getStateListener(final TtsRequest request) {
        return (StateListener)request.stateListener;
    }
}
