// Stand-in for kotlinx-coroutines' dispatcher, held in a context under the interceptor key.
package kotlinx.coroutines;

import common.ContextElement;

public class z_2 implements ContextElement {
}
