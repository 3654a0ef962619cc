// Stand-in for the Kotlin runtime's continuation type.
package common;

public interface Resumable {
    TaskContext getContext();
}
