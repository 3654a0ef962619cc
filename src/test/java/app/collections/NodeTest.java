package app.collections;

import static org.junit.Assert.*;

import androidx.lifecycle.i_2;
import androidx.lifecycle.l_2;
import org.junit.Test;

public class NodeTest {
    @Test
    public void equalOverKeyAndValueAndRefusesSetValue() {
        i_2 key = new i_2();
        l_2 value = new l_2();
        Node node = new Node(key, value);
        assertEquals(node, new Node(key, value));
        assertEquals(node.hashCode(), new Node(key, value).hashCode());
        assertNotEquals(node, new Node(new i_2(), value));
        assertNotEquals(node, new Node(key, new l_2()));
        assertThrows(UnsupportedOperationException.class, () -> node.setValue(value));
    }
}
