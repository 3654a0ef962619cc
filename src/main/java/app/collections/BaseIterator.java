/*
 * Walks linked nodes from nextNode toward end, returning one per next call and following next or
 * prev links according to DirectionalIterator.direction; once end is returned nextNode becomes
 * null, so hasNext turns false.
 */
package app.collections;

import java.util.Iterator;

public abstract class BaseIterator implements Iterator
{
    public Node end;
    public Node nextNode;

    @Override
    public final boolean hasNext() {
        return this.nextNode != null;
    }

    @Override
    public final Object next() {
        Node current = nextNode;
        Node following;
        if (current != end && end != null) {
            // The cast means every subclass must be a DirectionalIterator, or next throws
            // ClassCastException.
            switch (((DirectionalIterator)this).direction){
                case 0:
                    following = current.next;
                    break;
                default:
                    following = current.prev;
            }
        } else {
            following = null;
        }

        nextNode = following;
        return current;
    }


}
