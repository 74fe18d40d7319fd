/*
 * connect opens the socket and runs the session handshake on the calling thread, then starts a
 * daemon thread that reads frames until the socket fails. begin queues a query and writes its
 * first message; send writes further PDX messages. The reader sends each PDX message, and each
 * audio frame, to the oldest queued query. Any I/O failure goes through fail, which closes the
 * socket once and fails every queued query. The monitor on this guards socket and queries and also
 * covers every write, so frames from different threads do not interleave.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

import app.core.NmspLogger;
import app.core.NmspLogging;

/**
 * The engine's connection to the speech server: TCP to host:port, XMode frames (XModeMsgHeader,
 * then the payload). Protocol 1 is the session: CONNECT {app_id, app_key, nonce, signature =
 * HMAC-SHA1 of the nonce with the app key bytes, engine}, answered CONNECTED {session_id} or
 * REJECTED {description}; DISCONNECT. Protocol 2 carries PDX messages, protocol 3 the server's audio
 * (command = audio id, payload 16-bit PCM). The server answers queries in the order they began,
 * so each answer goes to the oldest open query, on the worker thread.
 */
public final class ServerConnection implements ServiceClient {
    static final byte SESSION = 1;
    static final byte PDX = 2;
    static final byte AUDIO = 3;
    static final byte VERSION = 1;
    static final short CONNECT = 1;
    static final short CONNECTED = 2;
    static final short DISCONNECT = 4;
    private static final NmspLogger log = NmspLogging.getLogger(ServerConnection.class);

    private final String host;
    private final int port;
    private final String appId;
    private final String appKey;
    private final byte[] appKeyBytes;
    private final int engine;
    /**
     * Open queries, oldest first in the order begin was called, guarded by this.
     */
    private final Vector queries = new Vector();
    private Socket socket;
    String sessionId;

    public ServerConnection(String host, int port, String appId, String appKey, byte[] appKeyBytes, int engine) {
        this.host = host;
        this.port = port;
        this.appId = appId;
        this.appKey = appKey;
        this.appKeyBytes = appKeyBytes;
        this.engine = engine;
    }

    @Override
    public final ServerQuery openQuery(StateOwner owner) {
        return new ServerQuery(this, owner);
    }

    /** Opens the connection and its session unless open; false when that fails. */
    public final synchronized boolean connect() {
        // Returns true without probing the socket. After a failure socket is null, so the next
        // call connects again.
        if (socket != null) {
            return true;
        }
        Socket s = null;
        try {
            s = new Socket(host, port);
            // The 10-second timeout covers only the handshake and is cleared after it, so the
            // reader thread can wait for frames without limit.
            s.setSoTimeout(10000);
            String nonce = CryptoHelper.describe();
            PdxDictionary hello = new PdxDictionary();
            hello.put("app_id", appId);
            // The app key is only put when present, because Hashtable rejects null values.
            if (appKey != null) {
                hello.put("app_key", appKey);
            }
            hello.put("nonce", nonce);
            // The signature is computed over the nonce's UTF-8 bytes and stored as bytes, tag 4.
            hello.putField("signature", CryptoHelper.transform(appKeyBytes, nonce.getBytes("UTF-8")), (short) 4);
            hello.putInt("engine", engine);
            write(s.getOutputStream(), SESSION, CONNECT, hello.toBytes());
            InputStream in = s.getInputStream();
            // Each frame is an 8-byte header followed by header.length payload bytes.
            XModeMsgHeader header = new XModeMsgHeader(ByteUtils.readFully(in, 8));
            // The reply is parsed before the header is checked, so a refusal's description can go
            // into the exception.
            PdxDictionary reply = new PdxDictionary(ByteUtils.readFully(in, header.length));
            if (header.protocol != SESSION || header.command != CONNECTED) {
                throw new IOException("Session refused: " + reply.getString("description"));
            }
            sessionId = reply.getString("session_id");
            s.setSoTimeout(0);
            // socket is set only after a successful handshake. A refused or failed handshake ends
            // in the catch block, which closes the new socket and leaves the connection closed.
            socket = s;
            // The reader is tied to this socket, so its later fail(s, e) has no effect once
            // another socket has replaced it.
            final Socket reading = s;
            Thread reader = new Thread(new Runnable() {
                public final void run() {
                    read(reading);
                }
            }, "SpeechKit connection");
            reader.setDaemon(true);
            reader.start();
            return true;
        } catch (IOException e) {
            log.error("Unable to connect to " + host + ":" + port + ": " + e);
            if (s != null) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
            return false;
        }
    }

    /** Ends the session; open queries fail with a connection error. */
    public final void disconnect() {
        // DISCONNECT is written under the lock, and errors from that write are ignored. fail then
        // closes the socket outside the lock, and its null exception means nothing is logged.
        Socket s;
        synchronized (this) {
            s = socket;
            if (s == null) {
                return;
            }
            try {
                write(s.getOutputStream(), SESSION, DISCONNECT, new PdxDictionary().toBytes());
            } catch (IOException ignored) {
            }
        }
        fail(s, null);
    }

    /** Sends a query's begin; it is then the newest open query. */
    final void begin(ServerQuery query, PdxMessage message) {
        synchronized (this) {
            if (socket != null) {
                // The query is queued before its begin frame is written, so the reader thread
                // finds it for the first reply. If the write fails, fail(e) removes and fails it
                // with the others.
                queries.addElement(query);
                try {
                    byte[] bytes = message.toBytes();
                    // The frame's command is the first two bytes of the encoded message. For
                    // example, a query begin of type 514 goes out as command 0x0202.
                    write(socket.getOutputStream(), PDX, ByteUtils.readShort(bytes, 0), bytes);
                    return;
                } catch (IOException e) {
                    fail(e);
                    return;
                }
            }
        }
        // Without a connection the query fails at once: it is finished and its owner hears
        // onConnectionError.
        failed(query);
    }

    final synchronized void send(PdxMessage message) throws IOException {
        if (socket == null) {
            throw new IOException("Not connected");
        }
        byte[] bytes = message.toBytes();
        write(socket.getOutputStream(), PDX, ByteUtils.readShort(bytes, 0), bytes);
    }

    /**
     * Does nothing when there is no socket, for example when a failure was already handled.
     */
    final void fail(IOException e) {
        Socket s;
        synchronized (this) {
            s = socket;
        }
        if (s != null) {
            fail(s, e);
        }
    }

    /** Closes the socket, unless it was replaced meanwhile, and fails every open query. */
    private void fail(Socket s, IOException e) {
        Vector open;
        synchronized (this) {
            // A late failure from a replaced socket, such as an old reader thread ending, must not
            // tear down the current one.
            if (socket != s) {
                return;
            }
            socket = null;
            // The queue is copied and cleared under the lock. Closing and notifying then run
            // without holding this monitor.
            open = (Vector) queries.clone();
            queries.removeAllElements();
        }
        if (e != null) {
            log.error("Connection lost: " + e);
        }
        try {
            // Closing the socket makes the reader's blocked read throw. That call reaches fail
            // again and stops at the identity check above.
            s.close();
        } catch (IOException ignored) {
        }
        for (int i = 0; i < open.size(); i++) {
            failed((ServerQuery) open.elementAt(i));
        }
    }

    private void failed(final ServerQuery query) {
        // The query is finished before the owner is told, so it stops sending and its players get
        // the end of their audio.
        query.finish();
        Tasks.post(new Runnable() {
            public final void run() {
                query.owner.onConnectionError();
            }
        }, 0);
    }

    private void read(Socket s) {
        try {
            InputStream in = s.getInputStream();
            while (true) {
                // The loop ends only when reading throws, which includes the socket being closed.
                XModeMsgHeader header = new XModeMsgHeader(ByteUtils.readFully(in, 8));
                byte[] payload = ByteUtils.readFully(in, header.length);
                if (header.protocol == PDX) {
                    // Frames of any protocol other than PDX or AUDIO are read and dropped.
                    deliver(MessageFactory.createMessage(payload));
                } else if (header.protocol == AUDIO) {
                    // The frame's command is the audio id. When no open query has a player with
                    // that id, the payload is dropped.
                    ServerQuery query = oldest();
                    AudioPlayer player = query == null ? null : query.getPlayer(header.command);
                    if (player != null) {
                        player.addAudio(payload);
                    }
                }
            }
        } catch (IOException e) {
            fail(s, e);
        }
    }

    private synchronized ServerQuery oldest() {
        return queries.isEmpty() ? null : (ServerQuery) queries.firstElement();
    }

    private void deliver(final PdxMessage message) {
        if (message == null) {
            return;
        }
        final ServerQuery query;
        // Only a query error, or a final response flagged as final, ends a query. Other messages
        // leave it at the head of the queue for further answers.
        boolean last = message instanceof PdxQueryErrorMessage
                || message instanceof PdxFinalResponseMessage && ((PdxFinalResponseMessage) message).isFinalResponse();
        synchronized (this) {
            // A message with no open query is dropped.
            if (queries.isEmpty()) {
                return;
            }
            query = (ServerQuery) queries.firstElement();
            if (last) {
                queries.removeElementAt(0);
            }
        }
        if (last) {
            // finish runs outside the lock, so ending its players' audio does not hold this
            // monitor.
            query.finish();
        }
        Tasks.post(new Runnable() {
            public final void run() {
                query.owner.onMessage(message);
            }
        }, 0);
    }

    private static void write(OutputStream out, byte protocol, short command, byte[] payload) throws IOException {
        XModeMsgHeader header = new XModeMsgHeader(protocol, VERSION, command, payload.length);
        ByteUtils.writeFrame(out, header.protocol, header.version, header.command, payload);
    }
}
