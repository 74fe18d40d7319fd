package app.core;

import com.fasterxml.jackson.core.JsonStreamContext;

/**
 * One nesting level of a generator: type 0 is the root, 1 an array and 2 an object. It tells the
 * generator what goes before the next name or value.
 */
public final class OutputContext extends ParseState {
    public static final int AS_IS = 0;
    public static final int AFTER_COMMA = 1;
    public static final int AFTER_COLON = 2;
    public static final int AFTER_SPACE = 3;
    public static final int EXPECT_VALUE = 4;
    public static final int EXPECT_NAME = 5;

    public final OutputContext parent;
    /**
     * Set between a field name and its value.
     */
    private boolean gotName;

    public OutputContext(int type, OutputContext parent) {
        this.type = type;
        this.parent = parent;
        this.index = -1;
    }

    public OutputContext createChildArrayContext() {
        return new OutputContext(JsonStreamContext.TYPE_ARRAY, this);
    }

    public OutputContext createChildObjectContext() {
        return new OutputContext(JsonStreamContext.TYPE_OBJECT, this);
    }

    /**
     * A name goes only into an object, and only where a value is not due.
     */
    public int writeFieldName() {
        if (type != JsonStreamContext.TYPE_OBJECT || gotName) {
            return EXPECT_VALUE;
        }
        gotName = true;
        return index < 0 ? AS_IS : AFTER_COMMA;
    }

    /**
     * A value in an object needs its name first. Each value is one more entry.
     */
    public int writeValue() {
        if (type == JsonStreamContext.TYPE_OBJECT) {
            if (!gotName) {
                return EXPECT_NAME;
            }
            gotName = false;
            index++;
            return AFTER_COLON;
        }
        index++;
        if (index == 0) {
            return AS_IS;
        }
        return type == JsonStreamContext.TYPE_ARRAY ? AFTER_COMMA : AFTER_SPACE;
    }
}
