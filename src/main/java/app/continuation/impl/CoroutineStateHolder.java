package app.continuation.impl;

import androidx.appcompat.widget.w1_2;

public abstract class CoroutineStateHolder {
	/**
	 * Shared instance built with all three arguments null.
	 */
	public static final w1_2 defaultCache = new w1_2(null, null, null);
	public static w1_2 pending;
}
