/*
 * Holds raw bytes as a tag-4 record, serialized through the inherited tag-length-data encoding.
 */
package unnamed;

public final class BinaryRecord extends TaggedRecord
{
    byte[] data;
    
    public BinaryRecord(final byte[] data) {
        super((short)4);
        this.data = data;
    }
    
    public final byte[] toBytes() {
        return super.encode(this.data);
    }
}
