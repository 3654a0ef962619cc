package app.continuation.impl;

import common.Resumable;
import common.TaskContext;

/**
 * Marker left in place of an intercepted continuation once it has been released.
 */
public final class ReleasedContinuation implements Resumable {

    /**
     * One shared instance, so a released continuation can be recognised by identity with this
     * marker.
     */
    public static final ReleasedContinuation marker = new ReleasedContinuation();

    private ReleasedContinuation() {
    }

    @Override
    public TaskContext getContext() {
        // Using a released continuation's context is an error, so it fails here.
        throw new IllegalStateException("This continuation is already released");
    }

}
