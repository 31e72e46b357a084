/*
 * Loads every animation list pack from data/f_anipack.dat into static fields and looks packs up by
 * id. The file starts with a 2-byte pack count, and each pack is one count byte followed by that
 * many lists parsed by ClbLoader. The fields are static, so a load through any instance replaces
 * the packs every instance sees.
 */
package com.ellator.game.puzzjc.lib;

public class AniListPackManage
{
	public static int aniListCount;
	public static AniListPack[] aniPackList;

	/**
	 * Ids are array indexes, so lookup is just a bounds check. Before any load, aniListCount is 0
	 * and every id gives null.
	 */
	public AniListPack getAniListPackById(int id)
	{
		if( id >= 0 && id < aniListCount )
			return aniPackList[id];
		else
			return null;
	}

	public boolean LoadAniPackManage()
	{
		byte[] aniPackAll = ClbLoader.Load_FileData_byName(ClbUtil.DirectoryCombine_FullPath("data/f_anipack.dat"));
		// If the data cannot be loaded, this returns false and leaves any earlier static data
		// unchanged.
		if( aniPackAll == null )
			return false;

		int offset = 0;
		aniListCount = ClbUtil.readShort(aniPackAll, offset);
		offset += 2;

		aniPackList = new AniListPack[aniListCount];
		for(int i = 0; i < aniListCount; i++)
		{
			aniPackList[i] = new AniListPack();
			aniPackList[i].id = (short) i;

			aniPackList[i].listCount = aniPackAll[offset];
			offset++;

			aniPackList[i].aniList = new AniList[aniPackList[i].listCount];
			for(int j = 0; j < aniPackList[i].listCount; j++)
			{
				aniPackList[i].aniList[j] = ClbLoader.ReadBinary_AniList(aniPackAll, offset);
				// The next read starts at whatever ClbLoader.size_ReadBinary_AniList holds after
				// this call; the value is assigned to offset, not added to it.
				offset = ClbLoader.size_ReadBinary_AniList;
			}
		}
		return true;
	}
}
