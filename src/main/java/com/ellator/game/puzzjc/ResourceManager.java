package com.ellator.game.puzzjc;

import com.ellator.game.puzzjc.lib.ClbHash;
import com.ellator.game.puzzjc.lib.ClbLoader;

/**
 * One table for the whole engine; cons's SAFE_DELETE helpers pass it to ClbLoader.
 */
public class ResourceManager
{
	/** Shared id -> myViewRes table; its deleter frees an entry's inner resources. */
	public static ClbHash imgResHashTable = new ClbHash(ClbLoader::ViewResHashDelete);
}
