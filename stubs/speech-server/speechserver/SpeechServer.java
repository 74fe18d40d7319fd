/*
 * A daemon thread accepts loopback connections and gives each one its own daemon thread, which
 * closes the socket when serve ends or fails. Per connection, serve reads the framed hello and
 * replies with a session id or a refusal. It then collects query begin, parameter and audio
 * messages into one Query until an end message makes answer reply. A new query begin replaces an
 * open query, and messages that arrive with no open query are dropped.
 */
package speechserver;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import unnamed.ByteUtils;
import unnamed.PdxDictionary;

/**
 * Stands in for the speech server the SpeechKit client (unnamed.ServerConnection) connects to, on the
 * loopback address only. It speaks the client's XMode framing and PDX messages (encoded with the
 * client's own PdxDictionary and ByteUtils, so both sides use one byte order and one set of tags) and
 * answers each connection's queries in order:
 * a session (CONNECT, checked against the app key when one is set), a speech output query
 * (TEXT_TO_READ) with 16 kHz audio from espeak-ng, a recognition query with what pocketsphinx
 * hears in the audio sent, DIALOG_CMD and NLU_CMD with a status taken from the request, and a
 * query error for anything it cannot serve.
 */
public final class SpeechServer implements Closeable {
    private final ServerSocket server;
    private final byte[] appKey;
    private final String grammar;

    /**
     * port 0 takes a free port; appKey null accepts every key; grammar is the JSGF rule used for a
     * recognition that sends none (null: pocketsphinx's language model).
     */
    public SpeechServer(int port, byte[] appKey, String grammar) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.appKey = appKey;
        this.grammar = grammar;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                accept();
            }
        }, "speech server");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    /** java speechserver.SpeechServer [port] [grammar], e.g. 8765 "(one | two | three)+". */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        SpeechServer server = new SpeechServer(port, null, args.length > 1 ? args[1] : null);
        System.out.println("Speech server on 127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }

    private void accept() {
        while (true) {
            final Socket socket;
            try {
                socket = server.accept();
            } catch (IOException e) {
                return;
            }
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        serve(socket);
                    } catch (IOException ignored) {
                    } finally {
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }, "speech server connection");
            thread.setDaemon(true);
            thread.start();
        }
    }

    private void serve(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        byte[] header = ByteUtils.readFully(in, 8);
        PdxDictionary hello = new PdxDictionary(ByteUtils.readFully(in, ByteUtils.readInt(header, 4)));
        if (header[0] != 1 || ByteUtils.readShort(header, 2) != 1) {
            return;
        }
        if (appKey != null && !signed(hello)) {
            PdxDictionary refused = new PdxDictionary();
            refused.put("description", "Wrong app key");
            write(out, 1, 3, refused.toBytes());
            return;
        }
        PdxDictionary connected = new PdxDictionary();
        connected.put("session_id", UUID.randomUUID().toString());
        write(out, 1, 2, connected.toBytes());
        Query query = null;
        while (true) {
            header = ByteUtils.readFully(in, 8);
            byte[] payload = ByteUtils.readFully(in, ByteUtils.readInt(header, 4));
            if (header[0] == 1) {
                return;
            }
            int type = ByteUtils.readShort(payload, 0) & 0xFFFF;
            byte[] body = new byte[payload.length - 2];
            System.arraycopy(payload, 2, body, 0, body.length);
            PdxDictionary message = new PdxDictionary(body);
            if (type == 0x0202) {
                query = new Query(message.getString("command"), message.getDictionary("params"));
            } else if (type == 0x0203 && query != null) {
                query.parameters.put(message.getString("name"), message.getDictionary("value"));
            } else if (type == 0x0402 && query != null) {
                byte[] data = message.getBytes("data");
                query.audio.write(data, 0, data.length);
            } else if (type == 0x0204 && query != null) {
                answer(out, query);
                query = null;
            }
        }
    }

    private boolean signed(PdxDictionary hello) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(appKey, "HmacSHA1"));
            byte[] expected = mac.doFinal(hello.getString("nonce").getBytes("UTF-8"));
            return MessageDigest.isEqual(expected, hello.getBytes("signature"));
        } catch (Exception e) {
            return false;
        }
    }

    private void answer(OutputStream out, Query query) throws IOException {
        String command = query.command;
        if (command.endsWith("_TTS_CMD")) {
            speak(out, query);
        } else if (command.endsWith("_ASR_CMD")) {
            recognize(out, query);
        } else if (command.equals("DIALOG_CMD") || command.equals("NLU_CMD")) {
            boolean dialog = command.equals("DIALOG_CMD");
            String url = query.params.getString(dialog ? "dialog_url" : "nlu_url");
            String status = query.params.getString(dialog ? "dialog_mode" : "nlu_topic");
            if (url == null || status == null) {
                error(out, 2, command + " needs a URL and a " + (dialog ? "mode" : "topic"));
            } else {
                PdxDictionary response = finalResponse();
                response.put("status", status);
                pdx(out, 0x7201, response);
            }
        } else {
            error(out, 1, "Unknown command " + command);
        }
    }

    private void speak(OutputStream out, Query query) throws IOException {
        PdxDictionary text = query.parameters.getDictionary("TEXT_TO_READ");
        String language = query.params.getString("tts_language");
        if (language == null) {
            language = query.params.getString("tts_voice");
        }
        if (text == null || text.getString("tts_input") == null || language == null) {
            error(out, 2, "Nothing to read");
            return;
        }
        byte[] pcm;
        try {
            pcm = SpeechTools.speak(text.getString("tts_input"), language);
        } catch (IOException e) {
            error(out, 2, e.getMessage());
            return;
        }
        int audioId = text.getInt("audio_id");
        for (int start = 0; start < pcm.length; start += 3200) {
            byte[] frame = new byte[Math.min(3200, pcm.length - start)];
            System.arraycopy(pcm, start, frame, 0, frame.length);
            write(out, 3, audioId, frame);
        }
        pdx(out, 0x7201, finalResponse());
    }

    private void recognize(OutputStream out, Query query) throws IOException {
        if (query.audio.size() == 0) {
            error(out, 2, "No audio to recognize");
            return;
        }
        String rule = query.params.getString("grammar");
        String xml;
        try {
            xml = SpeechTools.recognize(query.audio.toByteArray(), rule != null ? rule : grammar);
        } catch (IOException e) {
            error(out, 2, e.getMessage());
            return;
        }
        PdxDictionary result = new PdxDictionary();
        result.put("results", xml);
        pdx(out, 0x7205, result);
        pdx(out, 0x7201, finalResponse());
    }

    private static PdxDictionary finalResponse() {
        PdxDictionary response = new PdxDictionary();
        response.putInt("final_response", 1);
        return response;
    }

    private static void error(OutputStream out, int code, String description) throws IOException {
        PdxDictionary error = new PdxDictionary();
        error.putInt("error", code);
        error.put("description", description);
        pdx(out, 0x7202, error);
    }

    /** A PDX message: its type little-endian, then the dictionary. */
    private static void pdx(OutputStream out, int type, PdxDictionary body) throws IOException {
        byte[] dict = body.toBytes();
        byte[] payload = new byte[2 + dict.length];
        ByteUtils.writeShort(payload, 0, (short) type);
        System.arraycopy(dict, 0, payload, 2, dict.length);
        write(out, 2, type, payload);
    }

    private static void write(OutputStream out, int protocol, int command, byte[] payload) throws IOException {
        ByteUtils.writeFrame(out, (byte) protocol, (byte) 1, (short) command, payload);
    }

    /** An open query: its command, parameters by name and the audio sent. */
    private static final class Query {
        final String command;
        final PdxDictionary params;
        final PdxDictionary parameters = new PdxDictionary();
        final ByteArrayOutputStream audio = new ByteArrayOutputStream();

        Query(String command, PdxDictionary params) {
            this.command = command;
            this.params = params == null ? new PdxDictionary() : params;
        }
    }
}
