package com.ellator.game.puzzjc.lib;

import java.util.zip.CRC32;

public final class ClbPng
{
	/**
	 * Offset of the PLTE chunk type from the start of a PNG whose PLTE directly follows IHDR:
	 * 8 (signature) + 25 (IHDR chunk) + 4 (PLTE length).
	 */
	public static final int POS_PLTE = 37;

	/**
	 * PNG chunk CRC-32 of len bytes from off (chunk type plus data).
	 */
	public static int calc_crc(byte[] d, int off, int len)
	{
		// A fresh CRC32 per call, so no state carries between chunks.
		CRC32 crc = new CRC32();
		crc.update(d, off, len);
		// getValue holds the unsigned 32-bit CRC in a long. The cast keeps the same bits for
		// writing into the chunk.
		return (int)crc.getValue();
	}
}
