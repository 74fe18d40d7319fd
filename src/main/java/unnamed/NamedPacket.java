/*
 * Base holder pairing a name with a one-byte code; the one-argument constructor leaves the code at
 * zero.
 */
package unnamed;

public class NamedPacket
{
    String name;
    byte code;
    
    public NamedPacket(final String name) {
        this.name = name;
    }
    
    public NamedPacket(final String name, final byte type) {
        this.name = name;
        this.code = type;
    }
}
