package app.core;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonToken;

/**
 * A JSON token reader made by StreamFactory. Its parsers are Jackson's, which implement both
 * methods.
 */
public interface Parser {
    /**
     * Moves to the next token and returns it, or null at the end of the input.
     */
    JsonToken nextToken() throws IOException;

    /**
     * The text of the current token: a field name, a value, or the bracket of a start or end.
     */
    String getText() throws IOException;
}
