/*
 * Keeps one process-wide EmptyMaps instance, created when this class is initialised.
 */
package app.emptymaps;

public abstract class EmptyMapsHolder {
	public static final EmptyMaps defaultMaps = new EmptyMaps();
}
