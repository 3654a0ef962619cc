/*
 * Holds one public, mutable continuation state reference that callers can read and replace.
 */
package app.continuation;

import state.ContinuationState;

public final class ContinuationHolder {

    public ContinuationState continuation;
}
