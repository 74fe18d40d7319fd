package unnamed;

/**
 * What the engine's requests ask the server for: the recognition command, the speech output
 * command, and the audio sample rate both ways (16-bit mono PCM).
 */
public final class ServerInfo {
    public final String recognitionCommand;
    public final String ttsCommand;
    public final int sampleRate;

    public ServerInfo(String engine) {
        this.recognitionCommand = engine + "_ASR_CMD";
        this.ttsCommand = engine + "_TTS_CMD";
        this.sampleRate = 16000;
    }
}
