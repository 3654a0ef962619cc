// Stand-in for kotlinx-coroutines' dispatcher wrapper of a continuation.
package common;

public final class DispatchedContinuation implements Resumable {
    public final Dispatcher dispatcher;
    public Resumable continuation;

    public DispatchedContinuation(Dispatcher dispatcher, Resumable continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
    }

    @Override
    public TaskContext getContext() {
        return continuation.getContext();
    }

    // Releases the wrapped continuation.
    public void release() {
        continuation = null;
    }
}
