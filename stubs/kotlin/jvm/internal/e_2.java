// Stands in for Kotlin's class reference; g() is its simple name, from Kotlin's own ClassReference.
package kotlin.jvm.internal;

public final class e_2 {
    private final Class<?> jClass;

    public e_2(Class<?> jClass) {
        this.jClass = jClass;
    }

    public String g() {
        return new ClassReference(jClass).getSimpleName();
    }
}
