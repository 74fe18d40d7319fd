package unnamed;

import app.core.NmspObject;

/**
 * Named packet of type 5 that carries a PdxDictionary body.
 */
public final class PdxSubMessage extends NamedPacket implements NmspObject
{
    PdxDictionary body;
    
    public PdxSubMessage(final String s, final PdxDictionary body) {
        super(s, (byte)5);
        this.body = body;
    }
}
