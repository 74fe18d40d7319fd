/*
 * Holds a one-byte tag and encodes a payload as tag, length and data. Lengths above 127 use a
 * marker byte of 129, 130 or 132, followed by one, two or four big-endian length bytes. readLength
 * decodes that length field at a given offset.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public class TaggedRecord
{
    short tag;
    
    public TaggedRecord(final short tag) {
        this.tag = tag;
    }
    
    /**
     * Returns only the length value, not how many bytes the field used, so callers must skip 1, 2,
     * 3 or 5 bytes themselves. Example: the bytes 130, 1, 44 give 256 + 44 = 300.
     */
    public static int readLength(final byte[] array, final int n) {
        final int first = array[n] & 0xFF;
        if (first == 129) {
            return array[n + 1] & 0xFF;
        }
        if (first == 130) {
            return ((array[n + 1] & 0xFF) << 8) + (array[n + 2] & 0xFF);
        }
        if (first == 132) {
            return ((array[n + 1] & 0xFF) << 24) + ((array[n + 2] & 0xFF) << 16) + ((array[n + 3] & 0xFF) << 8) + (array[n + 4] & 0xFF);
        }
        return first;
    }
    
    // Tag byte, then the length (one byte, or 129/130/132 followed by 1, 2 or 4 length bytes), then the data
    public final byte[] encode(final byte[] array) {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Only the low byte of the tag is written.
        byteArrayOutputStream.write(tag & 0xFF);
        // Example: a 300-byte payload takes the 130 branch and writes 130, 1, 44 before the data.
        if (array.length > 65535) {
            byteArrayOutputStream.write(132);
            byteArrayOutputStream.write(array.length >>> 24);
            byteArrayOutputStream.write(0xFF & array.length >> 16);
            byteArrayOutputStream.write(0xFF & array.length >> 8);
            byteArrayOutputStream.write(0xFF & array.length);
        }
        else if (array.length > 255) {
            byteArrayOutputStream.write(130);
            byteArrayOutputStream.write(0xFF & array.length >> 8);
            byteArrayOutputStream.write(0xFF & array.length);
        }
        else if (array.length > 127) {
            byteArrayOutputStream.write(129);
            byteArrayOutputStream.write(array.length);
        }
        else if (array.length >= 0) {
            byteArrayOutputStream.write(array.length);
        }
        byteArrayOutputStream.write(array, 0, array.length);
        return byteArrayOutputStream.toByteArray();
    }
}
