package app.continuation.impl;

import static org.junit.Assert.*;

import common.EmptyTaskContext;
import common.InterceptorKey;
import common.Resumable;
import common.TaskContext;
import kotlinx.coroutines.internal.g_2;
import kotlinx.coroutines.z_2;
import org.junit.Test;

public class InterceptableContinuationTest {
    private final z_2 dispatcher = new z_2();
    private final TaskContext dispatching = key -> key == InterceptorKey.key ? dispatcher : null;
    private final Resumable completion = () -> dispatching;

    @Test
    public void interceptedWrapsOnceWithTheContextsDispatcher() {
        InterceptableContinuation continuation = new InterceptableContinuation(completion) {};
        g_2 wrapper = (g_2) continuation.intercepted();
        assertSame(dispatcher, wrapper.dispatcher);
        assertSame(continuation, wrapper.continuation);
        assertSame(wrapper, continuation.intercepted());

        InterceptableContinuation plain = new InterceptableContinuation(completion, EmptyTaskContext.instance) {};
        assertSame(plain, plain.intercepted());
    }

    @Test
    public void releaseInterceptedReleasesAWrapperAndLeavesTheMarker() {
        InterceptableContinuation continuation = new InterceptableContinuation(completion) {};
        g_2 wrapper = (g_2) continuation.intercepted();
        continuation.releaseIntercepted();
        assertNull(wrapper.continuation);
        assertSame(ReleasedContinuation.marker, continuation.intercepted());

        InterceptableContinuation plain = new InterceptableContinuation(completion, EmptyTaskContext.instance) {};
        plain.intercepted();
        plain.releaseIntercepted();
        assertSame(ReleasedContinuation.marker, plain.intercepted());
    }
}
