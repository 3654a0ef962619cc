/*
 * Checks ForwardIterator over a NodeList. hasNext is false on an empty list, and on a two-node
 * list the walk follows next from head to tail, then stops.
 */
package app.collections;

import static org.junit.Assert.*;

import androidx.lifecycle.EntryKey;
import androidx.lifecycle.EntryValue;
import java.util.Iterator;
import org.junit.Test;

public class ForwardIteratorTest {
    /**
     * An anonymous subclass, so each list in the test iterates with a ForwardIterator over itself.
     */
    private static NodeList list() {
        return new NodeList() {
            @Override
            public Iterator iterator() {
                return new ForwardIterator(this);
            }
        };
    }

    @Test
    public void walksTheListFromItsHead() {
        assertFalse(list().iterator().hasNext());
        NodeList list = list();
        list.head = new Node(new EntryKey(), new EntryValue());
        // The chained assignment makes the second node both head.next and tail, which gives a
        // two-node list.
        list.tail = list.head.next = new Node(new EntryKey(), new EntryValue());
        Iterator it = list.iterator();
        assertTrue(it.hasNext());
        assertSame(list.head, it.next());
        assertTrue(it.hasNext());
        assertSame(list.tail, it.next());
        assertFalse(it.hasNext());
    }
}
