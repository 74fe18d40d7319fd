/*
 * Tagged record of type 22 holding a string, converted to and from bytes with the platform default
 * charset.
 */
package unnamed;

public final class TextMessage extends TaggedRecord {

	String text;

    public TextMessage(String text) {
        super((short) 22);
        this.text = text;
    }

    public TextMessage(byte[] bytes) {
        super((short) 22);
        this.text = new String(bytes);
    }

    public final byte[] toBytes() {
        return super.encode(text.getBytes());
    }

}
