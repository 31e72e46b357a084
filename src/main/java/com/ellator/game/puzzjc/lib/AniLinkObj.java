/*
 * Keeps an animation tick and an array of links. After each add or delete the array's length
 * equals aniLinkCount, because every change copies the links into a new array one longer or
 * shorter. AniLink_ListPack and AniLink_AniList build a link and append it. AniUnLink removes the
 * first link matching a kind and key. Reset zeroes the tick and removes all links.
 */
package com.ellator.game.puzzjc.lib;

public class AniLinkObj
{
	public int tick;
	public byte aniLinkCount;
	public AniLinkBase[] aniLinkList;

	public static void SetTick(AniLinkObj AniLinkPreset, int ani_tick)
	{
		AniLinkPreset.tick = ani_tick;
	}

	/**
	 * After Reset, a list that had links becomes an empty array rather than null. With no links,
	 * the array is left as it was.
	 */
	public static void Reset(AniLinkObj AniLinkPreset)
	{
		AniLinkPreset.tick = 0;
		DeleteLinkAll(AniLinkPreset);
	}

	public static void AniLink_ListPack(AniLinkObj aniLinkPreset, AniListPack src_aniListPack, int time_start, int time_len, int aniOffset)
	{
		AniPackLink aniLink = new AniPackLink();
		// Times and offset are narrowed to short, so values beyond 32767 wrap; for example, 40000
		// is stored as -25536.
		aniLink.time_start = (short) time_start;
		aniLink.time_len = (short) time_len;
		aniLink.ani_offset = (short) aniOffset;
		aniLink.aniListPack = src_aniListPack;

		AddAniLink(aniLinkPreset, aniLink, aniLinkPreset.aniLinkCount);
	}

	public static void AniLink_AniList(AniLinkObj aniLinkPreset, AniList src_aniList, int attr, int time_start, int time_len, int aniOffset)
	{
		AniLinkFreedom aniLink = new AniLinkFreedom();
		aniLink.time_start = (short) time_start;
		aniLink.time_len = (short) time_len;
		aniLink.ani_offset = (short) aniOffset;
		aniLink.aniSrc = src_aniList;
		// attr is narrowed to byte and later compared with AniUnLink's int key. So 200 is stored
		// as -56, and only other == -56 removes that link.
		aniLink.attr = (byte) attr;

		AddAniLink(aniLinkPreset, aniLink, aniLinkPreset.aniLinkCount);
	}

	/**
	 * Inserts at index and shifts later links up by one; for example, count 3 and index 1 gives
	 * [old0, new, old1, old2]. An index above the count is silently ignored, and a negative one
	 * throws.
	 */
	public static void AddAniLink(AniLinkObj aniLinkPreset, AniLinkBase aniLink, int index)
	{
		// index == aniLinkCount appends at the end
		if( index > aniLinkPreset.aniLinkCount )
			return;

		AniLinkBase temp[] = new AniLinkBase[aniLinkPreset.aniLinkCount + 1];

		for(int i = 0; i < index; i++)
			temp[i] = aniLinkPreset.aniLinkList[i];

		temp[index] = aniLink;

		for(int i = index; i < aniLinkPreset.aniLinkCount; i++)
			temp[i + 1] = aniLinkPreset.aniLinkList[i];

		aniLinkPreset.aniLinkList = null;
		aniLinkPreset.aniLinkList = temp;
		aniLinkPreset.aniLinkCount++;
	}

	public static void AniUnLink(AniLinkObj aniLinkPreset, int link_kind, int other)
	{
		// link_kind: 0 = list pack, 1 = freedom, 2 = frame pack
		int i;
		// Scans for the first link of the given kind whose key equals other. If none matches, i
		// ends at aniLinkCount and the delete below changes nothing. Kinds other than 0, 1 and 2
		// never match.
		for(i = 0; i < aniLinkPreset.aniLinkCount; i++)
		{
			if( aniLinkPreset.aniLinkList[i].link_kind == link_kind )
			{
				if( link_kind == 0 )
				{
					if( ((AniPackLink) (aniLinkPreset.aniLinkList[i])).aniListPack.id == other )
						break;
				}
				else if( link_kind == 1 )
				{
					if( ((AniLinkFreedom) (aniLinkPreset.aniLinkList[i])).attr == other )
						break;
				}
				else if( link_kind == 2 )
				{
					// This cast succeeds only if kind-2 entries are AniFramePack instances.
					if( ((AniFramePack) (aniLinkPreset.aniLinkList[i])).listPack.id == other )
						break;
				}
			}
		}
		DeleteAniLink(aniLinkPreset, i);
	}

	/**
	 * Clears the slot, then copies the remaining non-null links, in order, into an array one
	 * shorter. An index at or past the count is ignored, and a negative one throws.
	 */
	public static void DeleteAniLink(AniLinkObj aniLinkPreset, int index)
	{
		if( index >= aniLinkPreset.aniLinkCount )
			return;

		AniLinkBase temp[] = new AniLinkBase[aniLinkPreset.aniLinkCount - 1];

		aniLinkPreset.aniLinkList[index] = null;
		int j = 0;
		for(int i = 0; i < aniLinkPreset.aniLinkCount; i++)
		{
			if( aniLinkPreset.aniLinkList[i] != null )
			{
				temp[j] = aniLinkPreset.aniLinkList[i];
				j++;
			}
		}
		aniLinkPreset.aniLinkList = null;
		aniLinkPreset.aniLinkList = temp;
		aniLinkPreset.aniLinkCount--;
	}

	/**
	 * Removes links from the end one at a time, allocating a new array for each removal.
	 */
	public static void DeleteLinkAll(AniLinkObj aniLinkPreset)
	{
		while( aniLinkPreset.aniLinkCount > 0 )
		{
			DeleteAniLink(aniLinkPreset, aniLinkPreset.aniLinkCount - 1);
		}
	}
}
