// Stand-in for the Kotlin runtime's coroutine context element.
package common;

public interface ContextElement {
}
