/*
 * Holds one key/value pair of a doubly linked list and serves as a Map.Entry. Equality and hashing
 * use both key and value, with the two hashes combined by XOR. setValue always throws, so a node
 * keeps the value it was built with.
 */
package app.collections;

import androidx.lifecycle.EntryKey;
import androidx.lifecycle.EntryValue;

import java.util.Map;

// Immutable key/value entry linked to its neighbours in both directions.
public final class Node implements Map.Entry
{
    public Node next;
    public Node prev;
    public final Object key;
    public final Object value;
    
    public Node(final EntryKey key, final EntryValue value) {
        this.key = key;
        this.value = value;
    }
    
    @Override public final Object getKey() {
        return key;
    }
    
    @Override public final Object getValue() {
        return value;
    }
    
    @Override public final String toString() {
        return key + "=" + value;
    }
    
    @Override public final int hashCode() {
        return key.hashCode() ^ value.hashCode();
    }
    
    @Override public final Object setValue(Object value) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }
    
    /**
     * Only other Node objects can be equal, even when another Map.Entry holds the same key and
     * value.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Node)) {
            return false;
        } else {
            final Node other = ((Node) o);
            return this.key.equals(other.key) && value.equals(other.value);
        }
    }
    
}
