/*
 * Named packet with code 127 that links a dictionary body to a player callback and to the id read
 * from an AudioSource. It also copies that id into the body under audio_id.
 */
package unnamed;

import app.core.NmspObject;

public final class PdxAudioIdMessage extends NamedPacket implements NmspObject
{
    PdxDictionary body;
    int audioId;
    AudioPlayer callback;
    
    /**
     * Writes audio_id into the caller's body dictionary, changing that dictionary.
     */
    public PdxAudioIdMessage(final String name, final AudioSource audioSource, final PdxDictionary body, final AudioPlayer callback) {
        super(name, (byte)127);
        this.body = body;
        this.callback = callback;
        // The id is read once and kept as an int, so it reflects the source at construction time.
        this.audioId = audioSource.getId();
        body.putInt("audio_id", this.audioId);
    }
}
