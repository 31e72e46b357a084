/*
 * Common fields of an animation link: a kind tag, start time, length and offset, narrowed to byte
 * or short.
 */
package com.ellator.game.puzzjc.lib;

public class AniLinkBase
{
	public byte link_kind;
	public short time_start;
	public short time_len;
	public short ani_offset;
}
