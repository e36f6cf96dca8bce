/*
 * Double-ended queue over a NodeList that also keeps its own element count. Elements go in and out
 * at either end, and peekAt reaches an index by stepping node by node from the front.
 */
package unnamed;

public final class ObjectDeque
{
    private NodeList queue;
    /**
     * Changed with each add and remove. size() and the bounds checks in peekFirst and peekAt read
     * it, while isEmpty() asks the list instead.
     */
    private int count;
    
    public ObjectDeque() {
        super();
        this.queue = new NodeList();
        this.count = 0;
    }
    
    public final void addLast(final Object o) {
        this.queue.addLast(o);
        ++this.count;
    }
    
    /**
     * Returns null on an empty deque, so a stored null value looks the same as no element.
     */
    public final Object removeFirst() {
        final ListNode first;
        if ((first = this.queue.first()) == null) {
            return null;
        }
        this.queue.remove(first);
        --this.count;
        return first.value;
    }
    
    public final int size() {
        return this.count;
    }
    
    public final boolean isEmpty() {
        return this.queue.isEmpty();
    }
    
    public final void clear() {
        this.queue.clear();
        this.count = 0;
    }
    
    public final Object peekFirst() {
        if (this.count <= 0) {
            return null;
        }
        final ListNode first;
        if ((first = this.queue.first()) == null) {
            return null;
        }
        return first.value;
    }
    
    public final void addFirst(final Object o) {
        this.queue.addFirst(o);
        ++this.count;
    }
    
    /**
     * Drops the last element without returning it and does nothing when the deque is empty.
     */
    public final void removeLast() {
        final ListNode last;
        if ((last = this.queue.last()) == null) {
            return;
        }
        this.queue.remove(last);
        --this.count;
    }
    
    /**
     * Zero-based: n = 2 follows next() twice from the first node. An n that is not below the count
     * gives null, and a negative n skips the loop and gives the first element.
     */
    public final Object peekAt(final int n) {
        if (this.count <= n) {
            return null;
        }
        ListNode listNode;
        if ((listNode = this.queue.first()) == null) {
            return null;
        }
        for (int i = 0; i < n; ++i) {
            if ((listNode = this.queue.next(listNode)) == null) {
                return null;
            }
        }
        return listNode.value;
    }
}
