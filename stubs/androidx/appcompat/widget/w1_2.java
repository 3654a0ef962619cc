// Stand-in for the appcompat type built by CoroutineStateHolder from three values.
package androidx.appcompat.widget;

public final class w1_2 {
    public w1_2(Object a, Object b, Object c) {
    }
}
