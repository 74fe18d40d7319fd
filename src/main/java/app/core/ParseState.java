package app.core;

/**
 * type is 0 for ROOT, 1 for ARRAY and 2 for OBJECT. Other values print as "?".
 */
public abstract class ParseState {
    protected int index;
    protected int type;

    public final boolean inArray() {
        return this.type == 1;
    }

    public final boolean isRoot() {
        return this.type == 0;
    }

    public final boolean inObject() {
        return this.type == 2;
    }

    public final String getTypeDesc() {
        switch (this.type) {
            case 0:
                return "ROOT";
            case 1:
                return "ARRAY";
            case 2:
                return "OBJECT";
            default:
                return "?";
        }
    }

    /**
     * Unlike getIndex this is not clamped. With index -1, both methods return 0.
     */
    public final int getEntryCount() {
        return this.index + 1;
    }

    public final int getIndex() {
        return this.index < 0 ? 0 : this.index;
    }
}
