/*
 * Holds the two ends and the count of a doubly linked node list.
 */
package app.collections;

public abstract class NodeList implements Iterable
{
    public Node head, tail;
    public int size;
}
