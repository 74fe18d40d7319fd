/*
 * Packs and unpacks little-endian shorts and ints in byte arrays, and builds on them to write a
 * whole framed message and to read an exact number of bytes from a stream.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Numbers in XMode frame headers: little-endian, like the PDX message type; and whole frames.
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    public static short readShort(byte[] bytes, int offset) {
        // Masking with 0xFF stops sign extension, so bytes 0x34, 0x12 give 0x1234.
        return (short) ((bytes[offset] & 0xFF) | ((bytes[offset + 1] & 0xFF) << 8));
    }

    public static int readInt(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFF) | ((bytes[offset + 1] & 0xFF) << 8) | ((bytes[offset + 2] & 0xFF) << 16)
                | ((bytes[offset + 3] & 0xFF) << 24);
    }

    public static void writeShort(byte[] bytes, int offset, short value) {
        // The low byte goes first, so 0x1234 is stored as 0x34 then 0x12; each cast keeps only the
        // low eight bits.
        bytes[offset] = (byte) value;
        bytes[offset + 1] = (byte) (value >> 8);
    }

    public static void writeInt(byte[] bytes, int offset, int value) {
        bytes[offset] = (byte) value;
        bytes[offset + 1] = (byte) (value >> 8);
        bytes[offset + 2] = (byte) (value >> 16);
        bytes[offset + 3] = (byte) (value >> 24);
    }

    /** Writes one XMode frame: the 8-byte header (protocol, version, command, length), then the payload. */
    public static void writeFrame(OutputStream out, byte protocol, byte version, short command, byte[] payload)
            throws IOException {
        // A 5-byte payload gives a 13-byte frame, with the length 5 at offsets 4 to 7.
        byte[] frame = new byte[8 + payload.length];
        frame[0] = protocol;
        frame[1] = version;
        writeShort(frame, 2, command);
        writeInt(frame, 4, payload.length);
        System.arraycopy(payload, 0, frame, 8, payload.length);
        // Header and payload go out in a single write and are then flushed.
        out.write(frame);
        out.flush();
    }

    public static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        int done = 0;
        // read may return fewer bytes than asked, hence the loop; a negative count means the
        // stream ended before length bytes arrived.
        while (done < length) {
            int n = in.read(bytes, done, length - done);
            if (n < 0) {
                throw new EOFException();
            }
            done += n;
        }
        return bytes;
    }
}
