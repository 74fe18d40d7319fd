package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * One query on the connection: begin (0x0202 {command, params}), parameters (0x0203), audio
 * (0x0402) and end (0x0204). It is finished once its last answer came or the connection failed;
 * then nothing more is sent and its players get the end of their audio.
 */
public final class ServerQuery {
    static final short QUERY_BEGIN = 514;

    private final ServerConnection connection;
    final StateOwner owner;
    private final Vector players = new Vector();
    private boolean begun;
    private boolean ended;
    private boolean finished;

    ServerQuery(ServerConnection connection, StateOwner owner) {
        this.connection = connection;
        this.owner = owner;
    }

    public final PdxDictionary newDictionary() {
        return new PdxDictionary();
    }

    /** A parameter whose audio, sent back by the server, the player plays. */
    public final Command createCommand(String name, PdxDictionary value, AudioPlayer player) {
        return new Command(new PdxAudioIdMessage(name, player, value, player));
    }

    final void begin(String command, PdxDictionary params) {
        PdxMessage message = new PdxMessage(QUERY_BEGIN);
        message.put("command", command);
        message.put("params", params);
        begun = true;
        connection.begin(this, message);
    }

    final void send(Command command) {
        AudioPlayer player = command.getPlayer();
        if (player != null) {
            synchronized (this) {
                players.addElement(player);
                if (finished) {
                    player.endAudio();
                }
            }
        }
        send(command.toMessage());
    }

    final void sendAudio(byte[] pcm) {
        send(new PdxDataMessage(pcm));
    }

    final void end() {
        if (begun && !ended) {
            send(new PdxQueryEndMessage());
            ended = true;
        }
    }

    /** Ends the query if it is still open; the server's answer to it is then ignored. */
    public final void close() throws StopException {
        if (begun && !ended && !isFinished()) {
            ended = true;
            try {
                connection.send(new PdxQueryEndMessage());
            } catch (IOException e) {
                connection.fail(e);
                throw new StopException(e.getMessage());
            }
        }
    }

    private void send(PdxMessage message) {
        if (begun && !ended && !isFinished()) {
            try {
                connection.send(message);
            } catch (IOException e) {
                connection.fail(e);
            }
        }
    }

    private synchronized boolean isFinished() {
        return finished;
    }

    /** From the connection: no more answers will come. */
    final synchronized void finish() {
        finished = true;
        for (int i = 0; i < players.size(); i++) {
            ((AudioPlayer) players.elementAt(i)).endAudio();
        }
    }

    final synchronized AudioPlayer getPlayer(int audioId) {
        for (int i = 0; i < players.size(); i++) {
            AudioPlayer player = (AudioPlayer) players.elementAt(i);
            if (player.getId() == audioId) {
                return player;
            }
        }
        return null;
    }
}
