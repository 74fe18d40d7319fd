/*
 * Base for a JSON parsing position that subclasses fill in with a context type and an entry index.
 * The predicates and getTypeDesc compare that type with Jackson's JsonStreamContext constants.
 */
package app.core;

import com.fasterxml.jackson.core.JsonStreamContext;

public abstract class ParseState {
    protected int index;
    protected int type;

    public final boolean inArray() {
        return this.type == JsonStreamContext.TYPE_ARRAY;
    }

    public final boolean isRoot() {
        return this.type == JsonStreamContext.TYPE_ROOT;
    }

    public final boolean inObject() {
        return this.type == JsonStreamContext.TYPE_OBJECT;
    }

    public final String getTypeDesc() {
        switch (this.type) {
            case JsonStreamContext.TYPE_ROOT:
                return "ROOT";
            case JsonStreamContext.TYPE_ARRAY:
                return "ARRAY";
            case JsonStreamContext.TYPE_OBJECT:
                return "OBJECT";
            default:
                // Any type value other than the three Jackson constants.
                return "?";
        }
    }

    /**
     * One more than the index: index -1 gives 0 entries, index 2 gives 3.
     */
    public final int getEntryCount() {
        return this.index + 1;
    }

    public final int getIndex() {
        // Clamps a negative index to 0, so index -1 reads as 0 here while getEntryCount also
        // reports 0.
        return this.index < 0 ? 0 : this.index;
    }
}
