/*
 * Checks InterceptableContinuation. When the context answers InterceptorKey.key with a Dispatcher,
 * intercepted wraps the continuation once in a DispatchedContinuation and caches it. With the
 * empty context, intercepted returns the continuation itself. Releasing clears the wrapper's
 * continuation and leaves ReleasedContinuation.marker as the intercepted value.
 */
package app.continuation.impl;

import static org.junit.Assert.*;

import common.EmptyTaskContext;
import common.InterceptorKey;
import common.Resumable;
import common.TaskContext;
import common.DispatchedContinuation;
import common.Dispatcher;
import org.junit.Test;

public class InterceptableContinuationTest {
    private final Dispatcher dispatcher = new Dispatcher();
    /**
     * This context answers only the interceptor key, with the dispatcher; every other key gives
     * null.
     */
    private final TaskContext dispatching = key -> key == InterceptorKey.key ? dispatcher : null;
    /**
     * The one-argument constructor takes its context from this completion.
     */
    private final Resumable completion = () -> dispatching;

    @Test
    public void interceptedWrapsOnceWithTheContextsDispatcher() {
        InterceptableContinuation continuation = new InterceptableContinuation(completion) {};
        DispatchedContinuation wrapper = (DispatchedContinuation) continuation.intercepted();
        assertSame(dispatcher, wrapper.dispatcher);
        assertSame(continuation, wrapper.continuation);
        // A second call returns the cached wrapper instead of wrapping again.
        assertSame(wrapper, continuation.intercepted());

        InterceptableContinuation plain = new InterceptableContinuation(completion, EmptyTaskContext.instance) {};
        assertSame(plain, plain.intercepted());
    }

    @Test
    public void releaseInterceptedReleasesAWrapperAndLeavesTheMarker() {
        InterceptableContinuation continuation = new InterceptableContinuation(completion) {};
        DispatchedContinuation wrapper = (DispatchedContinuation) continuation.intercepted();
        continuation.releaseIntercepted();
        assertNull(wrapper.continuation);
        assertSame(ReleasedContinuation.marker, continuation.intercepted());

        InterceptableContinuation plain = new InterceptableContinuation(completion, EmptyTaskContext.instance) {};
        // Even when no wrapper was made, releasing replaces the cached value with the marker.
        plain.intercepted();
        plain.releaseIntercepted();
        assertSame(ReleasedContinuation.marker, plain.intercepted());
    }
}
