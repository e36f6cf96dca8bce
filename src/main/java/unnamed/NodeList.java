/*
 * A synchronized circular doubly linked list built around one sentinel node. Nodes are added on
 * either side of the sentinel. first() reads the node on the sentinel's prev side and last() reads
 * the node on its next side. next() keeps stepping through prev links and returns null once it
 * reaches the sentinel, so walking from first() with next() visits every node.
 */
package unnamed;

public final class NodeList {
	public NodeList() {
		// the list is circular through this sentinel node
		this.head.prev = this.head.next = this.head;
	}

	public final synchronized ListNode first() {
		return head.prev == head ? null : head.prev;
	}

	public final synchronized boolean isEmpty() {
		// Either link pointing back at the sentinel counts as empty; while the links are kept in
		// step by the add and remove methods, both tests agree.
		return head.prev == head || head.next == head;
	}

	public final synchronized ListNode last() {
		return head.next == head ? null : head.next;
	}

	public final synchronized ListNode addFirst(Object obj) {
		ListNode node = null;
		node = new ListNode(obj, head.prev, head);
		node.next.prev = node;
		node.prev.next = node;
		return node;
	}

	public final synchronized ListNode addLast(Object obj) {
		ListNode node = null;
		node = new ListNode(obj, head, head.next);
		node.next.prev = node;
		node.prev.next = node;
		return node;
	}

	public final synchronized ListNode next(ListNode node) {
		if (node == null)
			return null;
		return node.prev == head ? null : node.prev;
	}

	public final synchronized void clear() {
		ListNode next;
		// Takes nodes from the next side until last() finds only the sentinel, then points the
		// sentinel at itself again.
		for (next = last(); next != null; next = last())
			remove(next);
		head.prev = head.next = head;
	}

	public final synchronized void remove(ListNode node) {
		// The node must be in this list, because its own prev and next are what rejoin the
		// neighbours; the node's links are left unchanged.
		node.next.prev = node.prev;
		node.prev.next = node.next;
	}

	private ObjectPool lock = new ObjectPool();

	private boolean disposed = false;

	private ListNode head = new ListNode("head", null, null);
}
