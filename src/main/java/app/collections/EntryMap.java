package app.collections;

import androidx.lifecycle.i_2;

public abstract class EntryMap extends NodeList
{
    /**
     * Lookup by key in the linked entries.
     */
    public abstract Node findEntry(i_2 key);

    public abstract Object getValue(i_2 key);
}
