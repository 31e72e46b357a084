/*
 * A position track that creates count AniBase_Pos entries up front. A count above 127 wraps when
 * stored in the byte listCount, so 200 becomes -56.
 */
package com.ellator.game.puzzjc.lib;

public class AniList_Pos extends AniList
{
	public AniList_Pos(int count)
	{
		super();

		list = new AniBase_Pos[count];
		for(int i = 0; i < count; i++ )
		{
			list[i] = new AniBase_Pos();
		}
		listCount = (byte) count;
	}
}
