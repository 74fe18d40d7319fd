package app.core;

import java.io.IOException;
import java.io.Writer;

import com.fasterxml.jackson.core.json.WriterBasedJsonGenerator;

import unnamed.Codec;

/**
 * Writes JSON text to a Writer. The nesting, separators and pretty printing are this generator's;
 * Jackson's generator writes the text into its buffer. That one stays at its own root level with
 * no separator between root values, so it writes each name and value as it comes.
 */
public final class WriterGenerator extends BaseJsonGenerator {
    private final WriterBasedJsonGenerator out;
    private Printer rootSeparator = Printers.DEFAULT;

    public WriterGenerator(SourceContext context, int features, Codec codec, Writer writer) {
        super(features, codec);
        out = new WriterBasedJsonGenerator(context, features, codec, writer);
        out.setRootValueSeparator(null);
    }

    public void setPrinter(Printer printer) {
        rootSeparator = printer;
    }

    // BaseJsonGenerator writes the brackets only through a pretty printer; without one they are
    // written here.
    @Override
    public void writeStartArray() {
        super.writeStartArray();
        if (prettyPrinter == null) {
            writeRaw('[');
        }
    }

    @Override
    public void writeEndArray() {
        super.writeEndArray();
        if (prettyPrinter == null) {
            writeRaw(']');
        }
    }

    @Override
    public void writeStartObject() {
        super.writeStartObject();
        if (prettyPrinter == null) {
            writeRaw('{');
        }
    }

    @Override
    public void writeEndObject() {
        super.writeEndObject();
        if (prettyPrinter == null) {
            writeRaw('}');
        }
    }

    public void writeFieldName(String name) throws IOException {
        int status = outputContext.writeFieldName();
        if (status == OutputContext.EXPECT_VALUE) {
            throw new GeneratorException("Can not write a field name, expecting a value");
        }
        writeSeparator(status);
        out.writeString(name);
    }

    public void writeString(String text) throws IOException {
        verifyValueWrite("write a string");
        out.writeString(text);
    }

    public void writeNumber(int value) throws IOException {
        verifyValueWrite("write a number");
        out.writeNumber(value);
    }

    @Override
    public void writeRaw(char c) {
        try {
            out.writeRaw(c);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void writeRaw(String text) {
        try {
            out.writeRaw(text);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Flushes the text to the writer, and closes it as the features say
    @Override
    public void close() throws IOException {
        super.close();
        out.close();
    }

    @Override
    protected void verifyValueWrite(String action) {
        int status = outputContext.writeValue();
        if (status == OutputContext.EXPECT_NAME) {
            throw sneakyThrow(new GeneratorException("Can not " + action + ", expecting field name"));
        }
        writeSeparator(status);
    }

    // Writes what goes before a name or value, as the context's status says
    private void writeSeparator(int status) {
        switch (status) {
        case OutputContext.AFTER_SPACE:
            if (rootSeparator != null) {
                writeRaw(rootSeparator.getValue());
            }
            return;
        case OutputContext.AFTER_COLON:
            writeRaw(prettyPrinter == null ? ":" : " : ");
            return;
        case OutputContext.AFTER_COMMA:
            writeRaw(',');
            break;
        }
        // Each entry of an array or object starts on its indentation
        if (prettyPrinter != null && !outputContext.isRoot()) {
            IndentingPrinter printer = prettyPrinter;
            IndentingPrinter.Indenter indenter = outputContext.inArray() ? printer.arrayIndenter : printer.objectIndenter;
            indenter.writeIndentation(this, printer.nesting);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
