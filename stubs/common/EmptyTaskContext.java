// Stand-in for the Kotlin runtime's empty coroutine context.
package common;

public final class EmptyTaskContext implements TaskContext {
    public static final EmptyTaskContext instance = new EmptyTaskContext();

    private EmptyTaskContext() {
    }

    @Override
    public ContextElement get(Object key) {
        return null;
    }
}
