// Stand-in for the runtime's shared empty read-only map.
package maps;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/**
 * Not Serializable, unlike the runtime's empty map.
 */
public final class NoEntryMap extends AbstractMap {
    public static final NoEntryMap instance = new NoEntryMap();

    private NoEntryMap() {
    }

    @Override
    public Set entrySet() {
        return Collections.emptySet();
    }
}
