package unnamed;

/**
 * An audio stream of a query, known to the server by its id: the microphone's audio sent with a
 * recognition, or the speech a player receives.
 */
public abstract class AudioSource {
    private static int lastId;
    private final int id;

    AudioSource() {
        synchronized (AudioSource.class) {
            // Ids travel in the 16-bit command field of the server's audio frames.
            lastId = (lastId + 1) & 0x7FFF;
            id = lastId;
        }
    }

    public final int getId() {
        return id;
    }
}
