package app.core;

import com.fasterxml.jackson.core.io.CharTypes;

/**
 * JSON string escaping. Jackson's CharTypes (final) does it.
 */
public final class JsonStrings {
    /**
     * Appends text as it stands between the quotes of a JSON string.
     */
    public static void escape(StringBuilder builder, String text) {
        CharTypes.appendQuoted(builder, text);
    }
}
