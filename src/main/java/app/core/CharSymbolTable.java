package app.core;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.sym.CharsToNameCanonicalizer;

/**
 * Field-name table of the parsers that read chars. The names live in Jackson's
 * CharsToNameCanonicalizer, which is final; this class makes its tables and hands them on.
 */
public final class CharSymbolTable {
    /**
     * The empty table that each factory's table starts from, with the bucket count of a new Jackson
     * table.
     */
    public static final CharSymbolTable ROOT = new CharSymbolTable(null, true, true, null, 64, 0, 0, 0);

    public final CharsToNameCanonicalizer symbols;
    /**
     * Bucket count, name count and longest collision chain of the table this one starts from.
     */
    public final int buckets;
    public final int size;
    public final int longestCollisionList;
    private final int seed;

    /**
     * Without a parent the table is a root: a new Jackson table with the given seed, as empty as
     * ROOT. With one it works on a child of the given Jackson table, and the names it adds go back
     * to that table when its parser is closed.
     */
    public CharSymbolTable(CharSymbolTable parent, boolean canonicalize, boolean intern, CharsToNameCanonicalizer symbols,
            int buckets, int size, int seed, int longestCollisionList) {
        if (parent == null) {
            this.symbols = CharsToNameCanonicalizer.createRoot(seed);
        } else {
            int flags = (canonicalize ? JsonFactory.Feature.CANONICALIZE_FIELD_NAMES.getMask() : 0)
                    | (intern ? JsonFactory.Feature.INTERN_FIELD_NAMES.getMask() : 0);
            this.symbols = symbols.makeChild(flags);
        }
        this.buckets = buckets;
        this.size = size;
        this.seed = seed;
        this.longestCollisionList = longestCollisionList;
    }

    public CharSymbolTable makeChild(boolean canonicalize, boolean intern) {
        return new CharSymbolTable(this, canonicalize, intern, symbols, buckets, size, seed, longestCollisionList);
    }
}
