package app.core;

import java.io.FilterInputStream;
import java.io.InputStream;

import com.fasterxml.jackson.core.io.MergedStream;

/**
 * A stream that first gives the bytes already buffered, then the rest of the input. Jackson's
 * MergedStream (final) does the reading and hands the buffer back to the context when it is used up.
 */
public final class PrefixedInputStream extends FilterInputStream {
    public PrefixedInputStream(SourceContext context, InputStream input, byte[] buffer, int pointer, int end) {
        super(new MergedStream(context, input, buffer, pointer, end));
    }
}
