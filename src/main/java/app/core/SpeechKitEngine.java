package app.core;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import unnamed.DictationOptions;
import unnamed.ServerConnection;
import unnamed.ServerInfo;
import unnamed.SpeechArgument;
import unnamed.TransactionRunner;

/**
 * The shared speech engine: one instance at a time, talking to the server through its transaction
 * runner. Every call after release throws IllegalStateException.
 */
final class SpeechKitEngine {
    static final Object lock = new Object();
    static SpeechKitEngine instance;

    final TransactionRunner transactionRunner;
    final ServerInfo config;
    boolean active;
    SpeechKitBase client;

    private SpeechKitEngine(TransactionRunner transactionRunner) {
        this.transactionRunner = transactionRunner;
        this.config = transactionRunner.config;
        this.active = true;
    }

    /**
     * Returns the current engine, creating it on first use; later calls get the same engine whatever
     * they pass. Null when the server address, app id or key is missing.
     */
    static SpeechKitEngine get(Context context, String appId, String host, String appKey, int port,
            byte[] appKeyBytes, SpeechKitClient.VoiceEngine engine) {
        synchronized (lock) {
            if (instance == null) {
                if (appId == null || host == null || appKeyBytes == null || engine == null) {
                    Log.e("SpeechKit", LogFormatter.format(null, "Missing SpeechKit parameters"));
                    return null;
                }
                ServerConnection connection = new ServerConnection(host, port, appId, appKey, appKeyBytes, engine.value);
                instance = new SpeechKitEngine(new TransactionRunner(connection, new ServerInfo(engine.name())));
            }
            return instance;
        }
    }

    static void checkText(String text, String name) {
        if (text == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }

    private void checkActive() {
        synchronized (lock) {
            if (!active) {
                RuntimeException e = new IllegalStateException("SpeechKit instance is released");
                Log.e("SpeechKit", LogFormatter.format(null, e.getMessage()));
                throw e;
            }
        }
    }

    String getVersion() {
        checkActive();
        return "1.0";
    }

    /**
     * maxDuration is the longest recording in milliseconds (0: until the recorder's audio ends);
     * started is not used.
     */
    SpeechRecognitionTask createRecognizer(RecognizerConfig recognizerConfig, int maxDuration, int started,
            Request.ResultListener results, Handler handler) {
        checkActive();
        SpeechRecognitionTask task = new SpeechRecognitionTask(this, results, handler);
        DictationOptions options = recognizerConfig.dictation;
        if (options != null && options.enabled) {
            if (options.language != null) {
                task.arguments.add(new SpeechArgument("language", options.language));
            }
            if (options.grammar != null) {
                task.arguments.add(new SpeechArgument("grammar", options.grammar));
            }
        }
        task.arguments.add(new SpeechArgument(SpeechArgument.MAX_DURATION, Integer.valueOf(maxDuration)));
        // start() forwards only once the engine has marked the task started.
        task.started = true;
        return task;
    }

    TtsSession createTtsSession(String language, SpeechSession.SpeechListener listener, Handler handler) {
        checkActive();
        return new TtsSession(this, null, language, listener, handler);
    }

    DialogSession createDialogSession(String dialogURL, DialogOptions.DialogMode dialogMode,
            String dialogLanguage, TaskCompleteListener listener, Handler handler) {
        checkActive();
        return new DialogSession(this, dialogURL, dialogMode, dialogLanguage, listener, handler);
    }

    NluSession createNluSession(String nluURL, String nluTopic, NluRequest.NluListener listener, Handler handler) {
        checkActive();
        return new NluSession(this, nluURL, nluTopic, listener, handler);
    }
}
