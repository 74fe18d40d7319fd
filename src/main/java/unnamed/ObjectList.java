/*
 * List that can export its elements to a Vector or duplicate them into a new ObjectList. Both
 * operations walk the elements through an ElementIterator bound to this list.
 */
package unnamed;

import java.util.Vector;

public final class ObjectList extends SizedList {
  public ObjectList() {
    super(0);
  }

  private ObjectList(int capacity) {
    super(capacity);
  }

  public final Vector toVector() {
    Vector v = new Vector(items.size());

    SizedIterator walker = new ElementIterator();
    while (walker.iterator.hasNext()) {
      v.addElement(walker.iterator.next());
    }
    return v;
  }

  public final ObjectList copy() {
    int size = items.size();
    // The copy is shallow: the same element references are added, and its capacity argument is the
    // current size.
    ObjectList copy = new ObjectList(size);
    SizedIterator walker = new ElementIterator();
    while (walker.iterator.hasNext()) {
      Object obj = walker.iterator.next();
      copy.items.add(obj);
    }
    return copy;
  }

  public final class ElementIterator extends SizedIterator {
    public ElementIterator() {
      super(ObjectList.this);
    }
  }
}
