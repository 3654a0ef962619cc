/*
 * Checks that the five map fields of EmptyMapsHolder.defaultMaps hold one shared empty map whose
 * put throws UnsupportedOperationException.
 */
package app.emptymaps;

import static org.junit.Assert.*;

import org.junit.Test;

public class EmptyMapsHolderTest {
    @Test
    public void fiveFieldsShareOneEmptyReadOnlyMap() {
        EmptyMaps maps = EmptyMapsHolder.defaultMaps;
        assertTrue(maps.first.isEmpty());
        assertThrows(UnsupportedOperationException.class, () -> maps.first.put("k", "v"));
        for (Object map : new Object[] {maps.second, maps.third, maps.fourth, maps.fifth}) {
            assertSame(maps.first, map);
        }
    }
}
