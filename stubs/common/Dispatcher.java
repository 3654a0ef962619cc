// Stand-in for kotlinx-coroutines' dispatcher, held in a context under the interceptor key.
package common;

public class Dispatcher implements ContextElement {
}
