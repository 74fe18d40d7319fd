package app.core;

/**
 * Pretty printer of a generator: each entry of an object on a line of its own, indented two spaces
 * a level, and each array on one line with spaces.
 */
public class IndentingPrinter {
    public final Indenter arrayIndenter = new Indenter(true);
    public final Indenter objectIndenter = new Indenter(false);
    /**
     * Indentation level, raised by each open object.
     */
    public int nesting;

    public void writeEndArray(AbstractJsonGenerator generator, int entries) {
        if (!arrayIndenter.isInline()) {
            nesting--;
        }
        if (entries > 0) {
            arrayIndenter.writeIndentation(generator, nesting);
        } else {
            generator.writeRaw(' ');
        }
        generator.writeRaw(']');
    }

    public void writeEndObject(AbstractJsonGenerator generator, int entries) {
        if (!objectIndenter.isInline()) {
            nesting--;
        }
        if (entries > 0) {
            objectIndenter.writeIndentation(generator, nesting);
        } else {
            generator.writeRaw(' ');
        }
        generator.writeRaw('}');
    }

    public static final class Indenter {
        private final boolean inline;

        Indenter(boolean inline) {
            this.inline = inline;
        }

        public boolean isInline() {
            return inline;
        }

        /**
         * A space when inline, else a new line and two spaces a level.
         */
        public void writeIndentation(AbstractJsonGenerator generator, int level) {
            if (inline) {
                generator.writeRaw(' ');
                return;
            }
            generator.writeRaw('\n');
            for (int i = 0; i < level; i++) {
                generator.writeRaw("  ");
            }
        }
    }
}
