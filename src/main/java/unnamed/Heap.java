/*
 * Keeps a binary min-heap in a Vector, where the children of index i sit at 2i+1 and 2i+2 and
 * neither compares below its parent. add sifts the new last element up. poll moves the last
 * element to the root and sifts it down. update takes an element out so the caller can add it
 * again with a changed key.
 */
package unnamed;

import java.util.Vector;

/**
 * Binary min-heap ordered by an ObjectComparator; poll() returns the smallest element.
 */
public class Heap {
    private final ObjectComparator comparator;
    private final Vector items = new Vector(Config.initialCapacity);

    public Heap(ObjectComparator comparator) {
        this.comparator = comparator;
    }

    public final void add(Object o) {
        this.items.addElement(o);
        this.siftUp(this.items.size() - 1);
    }

    public final void insert(Object o) {
        this.add(o);
    }

    public final Object poll() {
        int n = this.items.size();
        if (n == 0) {
            return null;
        }
        Object top = this.items.elementAt(0);
        Object last = this.items.elementAt(n - 1);
        this.items.removeElementAt(n - 1);
        // With one element, the removed last one was the top, so nothing needs refilling.
        if (n > 1) {
            this.items.setElementAt(last, 0);
            this.siftDown(0);
        }
        return top;
    }

    public final int size() {
        return this.items.size();
    }

    public final void clear() {
        this.items.removeAllElements();
    }

    /** Takes o out of the heap so that it can be added again with a changed key. */
    public final void update(Object o) {
        // Vector.indexOf matches with equals, so only the first equal element is taken out.
        int i = this.items.indexOf(o);
        if (i < 0) {
            return;
        }
        int last = this.items.size() - 1;
        Object moved = this.items.elementAt(last);
        this.items.removeElementAt(last);
        // The last element fills the hole, but it may belong above or below that spot, so both
        // sifts run.
        if (i < last) {
            this.items.setElementAt(moved, i);
            this.siftDown(i);
            this.siftUp(i);
        }
    }

    private void siftUp(int i) {
        // o is held aside while larger parents shift down, then written once at its final place.
        Object o = this.items.elementAt(i);
        while (i > 0) {
            int parent = (i - 1) / 2;
            Object p = this.items.elementAt(parent);
            if (this.comparator.compare(o, p) >= 0) {
                break;
            }
            this.items.setElementAt(p, i);
            i = parent;
        }
        this.items.setElementAt(o, i);
    }

    private void siftDown(int i) {
        int n = this.items.size();
        Object o = this.items.elementAt(i);
        while (true) {
            int child = 2 * i + 1;
            if (child >= n) {
                break;
            }
            // Following the smaller child keeps the element lifted no larger than its sibling.
            if (child + 1 < n && this.comparator.compare(this.items.elementAt(child + 1), this.items.elementAt(child)) < 0) {
                ++child;
            }
            Object c = this.items.elementAt(child);
            if (this.comparator.compare(c, o) >= 0) {
                break;
            }
            this.items.setElementAt(c, i);
            i = child;
        }
        this.items.setElementAt(o, i);
    }
}
