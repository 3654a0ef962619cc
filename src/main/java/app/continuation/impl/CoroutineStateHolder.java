/*
 * Shares one default state cache built from three nulls, plus a settable pending cache.
 */
package app.continuation.impl;

import common.StateCache;

public abstract class CoroutineStateHolder {
	public static final StateCache defaultCache = new StateCache(null, null, null);
	public static StateCache pending;
}
