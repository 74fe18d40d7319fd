/*
 * Collects items in one Vector in the order they arrive. Each set method appends a new item
 * instead of replacing one, and getItem casts the item back to PdxDictionary.
 */
package unnamed;

import java.util.Vector;

/**
 * A list of items in order; as a ParamSet it holds dictionaries and values.
 */
public class SizedList implements ParamSet {
    public final Vector items;

    public SizedList(int capacity) {
        items = new Vector(capacity);
    }

    @Override
    public final void setInt(int value) {
        items.addElement(Integer.valueOf(value));
    }

    @Override
    public final void setBytes(byte[] bytes) {
        items.addElement(bytes);
    }

    @Override
    public final int size() {
        return items.size();
    }

    @Override
    public final PdxDictionary getItem(int index) {
        // Throws ClassCastException when the item at index was added as an int, bytes or a string,
        // and ArrayIndexOutOfBoundsException for an index outside 0 to size() - 1.
        return (PdxDictionary) items.elementAt(index);
    }

    @Override
    public final void setString(String value) {
        items.addElement(value);
    }

    @Override
    public final void setDict(Dict dict) {
        items.addElement(dict);
    }

    @Override
    public final void addItem(PdxDictionary item) {
        items.addElement(item);
    }
}
