/*
 * A scalar track that creates count AniBase_Scalar entries up front. A count above 127 wraps in
 * listCount; for example, 200 is stored as -56.
 */
package com.ellator.game.puzzjc.lib;

public class AniList_Scalar extends AniList
{
	public AniList_Scalar(int count)
	{
		super();

		list = new AniBase_Scalar[count];
		for(int i = 0; i < count; i++ )
		{
			list[i] = new AniBase_Scalar();
		}
		listCount = (byte) count;
	}
}
