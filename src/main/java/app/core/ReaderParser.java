package app.core;

import java.io.Reader;

import com.fasterxml.jackson.core.json.ReaderBasedJsonParser;

import unnamed.Codec;

/**
 * Reads JSON tokens from chars. Jackson's ReaderBasedJsonParser does the parsing, with the field
 * names kept in the given table.
 */
public final class ReaderParser extends ReaderBasedJsonParser implements Parser {
    public ReaderParser(SourceContext context, int features, Reader reader, Codec codec, CharSymbolTable table) {
        super(context, features, reader, codec, table.symbols);
    }
}
