// Stand-in for the lifecycle library's type used as a Node key.
package androidx.lifecycle;

public class EntryKey {
}
