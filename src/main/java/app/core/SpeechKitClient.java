/*
 * Wraps a SpeechKitEngine, and this class attaches at most one client to each engine. getInstance
 * gets the engine from SpeechKitEngine.get, then under SpeechKitEngine.lock returns the client
 * already stored on it or stores a new one. startSession and stopSession throw
 * IllegalStateException once the engine is inactive and otherwise post their task to Tasks with no
 * delay; the create methods and getVersion go straight to the engine. release deactivates the
 * engine, posts release and cleanup tasks and clears SpeechKitEngine.instance, but only while this
 * client's engine is still that instance.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import unnamed.Tasks;

/**
 * Public wrapper around the shared SpeechKit engine.
 */
public final class SpeechKitClient extends SpeechKitBase {

    public enum VoiceEngine {
        NVC(0),
        DRAGON_NLU(1);

        public int value;

        VoiceEngine(int value) {
            this.value = value;
        }
    }

    private final SpeechKitEngine speechKit;
    private final Context context;

    /**
     * Private, so clients come only from createInstance, which keeps one per engine.
     */
    private SpeechKitClient(SpeechKitEngine speechKit, Context context) {
        this.speechKit = speechKit;
        this.context = context;
    }

    /** Returns the wrapper attached to the shared engine, creating it on first use. */
    private static SpeechKitClient createInstance(
            Context context, String appId, String host,
            String appKey, int port, byte[] appKeyBytes, VoiceEngine engine) {
        SpeechKitEngine speechKit = SpeechKitEngine.get(context, appId, host, appKey, port, appKeyBytes, engine);
        // A failed engine lookup makes getInstance return null rather than throw, so callers must
        // check.
        if (speechKit == null) {
            return null;
        }

        SpeechKitClient client;
        // Same lock as startSession, stopSession and release, so attaching a client cannot
        // interleave with their checks.
        synchronized (SpeechKitEngine.lock) {
            // Reuse the wrapper already attached to the engine, if any.
            client = (SpeechKitClient) speechKit.client;
            if (client == null) {
                client = new SpeechKitClient(speechKit, context);
                speechKit.client = client;
            }
        }
        return client;
    }
    
    public static SpeechKitClient getInstance(
    		Context context, String appId, String host,
            String appKey, int port, byte[] appKeyBytes, VoiceEngine engine) {
    	return SpeechKitClient.createInstance(context, appId, host, appKey, port, appKeyBytes, engine);
    }
    
    /**
     * @throws IllegalStateException Thrown if SpeechKit instance has been released.
     */
    public final void startSession() {
        synchronized (SpeechKitEngine.lock) {
            // Checked under the lock that release holds while clearing active, so once release has
            // finished this throws instead of posting.
            if (!speechKit.active) {
                RuntimeException e = new IllegalStateException("SpeechKit instance is released");
                Log.e("SpeechKit", LogFormatter.format(null, e.getMessage()));
                throw e;
            }
            // Returns at once; the session starts later, when the posted task runs.
            Tasks.post(new StartSessionTask(speechKit), 0);
        }
    }

    /**
     * Gets the version of the underlying speech engine.
     * @return Version string.
     */
    public final String getVersion() {
        return speechKit.getVersion();
    }

    /**
     * @throws IllegalStateException Thrown if SpeechKit instance has been released.
     */
    public final void stopSession() {
        synchronized (SpeechKitEngine.lock) {
            if (!speechKit.active) {
                RuntimeException e = new IllegalStateException("SpeechKit instance is released");
                Log.e("SpeechKit", LogFormatter.format(null, e.getMessage()));
                throw e;
            }
            Tasks.post(new StopSessionTask(speechKit), 0);
        }
    }

    /**
     * Passes through without the active check that startSession makes.
     */
    public final SpeechRecognitionTask createRecognizer(RecognizerConfig config, int maxDuration,
    		int started, Request.ResultListener results, Handler handler) {
    	return speechKit.createRecognizer(config, maxDuration, started, results, handler);
    }


    public final TtsSession createTtsSession(
            String language, SpeechSession.SpeechListener listener, Handler listenerHandler) {
        return this.speechKit.createTtsSession(language, listener, listenerHandler);}


    public final DialogSession createDialogSession(String dialogURL, DialogOptions.DialogMode dialogMode,
            String dialogLanguage, TaskCompleteListener listener, Handler listenerHandler) {
        return speechKit.createDialogSession(dialogURL, dialogMode, dialogLanguage, listener, listenerHandler);}


    public final NluSession createNluSession(String nluURL, String nluTopic, NluRequest.NluListener listener, Handler listenerHandler) {
        return speechKit.createNluSession(nluURL, nluTopic, listener, listenerHandler);}

    /**
     * Releases the shared engine if this client still belongs to the current instance.
     */
	public final void release() {
		synchronized (SpeechKitEngine.lock) {
			// Compared by identity; after a release sets instance to null, a second call only logs
			// a warning.
			if (!(speechKit == SpeechKitEngine.instance)) {
				Log.w("SpeechKit", LogFormatter.format(speechKit, "SpeechKit instance already released"));
			} else {
				Log.i("SpeechKit", LogFormatter.format(speechKit, "Releasing SpeechKit instance"));
				// Ensure that any further SpeechKit API calls are short-circuited
				speechKit.active = false;
				// Posted after active is cleared, so calls checked under the lock fail from here
				// on; ReleaseCleanupTask is posted after ReleaseTask.
				Tasks.post(new ReleaseTask(speechKit), 0);
				// Clear the singleton instance
				SpeechKitEngine.instance = null;
				Tasks.post(new ReleaseCleanupTask(), 0);
			}
		}
	}}
