// Stand-in for the lifecycle library's type used as a Node value.
package androidx.lifecycle;

public class EntryValue {
}
