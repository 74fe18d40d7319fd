/*
 * Exercises SpeechKitClient against a local SpeechServer that holds the same key. setUp starts the
 * server, a caller HandlerThread and a client on the server's port, and tearDown releases all
 * three. Every callback goes onto one queue through event, which tags any callback arriving off
 * the caller's thread. next takes the callbacks in order with a 60-second limit, so one
 * assertEquals checks both content and thread. Tests cover release, speech played through the
 * shadowed AudioTrack, errors across a queue, a wrong key, recognition from shadowed microphone
 * audio, dialog and NLU replies, and session events.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import speechserver.SpeechServer;
import speechserver.SpeechTools;
import unnamed.PdxDictionary;
import unnamed.ConfigException;
import unnamed.ConfigNode;
import unnamed.DictationOptions;
import unnamed.DictationResult;
import unnamed.EventChannel;
import unnamed.ParamSet;
import unnamed.SessionEvent;
import unnamed.Tasks;

/** Jobs 23-27 through SpeechKitClient against the loopback speech server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SpeechKitClientTest {
    /**
     * The same bytes go to the server and to the client. The refused-session test gives the client
     * other bytes to show that a mismatch is turned away.
     */
    private static final byte[] KEY = "test app key".getBytes();

    private SpeechServer server;
    private HandlerThread callerThread;
    private Handler handler;
    private SpeechKitClient client;
    /** Callbacks in the order they came, each checked to run on the caller's handler. */
    private final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<Object>();

    @Before
    public void setUp() throws Exception {
        // The client reaches this server through server.getPort(), so no fixed port is assumed.
        server = new SpeechServer(0, KEY, null);
        callerThread = new HandlerThread("caller");
        callerThread.start();
        // Callbacks are handed to this handler, so they run on callerThread, which is the thread
        // event checks for.
        handler = new Handler(callerThread.getLooper());
        // getInstance hands back one shared client; the first test checks that a second call
        // returns the same object.
        client = SpeechKitClient.getInstance(RuntimeEnvironment.getApplication(), "test app", "127.0.0.1",
                "key 1", server.getPort(), KEY, SpeechKitClient.VoiceEngine.NVC);
    }

    @After
    public void tearDown() throws Exception {
        // Takes down the client, the caller thread and the server, in the reverse of the order
        // setUp built them.
        client.release();
        callerThread.quitSafely();
        server.close();
    }

    private void event(Object event) {
        // A callback on the wrong thread becomes a text that no expected value matches, so the
        // next assertEquals fails and shows the event.
        events.add(Thread.currentThread() == callerThread ? event : "not on the caller's handler: " + event);
    }

    private Object next() throws InterruptedException {
        // poll returns null after 60 seconds with nothing queued, which fails with no callback
        // instead of hanging the test.
        Object event = events.poll(60, TimeUnit.SECONDS);
        assertNotNull("no callback", event);
        return event;
    }

    private final SpeechSession.SpeechListener speechListener = new SpeechSession.SpeechListener() {
        public void onSpeakingBegin(SpeechSession session, String text, Object context) {
            event("begin " + text);
        }

        public void onSpeakingDone(SpeechSession session, String text, RequestError error, Object context) {
            // The error code and detail are appended only when the entry failed, for example done
            // one 4 espeak-ng cannot speak xx-XX.
            event("done " + text + (error == null ? "" : " " + error.getErrorCode() + " " + error.getErrorDetail()));
        }
    };

    /**
     * Declared as TaskCompleteListener but built as an NluListener, so it passes to dialog
     * sessions as it is and to NLU sessions after a cast.
     */
    private final TaskCompleteListener completeListener = new NluRequest.NluListener() {
        public void onComplete(Request request, StatusSource status, RequestError error) {
            // Reports the status text on success, and otherwise the error code and detail.
            event(status != null ? status.getStatus() : error.getErrorCode() + " " + error.getErrorDetail());
        }
    };

    private static void assertThrowsReleased(Runnable call) {
        // Passes only on IllegalStateException. A normal return fails, and any other exception
        // propagates and fails the test.
        try {
            call.run();
            fail("no IllegalStateException");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void engineStartsStopsAndRefusesEveryCallAfterRelease() {
        // A second getInstance with the same arguments returns the existing client.
        assertSame(client, SpeechKitClient.getInstance(RuntimeEnvironment.getApplication(), "test app",
                "127.0.0.1", "key 1", server.getPort(), KEY, SpeechKitClient.VoiceEngine.NVC));
        client.startSession();
        assertEquals("1.0", client.getVersion());
        client.stopSession();
        // The session and the recognizer are made before release, to show that objects created
        // earlier are refused as well.
        final TtsSession tts = client.createTtsSession("en-US", speechListener, handler);
        final SpeechRecognitionTask recognizer = client.createRecognizer(new RecognizerConfig(null), 0, 0, null, handler);
        client.release();
        assertThrowsReleased(new Runnable() { public void run() { client.startSession(); } });
        assertThrowsReleased(new Runnable() { public void run() { client.stopSession(); } });
        assertThrowsReleased(new Runnable() { public void run() { client.getVersion(); } });
        assertThrowsReleased(new Runnable() { public void run() { tts.enqueueSpeech("one", null); } });
        assertThrowsReleased(new Runnable() { public void run() { recognizer.start(); } });
        assertThrowsReleased(new Runnable() { public void run() { client.createTtsSession("en-US", speechListener, handler); } });
        assertThrowsReleased(new Runnable() {
            public void run() {
                client.createRecognizer(new RecognizerConfig(null), 0, 0, null, handler);
            }
        });
        assertThrowsReleased(new Runnable() {
            public void run() {
                client.createDialogSession("url", DialogOptions.DialogMode.TEXT, "en-US", completeListener, handler);
            }
        });
        assertThrowsReleased(new Runnable() {
            public void run() {
                client.createNluSession("url", "topic", (NluRequest.NluListener) completeListener, handler);
            }
        });
    }

    @Test
    public void speaksEachEntryInOrderThroughTheAudioTrack() throws Exception {
        final AtomicInteger played = new AtomicInteger();
        // Sums the bytes the shadowed AudioTrack receives, as the measure of sound actually
        // played.
        ShadowAudioTrack.OnAudioDataWrittenListener sink = new ShadowAudioTrack.OnAudioDataWrittenListener() {
            public void onAudioDataWritten(android.media.AudioTrack track, byte[] data, android.media.AudioFormat format) {
                played.addAndGet(data.length);
            }
        };
        // The listener is registered on the shadow class as a whole, so finally removes it to keep
        // it out of other tests.
        ShadowAudioTrack.addAudioDataListener(sink);
        try {
            TtsSession tts = client.createTtsSession("en-US", speechListener, handler);
            tts.enqueueSpeech("one two three", null);
            tts.enqueueSpeech("four", null);
            // Entries are spoken one after another: the second begins only after the first is
            // done.
            assertEquals("begin one two three", next());
            assertEquals("done one two three", next());
            int first = played.get();
            // espeak-ng says "one two three" in about a second: 16 kHz, 2 bytes a sample.
            assertTrue("played " + first, first > 16000);
            assertEquals("begin four", next());
            assertEquals("done four", next());
            // The second entry adds to the byte count.
            assertTrue(played.get() > first);
        } finally {
            ShadowAudioTrack.removeAudioDataListener(sink);
        }
    }

    @Test
    public void anErrorEndsTheEntryAndEveryQueuedOne() throws Exception {
        // xx-XX is a language the engine cannot speak, so every entry on this session fails.
        TtsSession tts = client.createTtsSession("xx-XX", speechListener, handler);
        // Both entries are queued before the worker runs either, so the second waits behind the first.
        final CountDownLatch hold = new CountDownLatch(1);
        // The blocking runnable occupies the worker until countDown releases it.
        Tasks.post(new Runnable() {
            public void run() {
                try {
                    hold.await();
                } catch (InterruptedException ignored) {
                }
            }
        }, 0);
        tts.enqueueSpeech("one", null);
        tts.enqueueSpeech("two", null);
        hold.countDown();
        // Both queued entries end in order with code 4, and neither gets a begin callback.
        assertEquals("done one 4 espeak-ng cannot speak xx-XX", next());
        assertEquals("done two 4 espeak-ng cannot speak xx-XX", next());
        // The session still takes entries after the failures, and each one fails on its own.
        tts.enqueueSpeech("three", null);
        assertEquals("done three 4 espeak-ng cannot speak xx-XX", next());
    }

    @Test
    public void aRefusedSessionFailsRequestsWithNoConnection() throws Exception {
        // Released first, because getInstance otherwise returns the existing client, which still
        // holds the right key.
        client.release();
        client = SpeechKitClient.getInstance(RuntimeEnvironment.getApplication(), "test app", "127.0.0.1",
                "key 1", server.getPort(), "wrong key".getBytes(), SpeechKitClient.VoiceEngine.NVC);
        client.createTtsSession("en-US", speechListener, handler).enqueueSpeech("one", null);
        // The server turns the wrong key away, so the entry ends with code 1 and a null detail,
        // without a begin callback.
        assertEquals("done one 1 null", next());
    }

    @Test
    public void recognizesTheSentenceRecordedFromTheMicrophone() throws Exception {
        // The sentence is synthesised to raw audio once and then replayed as the microphone input.
        final byte[] audio = SpeechTools.speak("one two three", "en-US");
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int position;

            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Hands out the audio in order; once it is used up, every read returns 0.
                int n = Math.min(size, audio.length - position);
                System.arraycopy(audio, position, data, offset, n);
                position += n;
                return n;
            }
        });
        DictationOptions options = new DictationOptions();
        options.enabled = true;
        // The grammar limits recognition to sequences of the words one to five.
        options.grammar = "(one | two | three | four | five)+";
        client.createRecognizer(new RecognizerConfig(options), 10000, 0, new Request.ResultListener() {
            public void onResults(Request request, SpeechResult result) {
                event(result);
            }

            public void onError(Request request, RequestError error) {
                event(error);
            }
        }, handler).start();
        // The cast fails if an error arrived in place of a result.
        DictationResult result = (DictationResult) next();
        assertTrue(result.isSuccess());
        // Expects one sentence whose text matches exactly, with confidence above 0.5.
        assertEquals(1, result.getSentenceCount());
        assertEquals("one two three", result.getSentence(0).toString());
        assertTrue(result.getSentence(0).getConfidence() > 0.5);
    }

    @Test
    public void dialogAndNluRequestsCompleteWithTheServersStatusOrError() throws Exception {
        client.createDialogSession("http://dialog", DialogOptions.DialogMode.VOICE, "en-US", completeListener, handler).start();
        // The server answers a dialog request with its mode as the status, and an NLU request with
        // its topic.
        assertEquals("VOICE", next());
        client.createNluSession("http://nlu", "weather", (NluRequest.NluListener) completeListener, handler).start();
        assertEquals("weather", next());
        // A null URL makes the server reply with error 2 and its reason.
        client.createNluSession(null, "weather", (NluRequest.NluListener) completeListener, handler).start();
        assertEquals("2 NLU_CMD needs a URL and a topic", next());
    }

    @Test
    public void aSessionEventCommitsItsPropertiesOnce() throws Exception {
        EventChannel channel = new EventChannel();
        ConfigNode root = new ConfigNode("session", channel);
        // Properties are staged on the event, and they reach the channel only when the event is
        // committed.
        SessionEvent event = SessionEvent.create(root, "tts", null).putString("text", "hi").putInt("count", 2);
        ConfigNode committed = event.commitSession();
        assertSame(committed, event.getRoot());
        // One commit puts exactly one ParamSet on the channel.
        assertEquals(1, channel.committed.size());
        ParamSet params = (ParamSet) channel.committed.get(0);
        Hashtable values = new Hashtable();
        // Values may be spread across the set's items, so all of them are merged before the
        // lookups.
        for (int i = 0; i < params.size(); i++) {
            values.putAll(params.getItem(i).values);
        }
        assertEquals("tts", values.get("Name"));
        // Name, RefId and Cancel come from the event itself, alongside the two properties that
        // were put.
        assertEquals("1.tts.1", values.get("RefId"));
        assertEquals(1, values.get("Cancel"));
        assertEquals("hi", values.get("text"));
        assertEquals(2, values.get("count"));
        // After a commit the event refuses further properties with ConfigException.
        try {
            event.putBoolean("late", true);
            fail("set after commit");
        } catch (ConfigException expected) {
        }
    }
}
