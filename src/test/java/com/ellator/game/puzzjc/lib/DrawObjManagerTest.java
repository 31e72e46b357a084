/*
 * Checks DrawObjManager.Sort on plain objects, with no Robolectric runner, using only their z
 * values.
 */
package com.ellator.game.puzzjc.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DrawObjManagerTest
{
	/**
	 * A DrawObj whose drawing, update and free do nothing, so only its z field matters to the
	 * sort.
	 */
	static DrawObj obj()
	{
		return new DrawObj(0) {
			public boolean FreeData(ClbHash hash) { return true; }
			public int update() { return 0; }
			public void paint() {}
			public void paint_xy(int x, int y, PixelOp op) {}
		};
	}

	/** Sort (ClbUtil.QuickSort over 0..drawObjCount, last index included) orders by z, and an empty list stays empty. */
	@Test
	public void sortOrdersEveryObjectByZ()
	{
		DrawObjManager m = new DrawObjManager();
		m.Sort();
		// drawObjCount holds the last index in use, so an empty list reads -1 before and after
		// sorting.
		assertEquals(-1, m.drawObjCount);

		int[] zs = { 5, -3, 9, 0, 5, 2, 7, -8 };
		for (int i = 0; i < zs.length; i++)
			m.Add(obj());
		// The objects are recorded before the sort, so each sorted slot can be checked to hold one
		// of them: the sort reorders the list and puts no new objects in.
		List<DrawObj> added = Arrays.asList(Arrays.copyOf(m.drawObjList, zs.length));
		for (int i = 0; i < zs.length; i++)
			m.drawObjList[i].z = (short) zs[i];
		m.Sort();

		assertEquals(zs.length - 1, m.drawObjCount);
		assertEquals(-8, m.drawObjList[0].z);
		for (int i = 1; i < zs.length; i++)
		{
			assertTrue(m.drawObjList[i - 1].z <= m.drawObjList[i].z);
			assertTrue(added.contains(m.drawObjList[i]));
		}
		// The slot after the last object stays null.
		assertNull(m.drawObjList[zs.length]);
	}
}
