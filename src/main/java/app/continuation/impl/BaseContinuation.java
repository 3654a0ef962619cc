package app.continuation.impl;

import common.Resumable;

/**
 * Base of the continuations here: keeps the completion this continuation hands its result to.
 */
public abstract class BaseContinuation implements Resumable {

    /**
     * Final, so the continuation that receives this one's result is fixed at construction.
     */
    public final Resumable completion;

    public BaseContinuation(Resumable completion) {
        this.completion = completion;
    }

    /**
     * Releases what intercepted holds; nothing here, subclasses that intercept override it.
     */
    public void releaseIntercepted() {
    }

}
