// Stand-in for the state type that ContinuationHolder holds.
package state;

public class ContinuationState {
}
