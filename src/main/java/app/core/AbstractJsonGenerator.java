package app.core;

import java.io.Closeable;

/**
 * A JSON writer of arrays, objects and raw text, compact or through a pretty printer.
 */
public abstract class AbstractJsonGenerator implements GeneratorOptions, Closeable {
    /**
     * Null writes compact text.
     */
    protected IndentingPrinter prettyPrinter;

    public AbstractJsonGenerator setPrettyPrinter(IndentingPrinter printer) {
        this.prettyPrinter = printer;
        return this;
    }

    /**
     * Turns on the default pretty printer and returns this generator.
     */
    public abstract AbstractJsonGenerator useDefaultPrettyPrinter();

    public abstract void writeStartArray();

    public abstract void writeEndArray();

    public abstract void writeStartObject();

    public abstract void writeEndObject();

    public abstract void writeRaw(char c);

    public abstract void writeRaw(String text);
}
