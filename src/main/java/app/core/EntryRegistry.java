/*
 * Holds two raw maps and can return every value in the entries map whose KeyedValue key equals a
 * given string.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class EntryRegistry {
    public HashMap keyIndex = new HashMap();
    public HashMap entries = new HashMap();

    EntryRegistry() {
    }

    /**
     * Scans all entries in the map's iteration order, casting each value to KeyedValue; returns an
     * empty list when nothing matches.
     */
    final ArrayList findValuesByKey(String key) {
        ArrayList out = new ArrayList();
        for (KeyedValue kv : (Collection<KeyedValue>) entries.values()) {
            if(kv.key.equals(key)) {
                out.add(kv.value);
            }
        }
        return out;
    }
}
