// Stand-in for the Kotlin runtime's coroutine context: elements found by key.
package common;

public interface TaskContext {
    ContextElement get(Object key);
}
