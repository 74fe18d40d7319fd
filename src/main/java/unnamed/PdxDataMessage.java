/*
 * Outgoing message of type 1026 whose body holds the given bytes in a data field of field type 4.
 */
package unnamed;

public final class PdxDataMessage extends PdxMessage
{
    public PdxDataMessage(final byte[] array) {
        super((short)1026);
        this.putField("data", array, (short)4);
    }
}
