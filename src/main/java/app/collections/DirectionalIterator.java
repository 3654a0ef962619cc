package app.collections;

public final class DirectionalIterator extends BaseIterator
{
    // 0 follows next links, any other value follows prev links.
    public final int direction;
    
    public DirectionalIterator(final Node nextNode, final Node end, final int direction) {
        this.direction = direction;
        this.end = end;
        this.nextNode = nextNode;
    }
    
    
}
