/*
 * Checks that Node equality and hash code depend on both key and value. It also checks that
 * setValue throws UnsupportedOperationException, so a node keeps the value it was built with.
 */
package app.collections;

import static org.junit.Assert.*;

import androidx.lifecycle.EntryKey;
import androidx.lifecycle.EntryValue;
import org.junit.Test;

public class NodeTest {
    @Test
    public void equalOverKeyAndValueAndRefusesSetValue() {
        EntryKey key = new EntryKey();
        EntryValue value = new EntryValue();
        Node node = new Node(key, value);
        // Separate instances built from the same key and value are equal and hash alike.
        assertEquals(node, new Node(key, value));
        assertEquals(node.hashCode(), new Node(key, value).hashCode());
        assertNotEquals(node, new Node(new EntryKey(), value));
        assertNotEquals(node, new Node(key, new EntryValue()));
        assertThrows(UnsupportedOperationException.class, () -> node.setValue(value));
    }
}
