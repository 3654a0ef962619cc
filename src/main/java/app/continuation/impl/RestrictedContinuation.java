/*
 * Base continuation whose context is always the empty context; construction rejects a completion
 * carrying any other context.
 */
package app.continuation.impl;

import common.EmptyTaskContext;
import common.Resumable;
import common.TaskContext;

public abstract class RestrictedContinuation extends BaseContinuation {

    public RestrictedContinuation(Resumable completion) {
        super(completion);
        // A null completion is accepted.
        if (completion != null && completion.getContext() != EmptyTaskContext.instance) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
        }

    }

    @Override
    public final TaskContext getContext() {
        return EmptyTaskContext.instance;
    }

}
