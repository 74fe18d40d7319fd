package app.core;

import java.io.InputStream;

import com.fasterxml.jackson.core.json.UTF8StreamJsonParser;

import unnamed.Codec;

/**
 * Reads JSON tokens straight from UTF-8 bytes, starting with the bytes already buffered. Jackson's
 * UTF8StreamJsonParser does the parsing, with the field names kept in the given table.
 */
public final class ByteStreamParser extends UTF8StreamJsonParser implements Parser {
    public ByteStreamParser(SourceContext context, int features, InputStream input, Codec codec, ByteSymbolTable table,
            byte[] buffer, int pointer, int end, boolean bufferRecyclable) {
        super(context, features, input, codec, table.names, buffer, pointer, end, bufferRecyclable);
    }
}
