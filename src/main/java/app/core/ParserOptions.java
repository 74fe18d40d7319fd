package app.core;

import com.fasterxml.jackson.core.JsonParser;

/**
 * Options of the parsers a StreamFactory makes. The feature bits are Jackson's, as its parsers read
 * them.
 */
public final class ParserOptions {
    public static final class Feature {
        // The bits of Jackson's parser features that are on by default
        public static int getMask() {
            return JsonParser.Feature.collectDefaults();
        }
    }
}
