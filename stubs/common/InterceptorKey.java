// Stand-in for the Kotlin runtime's key of the continuation interceptor in a context.
package common;

public final class InterceptorKey {
    public static final InterceptorKey key = new InterceptorKey();

    private InterceptorKey() {
    }
}
