package app.core;

import java.io.InputStream;

import com.fasterxml.jackson.core.io.UTF32Reader;

/**
 * Reads UTF-32 text, starting with the bytes already buffered. Jackson's UTF32Reader decodes it.
 */
public final class Ucs4Reader extends UTF32Reader {
    public Ucs4Reader(SourceContext context, InputStream input, byte[] buffer, int pointer, int end, boolean bigEndian) {
        super(context, input, buffer, pointer, end, bigEndian);
    }
}
