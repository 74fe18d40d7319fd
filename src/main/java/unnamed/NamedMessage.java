/*
 * Named packet built with kind byte 2 that also carries a second name.
 */
package unnamed;

import app.core.NmspObject;

public final class NamedMessage extends NamedPacket implements NmspObject {

    String name2;

    public NamedMessage(final String name, final String name2) {
        super(name, (byte) 2);
        this.name2 = name2;
    }

}
