/*
 * Tagged record of type 5 whose encoded form wraps an empty body.
 */
package unnamed;

public final class EmptyRequest extends TaggedRecord {

    public EmptyRequest() {
        super((short) 5);
    }

    public final byte[] toBytes() {
        return super.encode(new byte[0]);
    }

}
