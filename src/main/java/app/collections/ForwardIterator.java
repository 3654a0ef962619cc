package app.collections;

import java.util.Iterator;

public final class ForwardIterator implements Iterator
{
    public Node current;
    public boolean      atStart = true;
    public final NodeList list;

    public ForwardIterator(final NodeList list) {
        this.list = list;
    }

    @Override
    public final boolean hasNext() {
        // Before the first next call, hasNext says whether the list has a head.
        if (this.atStart) {
            return this.list.head != null;
        }
        final Node node = this.current;
        return node != null && node.next != null;
    }

    @Override public final Object next() {
        // The first next call clears atStart and returns the list's head, so iteration begins
        // with the head.
        if (this.atStart) {
            this.atStart = false;
            return this.current = this.list.head;
        }
        final Node node = this.current;
        // Advances first and returns the new node; the head itself was returned by the first call.
        this.current = node != null ? node.next : null;
        return this.current;
    }

}
