/*
 * Checks that RestrictedContinuation accepts only EmptyTaskContext. With a null completion its
 * context is the empty one, a completion in the empty context is accepted, and any other context
 * throws IllegalArgumentException.
 */
package app.continuation.impl;

import static org.junit.Assert.*;

import common.EmptyTaskContext;
import common.TaskContext;
import org.junit.Test;

public class RestrictedContinuationTest {
    @Test
    public void acceptsOnlyTheEmptyContext() {
        assertSame(EmptyTaskContext.instance, new RestrictedContinuation(null) {}.getContext());
        new RestrictedContinuation(() -> EmptyTaskContext.instance) {};
        TaskContext other = key -> null;
        assertThrows(IllegalArgumentException.class, () -> new RestrictedContinuation(() -> other) {});
    }
}
