/*
 * Base continuation that keeps a task context and wraps itself for dispatch only when asked.
 * intercepted() looks up an interceptor in the context on the first call. It caches either a
 * DispatchedContinuation around this object or this object itself. releaseIntercepted() releases
 * that wrapper and replaces the cache with a marker.
 */
package app.continuation.impl;

import common.ContextElement;
import common.DispatchedContinuation;
import common.Dispatcher;
import common.InterceptorKey;
import common.Resumable;
import kotlin.jvm.internal.Intrinsics;
import common.TaskContext;

public abstract class InterceptableContinuation extends BaseContinuation {

    /**
     * Cache for intercepted(); transient, so it is left out of Java serialization.
     */
    private transient Resumable intercepted;

    private final TaskContext _context;

    public InterceptableContinuation(Resumable completion) {
        // Takes the context from the completion; a null completion leaves the context null, and
        // getContext then throws.
        this(completion, completion != null ? completion.getContext() : null);
    }

    public InterceptableContinuation(Resumable completion, TaskContext _context) {
        super(completion);
        this._context = _context;
    }

    @Override
    public TaskContext getContext() {
        TaskContext context = this._context;
        Intrinsics.checkNotNull(context);
        return context;

    }

    /**
     * After the first call the cached value is returned, so repeated calls yield the same object.
     */
    public final Resumable intercepted() {
        Resumable result = this.intercepted;
        if (result == null) {
            ContextElement interceptor = this.getContext().get(InterceptorKey.key);
            // Wrap this continuation with the dispatcher found in the context, if any.
            result = interceptor != null ? new DispatchedContinuation((Dispatcher) interceptor, this) :
                    this;
            this.intercepted = result;
        }

        return result;
    }

    @Override
    public void releaseIntercepted() {
        Resumable intercepted = this.intercepted;
        // Only a wrapper made by intercepted() is released. The interceptor must still be in the
        // context, or checkNotNull throws.
        if (intercepted != null && intercepted != this) {
            ContextElement interceptor = this.getContext().get(InterceptorKey.key);
            Intrinsics.checkNotNull(interceptor);


            ((DispatchedContinuation) intercepted).release();


        }

        // The marker is stored in every case and replaces any cached wrapper.
        this.intercepted = ReleasedContinuation.marker;
    }

}
