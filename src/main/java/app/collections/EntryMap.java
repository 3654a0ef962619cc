/*
 * Adds lookup by EntryKey, of either the node or its value, to NodeList.
 */
package app.collections;

import androidx.lifecycle.EntryKey;

public abstract class EntryMap extends NodeList
{
    public abstract Node findEntry(EntryKey key);

    public abstract Object getValue(EntryKey key);
}
