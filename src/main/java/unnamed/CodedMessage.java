/*
 * Named packet carrying a PdxDictionary payload, where the kind byte sets the code: 1 gives 6, 2
 * gives 7, anything else 8.
 */
package unnamed;

import app.core.NmspObject;

public final class CodedMessage extends NamedPacket implements NmspObject {

    PdxDictionary payload;

    public CodedMessage(String name, PdxDictionary payload, byte kind) {
        super(name);

        if (kind == 1) {
            this.code = 6;
        } else if (kind == 2) {
            this.code = 7;
        } else {
            this.code = 8;
        }
        this.payload = payload;
    }
}
