/*
 * Exposes five map fields that all hold the same shared no-entry map instance.
 */
package app.emptymaps;

import java.util.Map;

import maps.NoEntryMap;

public final class EmptyMaps {

	public final Map first;

	public final Map second;

	public final Map third;

	public final Map fourth;

	public final Map fifth;

	public EmptyMaps() {
		NoEntryMap empty = NoEntryMap.instance;
		this.first = empty;
		this.second = this.first;
		this.third = this.second;
		this.fourth = this.third;
		this.fifth = this.fourth;

	}
}
