package app.core;

import java.io.IOException;

/**
 * Thrown when a write does not fit the generator's context, e.g. an end of object inside an array.
 */
public class GeneratorException extends IOException {
    public GeneratorException(String message) {
        super(message);
    }
}
