/*
 * A vector track that creates count AniBase_Vector entries up front. A count above 127 wraps in
 * listCount; for example, 200 is stored as -56.
 */
package com.ellator.game.puzzjc.lib;

public class AniList_Vector extends AniList
{
	public AniList_Vector(int count)
	{
		super();

		list = new AniBase_Vector[count];
		for(int i = 0; i < count; i++ )
		{
			list[i] = new AniBase_Vector();
		}
		listCount = (byte) count;
	}
}
