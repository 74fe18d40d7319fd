package app.core;

import java.util.concurrent.atomic.AtomicReference;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.sym.ByteQuadsCanonicalizer;

/**
 * Field-name table of the parsers that read UTF-8 bytes. The names live in Jackson's
 * ByteQuadsCanonicalizer, which is final; this class makes its tables and hands them on.
 */
public final class ByteSymbolTable {
    public final int seed;
    /**
     * The state of the root table that children start from.
     */
    public final AtomicReference<TableInfo> tableInfo;
    final ByteQuadsCanonicalizer names;

    /**
     * A root table. Jackson picks the size and seed of its own table.
     */
    public ByteSymbolTable(int size, boolean intern, int seed) {
        this.seed = seed;
        this.names = ByteQuadsCanonicalizer.createRoot();
        this.tableInfo = new AtomicReference<>(new TableInfo(names));
    }

    /**
     * A child that starts from the root state in info; the names it adds go back to the root when
     * its parser is closed.
     */
    public ByteSymbolTable(ByteSymbolTable parent, boolean intern, int seed, TableInfo info) {
        this.seed = seed;
        this.tableInfo = parent.tableInfo;
        int flags = JsonFactory.Feature.CANONICALIZE_FIELD_NAMES.getMask()
                | (intern ? JsonFactory.Feature.INTERN_FIELD_NAMES.getMask() : 0);
        this.names = info.root.makeChild(flags);
    }

    public static final class TableInfo {
        final ByteQuadsCanonicalizer root;

        TableInfo(ByteQuadsCanonicalizer root) {
            this.root = root;
        }
    }
}
