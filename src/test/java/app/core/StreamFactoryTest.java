/*
 * Checks a streaming JSON factory in both directions. Parsers are built from bytes, from a Reader
 * with a SourceContext, and from a factory restored by Java serialization. tokens drains each
 * parser into one string, which is compared with TOKENS. Generators write the same document
 * compactly and pretty-printed, and misplaced nesting is rejected without changing the output
 * context.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharConversionException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class StreamFactoryTest {
    private static final String DOC = "{\"a\":[1,2,{\"b\":\"c\"}]}";
    /**
     * Each token's text is followed by one space. Structure shows as brackets, names and values
     * appear bare, and strings lose their quotes.
     */
    private static final String TOKENS = "{ a [ 1 2 { b c } ] } ";

    private static String tokens(Parser parser) throws IOException {
        StringBuilder text = new StringBuilder();
        // nextToken returns null at the end of input, which ends the loop.
        while (parser.nextToken() != null) {
            text.append(parser.getText()).append(' ');
        }
        return text.toString();
    }

    private static Parser parse(byte[] bytes) {
        // The byte-stream parser works out the encoding from the first bytes, which is what the
        // UTF-16 and UTF-32 test relies on.
        return new StreamFactory().createParser(new ByteArrayInputStream(bytes));
    }

    private static WriterGenerator generator(StringWriter out) {
        // The SourceContext pairs the shared buffer recycler with the writer that the generator
        // writes to.
        return new StreamFactory().createGenerator(out, new SourceContext(StreamFactory.getBufferRecycler(), out, false));
    }

    private static String write(boolean pretty) throws IOException {
        StringWriter out = new StringWriter();
        WriterGenerator generator = generator(out);
        if (pretty) {
            generator.useDefaultPrettyPrinter();
        }
        // Writes the same structure as DOC; close ends generation before the text is read back.
        generator.writeStartObject();
        generator.writeFieldName("a");
        generator.writeStartArray();
        generator.writeNumber(1);
        generator.writeNumber(2);
        generator.writeStartObject();
        generator.writeFieldName("b");
        generator.writeString("c");
        generator.writeEndObject();
        generator.writeEndArray();
        generator.writeEndObject();
        generator.close();
        return out.toString();
    }

    @Test
    public void parsesTokensFromStream() throws IOException {
        assertEquals(TOKENS, tokens(parse(DOC.getBytes("UTF-8"))));
    }

    @Test
    public void parsesTokensFromReader() throws IOException {
        StringReader reader = new StringReader(DOC);
        SourceContext context = new SourceContext(StreamFactory.getBufferRecycler(), reader, false);
        assertEquals(TOKENS, tokens(new StreamFactory().createParser(reader, context)));
    }

    @Test
    public void detectsUtf16AndUtf32FromFirstBytes() throws IOException {
        for (String encoding : new String[] {"UTF-16BE", "UTF-16LE", "UTF-32BE", "UTF-32LE"}) {
            assertEquals(encoding, TOKENS, tokens(parse(DOC.getBytes(encoding))));
        }
        // Four bytes that fit none of the supported patterns are rejected when the parser is
        // created, before any token is read.
        assertThrows(CharConversionException.class, () -> parse(new byte[] {(byte) 0xFE, (byte) 0xFF, 0, 0}));
    }

    @Test
    public void deserializedFactoryParses() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Round-trips the factory through Java serialization. The restored copy must still build
        // working parsers for both kinds of input.
        new ObjectOutputStream(bytes).writeObject(new StreamFactory());
        StreamFactory factory = (StreamFactory) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(TOKENS, tokens(factory.createParser(new ByteArrayInputStream(DOC.getBytes("UTF-8")))));
        StringReader reader = new StringReader(DOC);
        SourceContext context = new SourceContext(StreamFactory.getBufferRecycler(), reader, false);
        assertEquals(TOKENS, tokens(factory.createParser(reader, context)));
    }

    @Test
    public void writesDocument() throws IOException {
        assertEquals(DOC, write(false));
    }

    @Test
    public void writesDocumentPrettyPrinted() throws IOException {
        // The default printer indents by two spaces, puts space-colon-space after names, and keeps
        // arrays on one line with comma-space separators.
        assertEquals("{\n  \"a\" : [ 1, 2, {\n    \"b\" : \"c\"\n  } ]\n}", write(true));
    }

    @Test
    public void endOfObjectInsideArrayFails() {
        WriterGenerator generator = generator(new StringWriter());
        generator.writeStartArray();
        // Closing an object while an array is open fails with the current context named, and the
        // array stays open.
        GeneratorException e = assertThrows(GeneratorException.class, generator::writeEndObject);
        assertEquals("Current context not an object but ARRAY", e.getMessage());
        assertTrue(generator.getOutputContext().inArray());
    }

    @Test
    public void valueWithoutNameInObjectLeavesNestingUnchanged() {
        WriterGenerator generator = generator(new StringWriter());
        generator.writeStartObject();
        // Inside an object a value needs a field name first, and the failed start leaves the
        // object as the current context.
        assertThrows(GeneratorException.class, generator::writeStartArray);
        assertTrue(generator.getOutputContext().inObject());
    }

    @Test
    public void printerGetsEntryCountOfClosedObject() throws IOException {
        StringWriter out = new StringWriter();
        WriterGenerator generator = generator(out);
        generator.useDefaultPrettyPrinter();
        generator.writeStartObject();
        generator.writeEndObject();
        generator.close();
        // An object with no entries prints as { } with no newline.
        assertEquals("{ }", out.toString());
    }
}
