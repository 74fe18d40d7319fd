/*
 * Tracks how arrays and objects nest in generated JSON through a chain of OutputContext objects. A
 * start call first asks the subclass, through verifyValueWrite, whether a value may be written
 * here, then pushes a child context. An end call checks that the current context is of the
 * matching kind, lets the pretty printer close it with its entry count, and then pops back to the
 * parent. The feature bit mask is stored, and the numbers-as-strings flag is worked out from it
 * once, at construction. A mismatched end throws a GeneratorException, which sneakyThrow raises
 * without a throws clause.
 */
package app.core;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonStreamContext;

import unnamed.Codec;

public abstract class BaseJsonGenerator extends AbstractJsonGenerator {
    /**
     * Bit mask of enabled features, where each Feature's mask selects its own bit.
     */
    int features;
    private Codec codec;

    /**
     * Flag set when the output is closed.
     */
    private boolean closed;
    /**
     * Object that keeps track of the current contextual state
     * of the generator.
     */
    protected OutputContext outputContext;

    /**
     * Set if
     * {@link AbstractJsonGenerator.Feature#WRITE_NUMBERS_AS_STRINGS}
     * is enabled.
     */
    protected boolean writeNumbersAsStrings;

    protected BaseJsonGenerator(int features, Codec codec) {
        this.features = features;
        // The root context has no parent, so every end call pops toward this context.
        outputContext = new OutputContext(JsonStreamContext.TYPE_ROOT, null);
        this.codec = null;
        // The flag is set when the feature's bit is on in the mask, so any nonzero result of the
        // AND means true. Later changes to features do not update it.
        this.writeNumbersAsStrings = (this.features & AbstractJsonGenerator.Feature.WRITE_NUMBERS_AS_STRINGS.mask) != 0;
    }

    @Override
    public final AbstractJsonGenerator useDefaultPrettyPrinter() {
        // Each call builds a new IndentingPrinter.
        return setPrettyPrinter(new IndentingPrinter());
    }

    public final OutputContext getOutputContext() {
        return outputContext;
    }

    @Override
    public void writeStartArray()
    {
        // The check runs before the push, so the subclass sees the enclosing context and not the
        // new array.
        verifyValueWrite("start an array");
        outputContext = outputContext.createChildArrayContext();
        if (prettyPrinter != null) {
            IndentingPrinter printer = prettyPrinter;
            if (!printer.arrayIndenter.isInline()) {
                // The nesting depth is raised only when the array indenter is not inline.
                printer.nesting++;
            }
            writeRaw('[');
        }
    }

    @Override
    public void writeEndArray()
    {
        try {
            if (!outputContext.inArray()) {
                throw new GeneratorException("Current context not an ARRAY but " + outputContext.getTypeDesc());
            }
            if (prettyPrinter != null) {
                // The printer is called before the context is popped, so it gets the count of this
                // array's own entries.
                prettyPrinter.writeEndArray(this, outputContext.getEntryCount());
            }
            outputContext = outputContext.parent;
        } catch (Throwable t) {
            // Any throwable from the check or the printer, checked or not, leaves unchanged and
            // undeclared.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void writeStartObject()
    {
        verifyValueWrite("start an object");
        outputContext = outputContext.createChildObjectContext();
        if (prettyPrinter != null) {
            IndentingPrinter printer = prettyPrinter;
            writeRaw('{');
            if (!printer.objectIndenter.isInline()) {
                printer.nesting++;
            }
        }
    }

    @Override
    public void writeEndObject()
    {
        try {
            if (!outputContext.inObject()) {
                throw new GeneratorException("Current context not an object but " + outputContext.getTypeDesc());
            }
            // The printer is called before the context is popped, so the entry count is the
            // closed object's own.
            if (prettyPrinter != null) {
                prettyPrinter.writeEndObject(this, outputContext.getEntryCount());
            }
            outputContext = outputContext.parent;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void close() throws IOException {
        closed = true;
    }

    /**
     * Implemented by subclasses. It receives a short action text and runs before each start call
     * changes the context.
     */
    protected abstract void verifyValueWrite(String action);

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast to T does nothing at run time, so the throwable is thrown as
        // it is. The RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

}
