package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ObjectDequeTest {

    @Test
    public void keepsOrderAtBothEndsAndCountsWhatItHolds() {
        ObjectDeque deque = new ObjectDeque();
        deque.addLast("b");
        deque.addLast("c");
        deque.addFirst("a");
        assertEquals(3, deque.size());
        assertEquals("a", deque.peekFirst());
        assertEquals("c", deque.peekAt(2));
        assertNull(deque.peekAt(3));
        deque.removeLast();
        assertEquals("a", deque.removeFirst());
        assertEquals("b", deque.removeFirst());
        assertTrue(deque.isEmpty());
        assertNull(deque.removeFirst());
        assertEquals(0, deque.size());
    }
}
