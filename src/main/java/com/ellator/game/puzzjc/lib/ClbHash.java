package com.ellator.game.puzzjc.lib;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * id -> view resource table with a use count per entry. Insert registers with a count of 1,
 * Find_Indexing takes one more use and Remove gives one back. The last Remove drops the entry and
 * hands the data to the deleter, which frees what it holds.
 */
public class ClbHash
{
	static class Entry
	{
		Object data;
		int count;
	}

	HashMap<Integer, Entry> table = new HashMap<Integer, Entry>();
	BiConsumer<Object, ClbHash> deleter;

	public ClbHash(BiConsumer<Object, ClbHash> deleter)
	{
		this.deleter = deleter;
	}

	/** Replaces any entry with the same key. */
	public void Insert(int key, Object data)
	{
		Entry e = new Entry();
		e.data = data;
		e.count = 1;
		// The put replaces the old entry with a count of 1. The replaced data is not handed to the
		// deleter.
		table.put(key, e);
	}

	/** Look-up only; the use count is not touched. */
	public Object Find(int key)
	{
		Entry e = table.get(key);
		if (e == null) return null;
		return e.data;
	}

	/** Look-up that takes a use, to be given back with Remove. */
	public Object Find_Indexing(int key)
	{
		Entry e = table.get(key);
		if (e == null) return null;
		// Every call here must be matched by a Remove, or the entry's count never returns to 0.
		e.count++;
		return e.data;
	}

	/**
	 * Gives back one use. Returns true only when that was the last one and the entry was removed
	 * and deleted.
	 */
	public boolean Remove(int key)
	{
		Entry e = table.get(key);
		if (e == null) return false;
		e.count--;
		if (e.count > 0) return false;
		// The entry goes first, so removes made by the deleter cannot reach it again.
		table.remove(key);
		deleter.accept(e.data, this);
		return true;
	}

	/** Remove for the entry holding this very object. */
	public boolean Remove(Object data)
	{
		// Linear scan by identity (==); the first entry holding the object is used.
		for (Map.Entry<Integer, Entry> me : table.entrySet())
		{
			// Returns right after the removal, so the map is not iterated again after it changes;
			// continuing would throw ConcurrentModificationException.
			if (me.getValue().data == data) return Remove(me.getKey().intValue());
		}
		return false;
	}
}
