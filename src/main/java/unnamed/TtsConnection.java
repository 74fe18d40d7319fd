package unnamed;

/**
 * The audio side of a speech output request: the player the query's audio goes to, with its
 * controller on the request. If the player cannot start, the request ends with error 4. The audio
 * comes through the request's query on the connection (manager), which hands it to the player.
 */
final class TtsConnection {
    final AudioPlayer player;

    TtsConnection(ServerConnection manager, TtsRequest request, int sampleRate, PlayerListener listener) {
        this.player = new AudioPlayer(sampleRate, listener);
        request.player = new PlayerController(request, new NoopState(request, 4, "audioError", null), player);
    }
}
