package app.collections;

import static org.junit.Assert.*;

import androidx.lifecycle.i_2;
import androidx.lifecycle.l_2;
import java.util.Iterator;
import org.junit.Test;

public class ForwardIteratorTest {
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
        list.head = new Node(new i_2(), new l_2());
        list.tail = list.head.next = new Node(new i_2(), new l_2());
        Iterator it = list.iterator();
        assertTrue(it.hasNext());
        assertSame(list.head, it.next());
        assertTrue(it.hasNext());
        assertSame(list.tail, it.next());
        assertFalse(it.hasNext());
    }
}
