/*
 * Dictionary that carries a 16-bit message type, set by subclasses in their constructors.
 * Subclasses either add fields for sending or parse received bytes through the dictionary
 * constructor. toBytes puts the type in front of the inherited dictionary encoding, and getBody
 * returns that encoding alone.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import app.core.NmspLogger;
import app.core.NmspLogging;

public class PdxMessage extends PdxDictionary
{
    private static final NmspLogger log;
    /**
     * Values such as 29185 exceed the short range and are stored negative, but their bit pattern
     * is kept: 29185 is 0x7201 and is still written as 0x01, 0x72.
     */
    short messageType;
    
    public PdxMessage(final short messageType) {
        this.messageType = messageType;
    }
    
    public PdxMessage(final short messageType, final byte[] array) {
        super(array);
        this.messageType = messageType;
    }
    
    public final byte[] getBody() {
        return super.toBytes();
    }
    
    // Message type as two bytes, low byte first, followed by the body
    @Override
    public final byte[] toBytes() {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Example: type 1026 (0x0402) is written as 0x02 and then 0x04.
        byteArrayOutputStream.write(this.messageType & 0xFF);
        byteArrayOutputStream.write(0xFF & this.messageType >> 8);
        try {
            byteArrayOutputStream.write(super.toBytes());
        }
        catch (IOException ex) {
            PdxMessage.log.error("PDXMessage.toByteArray() " + ex.toString() + ". ");
        }
        return byteArrayOutputStream.toByteArray();
    }
    
    static {
        log = NmspLogging.getLogger(PdxMessage.class);
    }
}
