// Stand-in for kotlinx-coroutines' dispatcher wrapper of a continuation.
package kotlinx.coroutines.internal;

import common.Resumable;
import common.TaskContext;
import kotlinx.coroutines.z_2;

public final class g_2 implements Resumable {
    public final z_2 dispatcher;
    public Resumable continuation;

    public g_2(z_2 dispatcher, Resumable continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
    }

    @Override
    public TaskContext getContext() {
        return continuation.getContext();
    }

    // Releases the wrapped continuation.
    public void j() {
        continuation = null;
    }
}
