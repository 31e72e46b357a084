/*
 * A numbered group of AniLists. When loaded by AniListPackManage, id equals the pack's index in
 * aniPackList.
 */
package com.ellator.game.puzzjc.lib;

public class AniListPack
{
	public short id;
	public AniList[] aniList;
	public byte listCount;
}
