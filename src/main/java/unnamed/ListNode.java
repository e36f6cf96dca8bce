/*
 * Doubly linked list node that holds one value plus links to the previous and next nodes; the
 * fields are protected, so code in the same package sets and relinks them, and toString shows the
 * value's own text.
 */
package unnamed;

public final class ListNode {
    protected Object value;
    protected ListNode prev;
    protected ListNode next;

    protected ListNode(Object value, ListNode prev, ListNode next) {
        this.value = value;
        this.prev = prev;
        this.next = next;
    }

    public final String toString() {
        return this.value.toString();
    }

    public final Object getValue() {
        return this.value;
    }
}
