/*
 * Checks that DirectionalIterator walks a hand-built chain of four linked nodes either way:
 * direction 0 follows next and direction 1 follows prev. Each walk yields the end node it is given
 * and nothing past it.
 */
package app.collections;

import static org.junit.Assert.*;

import androidx.lifecycle.EntryKey;
import androidx.lifecycle.EntryValue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class DirectionalIteratorTest {
    private static List<Object> walk(DirectionalIterator it) {
        List<Object> seen = new ArrayList<>();
        while (it.hasNext()) seen.add(it.next());
        return seen;
    }

    @Test
    public void followsNextOrPrevLinksAndStopsAtEnd() {
        Node[] n = new Node[4];
        for (int i = 0; i < 4; i++) n[i] = new Node(new EntryKey(), new EntryValue());
        for (int i = 0; i < 3; i++) {
            n[i].next = n[i + 1];
            n[i + 1].prev = n[i];
        }
        // From n[0] with end n[2] the walk gives n[0], n[1], n[2]; n[3] is linked but never
        // reached.
        assertEquals(Arrays.asList(n[0], n[1], n[2]), walk(new DirectionalIterator(n[0], n[2], 0)));
        assertEquals(Arrays.asList(n[3], n[2], n[1]), walk(new DirectionalIterator(n[3], n[1], 1)));
    }
}
