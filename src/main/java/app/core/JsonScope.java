/*
 * Tracks one level of JSON nesting (root, array or object) with its start and end positions, the
 * current object key and a running entry index. Each scope keeps a single cached child that
 * startArray and startObject reset and hand out again instead of allocating a new scope. Only one
 * child per parent is therefore live at a time, and a child obtained earlier is overwritten by the
 * next call. toString renders this level as one path segment.
 */
package app.core;

import com.fasterxml.jackson.core.JsonStreamContext;

public final class JsonScope extends ParseState {
    public String key;
    private JsonScope cachedChild = null;
    public JsonScope parent;

    public int start;
    public int end;

    public JsonScope(JsonScope parent, int type, int start, int end) {
        this.parent = parent;
        this.type = type;
        this.start = start;
        this.end = end;
        // index starts at -1, so the first needsComma() raises it to 0 and returns false.
        this.index = -1;
    }

    public final JsonScope startArray(int start, int end) {
        JsonScope child = cachedChild;
        if (child == null) {
            // The first nested scope is created and cached; later calls reuse it.
            return cachedChild = new JsonScope(this, JsonStreamContext.TYPE_ARRAY, start, end);
        }

        // Every field is reset because the reused child still holds the state of the last nested
        // level; a stale key or index would otherwise leak into the new scope.
        child.type = JsonStreamContext.TYPE_ARRAY;
        child.index = -1;
        child.start = start;
        child.end = end;
        child.key = null;

        return child;
    }

    public final JsonScope startObject(int start, int end) {
        JsonScope child = cachedChild;
        if (child == null) {
            return cachedChild = new JsonScope(this, JsonStreamContext.TYPE_OBJECT, start, end);
        }

        child.type = JsonStreamContext.TYPE_OBJECT;
        child.index = -1;
        child.start = start;
        child.end = end;
        child.key = null;

        return child;
    }

    /**
     * Increments the index before testing it. In an array the first call moves -1 to 0 and returns
     * false, the second moves 0 to 1 and returns true. At root it is always false, so top-level
     * values get no comma.
     */
    public final boolean needsComma() {
        index = index + 1;
        return type != JsonStreamContext.TYPE_ROOT && index > 0;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(64);
        // Root renders as "/", an object as {"key"} with the key escaped or {?} when no key is set
        // yet, and an array as [n] with the position from getIndex.
        switch (type) {
        case JsonStreamContext.TYPE_ROOT: {
            builder.append("/");
        } break;

        case JsonStreamContext.TYPE_OBJECT: {
            builder.append('{');
            if (key != null) {
                builder.append('"');
                JsonStrings.escape(builder, key);
                builder.append('"');
            } else {
                builder.append('?');
            }
            builder.append('}');
        } break;

        case JsonStreamContext.TYPE_ARRAY: {
            builder.append('[');
            builder.append(getIndex());
            builder.append(']');
        } break;
        }
        return builder.toString();
    }

}
