package app.core;

import java.io.IOException;
import java.io.InputStream;

/**
 * Buffers the first bytes of a stream so StreamFactory can tell its encoding. The parser or reader
 * it picks then takes over the buffer with the bytes read so far.
 */
public final class EncodingDetector {
    public final SourceContext context;
    public final InputStream input;
    public final byte[] buffer;
    public int pointer;
    public int end;
    public int bytesPerChar;
    public boolean bigEndian;

    public EncodingDetector(SourceContext context, InputStream input) {
        this.context = context;
        this.input = input;
        this.buffer = context.allocReadIOBuffer();
    }

    /**
     * Reads until at least count bytes are buffered. False when the input ends first.
     */
    public boolean ensureLoaded(int count) throws IOException {
        while (end - pointer < count) {
            int read = input == null ? -1 : input.read(buffer, end, buffer.length - end);
            if (read < 1) {
                return false;
            }
            end += read;
        }
        return true;
    }

    /**
     * A first char with one zero byte is UTF-16; the place of the zero byte gives the byte order.
     */
    public boolean checkUtf16(int pair) {
        if ((pair & 0xFF00) == 0) {
            bigEndian = true;
        } else if ((pair & 0xFF) == 0) {
            bigEndian = false;
        } else {
            return false;
        }
        bytesPerChar = 2;
        return true;
    }
}
