package unnamed;

import app.core.NmspObject;

/**
 * Named packet of type 5 that carries a Cell body.
 */
public final class PdxSubMessage extends NamedPacket implements NmspObject
{
    Cell body;
    
    public PdxSubMessage(final String s, final Cell body) {
        super(s, (byte)5);
        this.body = body;
    }
}
