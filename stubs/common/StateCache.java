// Stand-in for the cache that CoroutineStateHolder builds from three values.
package common;

public final class StateCache {
    public StateCache(Object first, Object second, Object third) {
    }
}
