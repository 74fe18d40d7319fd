package unnamed;

/**
 * What the engine's requests ask the server for: the recognition command (named language by its
 * readers), the speech output command, and the audio sample rate both ways (16-bit mono PCM).
 */
public final class ServerInfo {
    public final String language;
    public final String tts;
    public final int settings;

    public ServerInfo(String engine) {
        this.language = engine + "_ASR_CMD";
        this.tts = engine + "_TTS_CMD";
        this.settings = 16000;
    }
}
