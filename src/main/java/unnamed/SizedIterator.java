package unnamed;

import java.util.Iterator;

/**
 * Walks the items of a SizedList in order.
 */
public class SizedIterator {
    public final Iterator iterator;

    public SizedIterator(SizedList list) {
        this.iterator = list.items.iterator();
    }
}
