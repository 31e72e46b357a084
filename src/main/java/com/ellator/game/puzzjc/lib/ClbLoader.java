/*
 * Loads the game's packed view resources (images, animation containers and standing characters)
 * from asset files, frees them again, and reads text lines and '@'-separated strings from list
 * files. A numeric resource id becomes a file path by reading one line of an index list file that
 * holds 200 entries. The file is read with ClbFile.Read, and its first byte picks the parser that
 * builds the object. Parsers walk the byte array with a running index and leave the number of
 * bytes they used in static size_ fields, which each caller reads right after the call, before any
 * other parser call overwrites them. Built objects are cached in a ClbHash under their id
 * (ResourceManager.imgResHashTable unless another hash is passed), and every create method returns
 * a cached entry before reading any file.
 */
package com.ellator.game.puzzjc.lib;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.ResourceManager;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.data.CharacterManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Every member is static, and the parsers share the static size_ counters, so reads must not
 * overlap: a second parse started before the first caller has read its counter replaces the value.
 */
public final class ClbLoader
{
	static int dumyValue_1, dumyValue_2;
	
	public static void SetDumyVarialbe(int dv1, int dv2)
	{
		ClbLoader.dumyValue_1 = dv1;
		ClbLoader.dumyValue_2 = dv2;
	}
	
	/**
	 * Reads the file by exactly the name given. The loaders below first pass relative names
	 * through ClbUtil.DirectoryCombine_FullPath.
	 */
	public static byte[] Load_FileData_byName(String name)
	{
		return ClbFile.Read(name);
	}

	/**
	 * Maps a view-resource id to its data bytes in two steps: one line of an index list file gives
	 * the data file's name, and that file is then read whole. Returns null when the list file or
	 * the line is missing.
	 */
	public static byte[] LoadData_ViewRes(int res_id)
	{
		String file_header, file_name;
		int file_index, index;
		// Ids below 10000 are images, 10000 to 19999 animations, and 20000 upward standing
		// characters. The band's base is subtracted, so each band numbers its own list files from
		// zero.
		if (res_id < 10000)
		{
			file_header = "data/f_res_img";
		}
		else if (res_id < 20000)
		{
			file_header = "data/f_res_ani";
			res_id = res_id - 10000;
		}
		else
		{
			file_header = "data/f_res_sc";
			res_id = res_id - 20000;
		}
		
		file_index = res_id / 200;
		index = res_id % 200;
		
		file_name = getFileLineString(ClbUtil.DirectoryCombine_FullPath(file_header + "_" + file_index + ".bin"), index);
		
		// A null name means the list file could not be read or the line does not exist, and null
		// is returned without trying to read a file.
		if (file_name == null) return null;
		return ClbFile.Read( ClbUtil.DirectoryCombine_FullPath(file_name));
	}
	
	/**
	 * The sound list is one file with no 200-entry split, so index is the line number in
	 * data/f_soundlist itself.
	 */
	public static byte[] LoadData_Sound(int index)
	{
		String file_name;
		file_name = getFileLineString(ClbUtil.DirectoryCombine_FullPath("data/f_soundlist"), index);
		return ClbFile.Read(ClbUtil.DirectoryCombine_FullPath(file_name));
	}
	
	/**
	 * Reads a registered file through the data/f_filelist_ lists, which use the same 200-per-file
	 * split as view resources.
	 */
	public static byte[] LoadData_RegFile(int resource_id)
	{
		String file_name;
		int div = resource_id / 200;    // 当目录设置成每次读取度200条数据时，用它。
		int rem = resource_id % 200;
		
		file_name = getFileLineString(ClbUtil.DirectoryCombine_FullPath("data/f_filelist_" + div + ".bin"), rem);
		
		// speech files of languages 1..3 are read from their own language folder
		if( Applet.language > 0 && Applet.language < 4)
		{
			if( file_name.contains("speech") )
			{
				// Drops as many leading characters as "speech" has and prefixes the folder that
				// ClbUtil.DirectoryCombine builds from "speech" and the language number, so a name
				// that starts with speech is read from that language's folder.
				String s = file_name.substring( "speech".length(), file_name.length());
				file_name = ClbUtil.DirectoryCombine("speech",""+Applet.language) + s;
			}
		}
		
		return ClbFile.Read(ClbUtil.DirectoryCombine_FullPath(file_name));
	}
	
	/**
	 * Finds the registered file exactly as LoadData_RegFile does, speech redirection included, but
	 * returns one text line of it instead of its bytes. ReadBinary_StringText uses it for strings
	 * stored by reference.
	 */
	public static String LoadStringLine_RegFile(int resource_id, int line)
	{
		int div = resource_id / 200;
		int rem = resource_id % 200;
		
		String file_name = getFileLineString(ClbUtil.DirectoryCombine_FullPath("data/f_filelist_" + div + ".bin"), rem);
		
		// speech files of languages 1..3 are read from their own language folder
		if( Applet.language > 0 && Applet.language < 4)
		{
			if( file_name.contains("speech") )
			{
				String s = file_name.substring( "speech".length(), file_name.length());
				file_name = ClbUtil.DirectoryCombine("speech",""+Applet.language) + s;
			}
		}
		
		// line counts from 0, and getFileLineString returns null if the file has fewer complete
		// lines.
		return getFileLineString(ClbUtil.DirectoryCombine_FullPath(file_name), line);	
	}
	
	/**
	 * Only the name lookup of the registered-file scheme, with no speech redirection.
	 * openStringFile uses it to find its source file.
	 */
	public static String GetFileStringByResourceId( int resource_id )
	{
		int div = resource_id / 200;
		int rem = resource_id % 200;
		return getFileLineString(ClbUtil.DirectoryCombine_FullPath("data/f_filelist_" + div + ".bin"), rem);
	}
	
	/**
	 * Hash function for ClbHash keys: the key's string form is parsed as a decimal int, so keys
	 * must print as plain integers. Any other text throws NumberFormatException.
	 */
	public static int ViewResHashFunc(Object data)
	{
		return Integer.parseInt(data.toString());	
	}

	/**
	 * Removal helper chosen by res_kind: 0 image, 1 animation container, anything else standing
	 * character. Each branch only asks ResourceManager.imgResHashTable to drop the entry by id.
	 * Contents are released by the two-argument form below.
	 */
	public static void ViewResHashDelete(Object data)
	{
		if (data == null) return;
		myViewRes vrd = (myViewRes)data;
		if (vrd.res_kind == 0)	DeleteImage((myImage)data);
		else if (vrd.res_kind == 1)	DeleteAniContainer((AniContainer)data, ResourceManager.imgResHashTable);
		else DeleteStandingCharacter((StandingChara)data, ResourceManager.imgResHashTable);
	}

	/**
	 * Releases an entry's contents through the ResourceDelete_ method for its res_kind, which also
	 * removes the sub-resources it lists from hash. The entry itself is not removed here.
	 */
	public static void ViewResHashDelete(Object data, ClbHash hash)
	{
		if (data == null) return;
		myViewRes vrd = (myViewRes)data;
		if (vrd.res_kind == 0)	ResourceDelete_Image((myImage)data, hash);
		else if (vrd.res_kind == 1)	ResourceDelete_AniContainer((AniContainer)data, hash);
		else ResourceDelete_StandingChara((StandingChara)data,  hash);
	}
	
	/**
	 * Lookup only: returns the cached entry or null and does not read any file.
	 */
	public static myViewRes CheckLoad_MyViewResourceById(int id)
	{
		Object obj = ResourceManager.imgResHashTable.Find(id);
		if (obj != null) return (myViewRes)obj;
		return null;
	}
	
	/**
	 * A null hash is treated as a miss.
	 */
	public static myViewRes CheckLoad_MyViewResourceById(int id, ClbHash hash)
	{
		Object obj = null;
		if (hash != null)
		{
			obj = hash.Find(id);
			if (obj != null) return (myViewRes)obj;
		}
		return null;
	}
	
	public static myViewRes CreateMyViewResource(int id)
	{
		// Uses the shared table as the cache.
		return CreateMyViewResource(id, ResourceManager.imgResHashTable);
	}
	
	public static myViewRes CreateMyViewResource(int id, ClbHash hash)
	{
		Object obj = null;
		if (hash != null)
		{
			obj = hash.Find_Indexing(id);
			if (obj != null) return (myViewRes)obj;
		}
		// Cache miss: the bytes come through the view-resource index, and data[0] is the record's
		// kind byte, the same byte that the three create parsers skip.
		byte[] data = LoadData_ViewRes(id);
		if (data == null) return null;
		// In this overload, new objects are registered in ResourceManager.imgResHashTable whatever
		// hash was passed. Images get mask 1, so only the first picture of a multi-image record is
		// decoded.
		if (data[0] == 0) return (myViewRes)CreateImage_MemId(data, 0, 1, 0, id);
		else if (data[0] == 1) return (myViewRes)CreateAniContainer_MemId(data, 0, id, ResourceManager.imgResHashTable);
		else return (myViewRes)CreateStandingCharacter_MemId(data, 0, id, ResourceManager.imgResHashTable);
	}
	
	/**
	 * Same as the overload above, but mask and type go to the image parser and new objects are
	 * registered in the given hash. A null hash turns off both the cache lookup and the
	 * registration.
	 */
	public static myViewRes CreateMyViewResource(int id, ClbHash hash, int mask, int type)
	{
		Object obj = null;
		if (hash != null)
		{
			obj = hash.Find_Indexing(id);
			if (obj != null) return (myViewRes)obj;
		}
		byte[] data = LoadData_ViewRes(id);
		if (data == null) return null;
		if (data[0] == 0) return (myViewRes)CreateImage_MemId(data, 0, mask, type, id, hash);
		else if (data[0] == 1) return (myViewRes)CreateAniContainer_MemId(data, 0, id, hash);
		else return (myViewRes)CreateStandingCharacter_MemId(data, 0, id, hash);
	}
	
	public static boolean DeleteMyViewResource(myViewRes res)
	{
		if (res == null) return false;
		// Removes by the resource's id and returns what ClbHash.Remove reports. A null resource
		// gives false without touching the table.
		return ResourceManager.imgResHashTable.Remove((int)res.id);
	}

	public static boolean DeleteMyViewResource(myViewRes res, ClbHash hash)
	{
		if (res == null) return false;
		return hash.Remove((int)res.id);
	}
	
	//　StandingCharaクラス関係
	// tag[StandingCharaLoader]
	public static StandingChara CreateStandingCharacter(int resource_id) 
	{
		int viewres_id = resource_id;
		StandingChara sc;
		
		// Standing characters use the view-resource band from 20000 up. A cached entry is cast to
		// StandingChara, so an id that holds another kind throws ClassCastException.
		Object obj = ResourceManager.imgResHashTable.Find_Indexing(viewres_id);
		if (obj != null)	return (StandingChara)obj;
		
		byte[] data = LoadData_ViewRes(viewres_id);
		if (data == null) return null;
		sc = CreateStandingCharacter_MemId(data, 0, viewres_id, ResourceManager.imgResHashTable);
		return sc;
	}
	
	public static StandingChara CreateStandingCharacter(int resource_id, ClbHash hash)
	{
		int viewres_id = resource_id;
		StandingChara sc;
		
		Object obj = null;
		if (hash != null)
		{
			obj = hash.Find_Indexing(viewres_id);
			if (obj != null) return (StandingChara)obj;
		}
		byte[] data = LoadData_ViewRes(viewres_id);
		if (data == null) return null;
		sc = CreateStandingCharacter_MemId(data, 0, viewres_id, hash);
		return sc;		
	}
	
	/**
	 * Removes from hash every sub-resource listed in the three resource groups and drops the
	 * parsed animation tree and id tables so they can be collected. It then clears the owning game
	 * character's resource id and character data so that slot no longer points at this object.
	 * Returns true.
	 */
	public static boolean ResourceDelete_StandingChara(StandingChara sc, ClbHash hash)
	{
		if (sc.resList != null)
		{
			// Three groups, matching the three read by CreateStandingCharacter_MemId. A group
			// whose count was 0 has no array and is skipped.
			for (int n = 0; n < 3; n++)
			{
				if (sc.resList[n] != null)
				{
					for (int i = 0; i < sc.resCount[n]; i++)
					{
						if (sc.resList[n][i] != null)
						{
							hash.Remove((int)sc.resList[n][i].id);
							sc.resList[n][i] = null;
						}
					}
					sc.resList[n] = null;
				}
			}
			sc.resList = null;
		}

		sc.wrapList = null;
		
		sc.layer_kind_array = null;
		sc.resCount = null;
		sc.res_id_List = sc.res_end_frame = sc.res_use_idx = null;
		
		// The game character is looked up by the index stored at creation. The guard keeps an
		// index with no character from being dereferenced.
		if (CharacterManager.GetGameCharByIndex(sc.cha_index) != null)
		{
			CharacterManager.GetGameCharByIndex(sc.cha_index).char_res_id = 0;
			CharacterManager.GetGameCharByIndex(sc.cha_index).charData = null;
		}
		return true;		
	}
	
	/**
	 * Only removes the cache entry by id and returns the hash's result. Contents are released by
	 * ResourceDelete_StandingChara.
	 */
	public static boolean DeleteStandingCharacter(StandingChara sc, ClbHash hash) 
	{
		if (sc == null) return false;
		return hash.Remove(sc.id);
	}
	
	/**
	 * Bytes used by the last CreateStandingCharacter_MemId call, counted from its start index. It
	 * is reset to 0 on entry, so a return for null data or an unknown character leaves 0.
	 */
	static int size_CreateStandingCharacter_MemId;

	/**
	 * Parses a standing-character record at index. The layout is three skipped header bytes, eight
	 * layer-count bytes, three resource groups, then for every motion and every layer kind present
	 * a run of animation objects, each followed by a child-count byte. The result is cached and
	 * bound to its CharacterManager slot when hash is non-null.
	 */
	public static StandingChara CreateStandingCharacter_MemId(byte[] data, int index, int id, ClbHash hash) 
	{
		size_CreateStandingCharacter_MemId = 0;
		if (data == null) return null;
		
		// Only resource ids that CharacterManager maps to a character can be loaded. A negative
		// index means no character, and nothing is parsed.
		int character_index = CharacterManager.CharacterIndexByResourceId(id);
		
		if (character_index < 0) return null;
		
		// The constructor gets the character index and id. id and res_kind are set again after
		// parsing.
		StandingChara sc = new StandingChara(character_index, id);
		
		int start_index = index;
		// The first skipped byte is the kind byte that CreateMyViewResource dispatches on when
		// index is 0.
		index += 3;
		// Eight signed count bytes follow in this order, so a stored value above 127 reads as
		// negative.
		sc.cnt_motion = data[index++];
		sc.cnt_cloth = data[index++];
		sc.cnt_face = data[index++];
		sc.cnt_accesory = data[index++];
		sc.cnt_effect = data[index++];
		sc.cnt_Base = data[index++];
		sc.cnt_Between = data[index++];
		sc.cnt_AfterFace = data[index++];
		
		// One slot per motion, each split below into one array per layer kind present. The writes
		// that follow use layer_kind_array, resCount, resList and the three id tables without
		// creating them, so StandingChara's constructor must provide those arrays.
		sc.wrapList = new AniKeyObj_Base[sc.cnt_motion][][];
		// layer kinds: 0 base, 1 cloth, 2 between, 3 face, 4 after face, 5 accesory, 6 effect
		int lay = 0;
		// Only layer kinds with a nonzero count are packed, in the order listed above rather than
		// the order the counts were read. With just base and face present, the array starts 0, 3
		// and layer_kind_count is 2.
		if (sc.cnt_Base > 0) sc.layer_kind_array[lay++] = 0;
		if (sc.cnt_cloth > 0) sc.layer_kind_array[lay++] = 1;
		if (sc.cnt_Between > 0) sc.layer_kind_array[lay++] = 2;
		if (sc.cnt_face > 0) sc.layer_kind_array[lay++] = 3;
		if (sc.cnt_AfterFace > 0) sc.layer_kind_array[lay++] = 4;
		if (sc.cnt_accesory > 0) sc.layer_kind_array[lay++] = 5;
		if (sc.cnt_effect > 0) sc.layer_kind_array[lay++] = 6;
		sc.layer_kind_count = (byte)lay;
		for (int i = 0; i < sc.cnt_motion; i++) sc.wrapList[i] = new AniKeyObj_Base[sc.layer_kind_count][];
		
		// Each group is a count byte followed by that many six-byte records of resource id, end
		// frame and use index. resList[n] is only sized here; its entries are not filled by this
		// method. A zero count leaves the group's arrays unset.
		for (int n = 0; n < 3; n++)
		{
			sc.resCount[n] = data[index++];
			if (sc.resCount[n] == 0) continue;
			sc.resList[n] = new myViewRes[sc.resCount[n]];
	        
			sc.res_id_List[n] = new short[sc.resCount[n]];
			sc.res_end_frame[n] = new short[sc.resCount[n]];
			sc.res_use_idx[n] = new short[sc.resCount[n]];
	        
			for (int i = 0; i < sc.resCount[n]; i++)
			{
				sc.res_id_List[n][i] = ClbUtil.readShort(data, index);
				index += 2;
				sc.res_end_frame[n][i] = ClbUtil.readShort(data, index);
				index += 2;
				sc.res_use_idx[n][i] = ClbUtil.readShort(data, index);
				index += 2;
			}
		}
		
		int size = 0;
		for (int m = 0; m < sc.cnt_motion; m++)
			for (int w = 0; w < sc.layer_kind_count; w++)
			{
				// layer_kind_array holds only the values 0 to 6 written above, so one case matches
				// and size becomes that layer's object count.
				switch (sc.layer_kind_array[w])
				{
					case 0:	// base
						size = sc.cnt_Base;
						break;
					case 2:	// between
						size = sc.cnt_Between;
						break;
					case 3:	// face
						size = sc.cnt_face;
						break;
					case 4:	// after face
						size = sc.cnt_AfterFace;
						break;
					case 1:	// cloth
						size = sc.cnt_cloth;
						break;
					case 5:	// accesory
						size = sc.cnt_accesory;
						break;
					case 6:	// effect
						size = sc.cnt_effect;
						break;
				}
				sc.wrapList[m][w] = new AniKeyObj_Base[size];
				for (int s = 0; s < size; s++)
				{
					// Each top-level object's length comes from size_ReadBinary_AniKeyObj_Base,
					// which must be added before the next read call resets it.
					sc.wrapList[m][w][s] = ReadBinary_AniKeyObj_Base(data, index);
					index += size_ReadBinary_AniKeyObj_Base;
					// The child-count byte is always consumed. Children are read only for the wrap
					// kinds 0, 9, 10, 22 and 23; for other kinds the byte is passed over and no
					// child records are parsed.
					byte _size = data[index++];
					byte kind = sc.wrapList[m][w][s].obj_kind;
					AniKeyObj_Base[] list = null;
					switch (kind)
					{
						case 0:
							AniKeyObj_Wrap_Base awb = (AniKeyObj_Wrap_Base)sc.wrapList[m][w][s];
							awb.partListCount = _size;
							// With no children, continue moves to the next object and skips the
							// child read below. partListCount is already set to 0.
							if (_size == 0) continue;
							awb.partList = new AniKeyObj_Base[_size];
							list = awb.partList;
							break;
						case 9:
							AniKeyObj_Wrap_Simp aws = (AniKeyObj_Wrap_Simp)sc.wrapList[m][w][s];
							aws.partListCount = _size;
							if (_size == 0) continue;
							aws.partList = new AniKeyObj_Base[_size];
							list = aws.partList;
							break;
						case 10:
							AniKeyObj_Wrap_Simp_Ex awse = (AniKeyObj_Wrap_Simp_Ex)sc.wrapList[m][w][s];
							awse.partListCount = _size;
							if (_size == 0) continue;
							awse.partList = new AniKeyObj_Base[_size];
							list = awse.partList;
							break;
						case 22:
							AniKeyObj_Wrap aw = (AniKeyObj_Wrap)sc.wrapList[m][w][s];
							aw.partListCount = _size;
							if (_size == 0) continue;
							aw.partList = new AniKeyObj_Base[_size];
							list = aw.partList;
							break;
						case 23:
							AniKeyObj_Wrap_Ex awe = (AniKeyObj_Wrap_Ex)sc.wrapList[m][w][s];
							awe.partListCount = _size;
							if (_size == 0) continue;
							awe.partList = new AniKeyObj_Base[_size];
							list = awe.partList;
							break;
					}
					// Children are read back to back, each advancing by the size its own read
					// reports.
					if (list != null)
						for (int p = 0; p < _size; p++)
						{
							list[p] = ReadBinary_AniKeyObj_Base(data, index);
							index += size_ReadBinary_AniKeyObj_Base;
						}
				}
			}
		
		// The size covers the whole record from the start index, including the three skipped
		// header bytes.
		size_CreateStandingCharacter_MemId = index - start_index;
		
		sc.id = (short)id;
		sc.res_kind = 2;
		// With a null hash, the character is built but neither cached nor bound to its
		// CharacterManager slot.
		if (hash != null)
		{
			// CharacterManager receives both the object and its resource id;
			// ResourceDelete_StandingChara later clears the game character's fields.
			hash.Insert(id, sc);
			CharacterManager.SetSC(character_index, sc);
			CharacterManager.SetResourceId(character_index, id);
		}
		
		return sc;	
	}
	
	public static AniContainer CreateAniContainer(int resource_id)
	{
		int viewres_id = resource_id;
		AniContainer ac;
		
		// A cached entry is cast to AniContainer, so an id that holds another kind throws
		// ClassCastException.
		Object obj = ResourceManager.imgResHashTable.Find_Indexing(viewres_id);
		if (obj != null)	return (AniContainer)obj;
		
		byte[] data = LoadData_ViewRes(viewres_id);
		if (data == null) return null;
		ac = CreateAniContainer_MemId(data, 0, viewres_id, ResourceManager.imgResHashTable);
		return ac;
	}
	
	public static AniContainer CreateAniContainer(int resource_id, ClbHash hash)
	{
		int viewres_id = resource_id;
		AniContainer ac;
		
		Object obj = null;
		if (hash != null)
		{
			obj = hash.Find_Indexing(viewres_id);
			if (obj != null) return (AniContainer)obj;
		}
		byte[] data = LoadData_ViewRes(viewres_id);
		if (data == null) return null;
		ac = CreateAniContainer_MemId(data, 0, viewres_id, hash);
		return ac;
	}
	
	/**
	 * Only removes the cache entry. ResourceDelete_AniContainer releases the contents.
	 */
	public static boolean DeleteAniContainer(AniContainer ac, ClbHash hash)
	{
		if (ac == null) return false;
		return hash.Remove(ac.id);
	}
	
	/**
	 * Removes every listed sub-resource from hash and clears the root object, wrap list, camera
	 * list and id tables so the parsed tree can be collected. Returns false only for a null
	 * container.
	 */
	public static boolean ResourceDelete_AniContainer(AniContainer ac, ClbHash hash)
	{
		if (ac == null) return false;
		
		if (ac.resCount > 0 && ac.resList_mid != null)
		{
			for (int i = 0; i < ac.resCount; i++)
			{
				if (ac.resList_mid[i] != null)
				{
					// Sub-resources are removed by their own ids, so they leave the same hash the
					// container was cached in.
					hash.Remove((int)ac.resList_mid[i].id);
					ac.resList_mid[i] = null;
				}
			}
			ac.resList_mid = null;
		}

		ac.aniObj = null;
		
		if (ac.wrapList_mid2 != null && ac.wrapCount > 0)
		{
			AniKeyObj_Base[] list = null;
			for (int i = 0; i < ac.wrapCount; i++)
			{
				byte k = ac.wrapList_mid2[i].obj_kind;
				switch (k)
				{
					case 0:
						list = ((AniKeyObj_Wrap_Base)ac.wrapList_mid2[i]).partList;
						break;
					case 9:
						list = ((AniKeyObj_Wrap_Simp)ac.wrapList_mid2[i]).partList;
						break;
					case 10:
						list = ((AniKeyObj_Wrap_Simp_Ex)ac.wrapList_mid2[i]).partList;
						break;
					case 22:
						list = ((AniKeyObj_Wrap)ac.wrapList_mid2[i]).partList;
						break;
					case 23:
						list = ((AniKeyObj_Wrap_Ex)ac.wrapList_mid2[i]).partList;
						break;
				}
				
				if (list != null) list = null;
				if (ac.wrapList_mid2[i] != null)	ac.wrapList_mid2[i] = null;
			}
			ac.wrapList_mid2 = null;
		}

		// Camera slots are cleared one by one before the array is dropped.
		if (ac.cameraListCount > 0)
		{
			for (int i = 0; i < ac.cameraListCount; i++)
			{
				if (ac.cameraList[i] != null) ac.cameraList[i] = null;
			}
			ac.cameraList = null;
		}
		ac.res_id_List = ac.res_end_frame = ac.res_use_idx = null;
		
		return true;
	}

	/**
	 * Lookup only. The cast throws ClassCastException if the id holds an animation or a character.
	 */
	public static myImage CheckLoad_ImageById(int id)
	{
		Object obj = ResourceManager.imgResHashTable.Find(id);
		if (obj != null)	return (myImage)obj;
		return null;
	}
	
	public static myImage CheckLoad_ImageById(int id, ClbHash hash)
	{
		Object obj = null;
		if (hash != null)
		{
			obj = hash.Find(id);
			if (obj != null)	return (myImage)obj;
		}
		return null;
	}

	/**
	 * Mask 0 is read by the image parsers as first image only.
	 */
	public static myImage CreateImage(int img_id)
	{
		return CreateImage(img_id, 0, 0);
	}
	
	/**
	 * Tries the cache first, then loads through the view-resource index. CreateImage_MemId
	 * registers the new image in ResourceManager.imgResHashTable.
	 */
	public static myImage CreateImage(int img_id, int mask, int type)
	{
		int viewres_id;
		myImage img = null;
		
		viewres_id = img_id;
		
		Object obj = ResourceManager.imgResHashTable.Find_Indexing(viewres_id);
		if (obj != null)	return (myImage)obj;
		
		byte[] data = LoadData_ViewRes(viewres_id);
		if (data == null) return null;
		img = CreateImage_MemId(data, 0, mask, type, viewres_id);
		return img;
	}
	
	/**
	 * Same as above with a caller-chosen hash. A null hash skips the cache lookup, and the new
	 * image is not registered.
	 */
	public static myImage CreateImage(int img_id, int mask, int type, ClbHash hash)
	{
		int viewres_id;
		myImage img = null;
		
		viewres_id = img_id;
		
		Object obj = null;
		if (hash != null)
		{
			obj = hash.Find_Indexing(viewres_id);
			if (obj != null)	return (myImage)obj;
		}
		
		byte[] data = LoadData_ViewRes(viewres_id);
		if (data == null) return null;		
		img = CreateImage_MemId(data, 0, mask, type, viewres_id, hash);
		return img;
	}

	/**
	 * Removes the image's entry by id. Bitmaps are released by ResourceDelete_Image.
	 */
	public static boolean DeleteImage(myImage img)
	{
		if (img == null) return false;
		
		return ResourceManager.imgResHashTable.Remove((int)img.id);
	}
	
	public static boolean DeleteImage(myImage img, ClbHash hash)
	{
		if (img == null) return false;
		
		return hash.Remove((int)img.id);
	}
	/**
	 * Releases an image's decoded data by img_kind. Bitmaps are recycled, which frees their pixel
	 * memory and makes them unusable for drawing, while raw pixel, alpha and palette arrays are
	 * dropped. Kind 4 from CreateImgOrigin matches no case, so nothing is released for it. Returns
	 * true.
	 */
	public static boolean ResourceDelete_Image(myImage img, ClbHash hash)
	{
		if (img.id == 0) img.id = 0;
		int i;
		
		switch (img.img_kind)
		{
			case 0:	// ImgData
				ImgData id = (ImgData)img;
				if (id.imgs != null)
				{
					for (i = 0; i < id.imgCnt; i++)
					{
						if (id.imgs[i] != null)
						{
							// Once recycled, a bitmap cannot be drawn, so anything still holding
							// this image must stop using it.
							id.imgs[i].recycle();
							id.imgs[i] = null;
						}
					}
					id.imgs = null;
				}
				break;
			case 1:	// RowData
				RowData rd = (RowData)img;
				rd.data_mid = null;
				if (rd.alphaCount > 0)
				{
					for (int k = 0; k < rd.alphaCount; k++)
					{
						if (rd.alphaCh_mid2[k] != null)	rd.alphaCh_mid2[k] = null;
					}
					rd.alphaCh_mid2 = null;
				}
				
				if (rd.palCount > 0)
				{
					for (i = 0; i < rd.palCount; i++)
					{
						if (rd.palCvt_mid2[i] != null)	rd.palCvt_mid2[i] = null;
					}
					rd.palCvt_mid2 = null;
				}
				break;
			case 2:	// ImgDataPack
				ImgDataPack idp = (ImgDataPack)img;
				if (idp.imgs != null)
				{
					for (i = 0; i < idp.imgCnt; i++)
					{
						if (idp.imgs[i] != null)
						{
							idp.imgs[i].recycle();
							idp.imgs[i] = null;
						}
					}
					idp.imgs = null;
				}
				idp.partData = null;
				break;
			case 3:	// RowDataPack
				RowDataPack rdp = (RowDataPack)img;
				
				// Rows share the pack's palettes, so each row clears only its pixel and alpha
				// data, and the palettes are cleared once after the loop.
				short num = rdp.arrayCount;
				RowData rdd;
				for (int m = 0; m < num; m++)
				{
					if (rdp.rowData_array_mid2[m] != null)
					{
						rdd = rdp.rowData_array_mid2[m];
						rdd.data_mid = null;
						if (rdd.alphaCount > 0)
						{
							for (int k = 0; k < rdd.alphaCount; k++)
							{
								if (rdd.alphaCh_mid2[k] != null) rdd.alphaCh_mid2[k] = null;
							}
							rdd.alphaCh_mid2 = null;
						}
					}
				}
				
				if (rdp.palCount > 0)
				{
					for (i = 0; i < rdp.palCount; i++)
					{
						if (rdp.palCvt_mid2[i] != null)	rdp.palCvt_mid2[i] = null;
					}
					rdp.palCvt_mid2 = null;
				}
				break;
		}
		return true;
	}

	/**
	 * Bytes used by the last image parser. CreateImgData, CreateRowData, CreateRowDataOnly,
	 * CreateImgDataPack and CreateRowDataPack all write it. CreateRowDataPack reads it after every
	 * row, so no other parser may run between a call and its read.
	 */
	static int size_CreateImage_MemId;
	
	/**
	 * Registers the image in ResourceManager.imgResHashTable.
	 */
	public static myImage CreateImage_MemId(byte[] data, int index, int image_number, int mode_size_usridx, int id)
	{
		return CreateImage_MemId(data, index, image_number, mode_size_usridx, id, ResourceManager.imgResHashTable);
	}
	
	/**
	 * Reads the subtype byte after the kind byte and hands the rest to the matching parser, which
	 * starts two bytes in. size_CreateImage_MemId therefore excludes these two bytes. The new
	 * image is registered under id when hash is non-null.
	 */
	public static myImage CreateImage_MemId(byte[] data, int index, int image_number, int mode_size_usridx, int id, ClbHash hash)
	{
		size_CreateImage_MemId = 0;
		if (data == null) return null;
		myImage img;
		
		// index now points at the subtype byte; the byte before it is the kind byte already used
		// for dispatch.
		index += 1;
		switch (data[index])
		{
			case 0:	// ImgData
				// image_number is passed on as the decode bit mask; mode_size_usridx is passed
				// along to the parser.
				img = CreateImgData(data, index + 1, image_number, mode_size_usridx);
				break;
			case 1:	// RowData
				img = CreateRowData(data, index + 1);
				break;
			case 2:	// ImgDataPack
				img = CreateImgDataPack(data, index + 1, image_number, mode_size_usridx);
				break;
			case 3:	// RowDataPack
				img = CreateRowDataPack(data, index + 1);
				break;
			default:
				// An unknown subtype is decoded as one platform image of image_number bytes
				// starting at the subtype byte itself. size_CreateImage_MemId stays 0 in that
				// case.
				img = CreateImgOrigin(data, index, image_number);
				break;
		}
		if (img != null)
		{
			img.res_kind = 0;
			// A negative id keeps the id the parser read from the data, but the hash key below is
			// still the negative id.
			if (id >= 0) img.id = (short)id;
			if (hash != null) hash.Insert(id, img);
		}
		return img;
	}

	static Bitmap CreatePlantformImage_byBuffer(byte[] buffer, int index, int size)
	{
		if (buffer == null) return null;
		Bitmap bmp = null;
		// BitmapFactory returns null when the bytes cannot be decoded, so callers test the result.
		bmp = BitmapFactory.decodeByteArray(buffer, index, size);
		return bmp;
	}
	
	static Bitmap CreatePlantformImage(byte[] buffer)
	{
		if (buffer == null) return null;
		Bitmap bmp = null;
		bmp = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
		return bmp;		
	}

	/** 
	 * tag[ImgDataLoader]		:画像データをロードする	
	 *                            ImgDataの単一画像作成
	 *  InOut[data]		:dataの先頭のポインタ
	 *  InOut[index]		:dataの読み込み位置
	 *  InOut[image_number]		:byte length of the encoded image
	 */	
	static ImgData CreateImgOrigin(byte[] data, int index, int image_number)
	{
		if (data == null) return null;
		// image_number is the byte length to decode here, not a bit mask.
		Bitmap bmp = CreatePlantformImage_byBuffer(data, index, image_number);
		if (bmp == null) return null;
	
		// Only the decoded width and height are copied into the record, under img_kind 4.
		ImgData img = new ImgData();
		img.img_kind = (byte)4;

		img.width = (short)bmp.getWidth();
		img.height = (short)bmp.getHeight();
	
		return img;
	}
	
	/** 
	 * tag[ImgDataLoader]		:画像データをロードする	
	 *                           ImgData画像作成
	 *  InOut[data]		:dataの先頭のポインタ
	 *  InOut[index]		:dataの読み込み位置
	 *  InOut[image_number]		:bit mask of images to decode (0: first only, negative: all)
	 */		
	static ImgData CreateImgData(byte[] data, int index, int image_number, int mode_size_usridx)
	{
		size_CreateImage_MemId = 0;
		if (data == null) return null;

		int start_index = index;
		// The layout is a short id, a signed image-count byte, then for each image an int byte
		// length and that many encoded bytes.
		int id = ClbUtil.readShort(data, index);
		index += 2;
		byte imgcount = data[index++];
	
		int i, j;
		// There is one slot per image, and slots stay null for images the mask leaves out.
		Bitmap[] temp = new Bitmap[imgcount];
		int img_width, img_height, bit;
		
	   	// image_number is a bit mask over image positions: 0 becomes 1 (first image only) and a
	   	// negative value becomes 0xff (the first eight). For example, 5 (binary 101) decodes
	   	// images 0 and 2.
	   	if(image_number == 0)
	   		bit = 1;
	   	else if(image_number < 0)
	   		bit = 0xff;
	   	else
	   		bit = image_number;
	
		img_width = img_height = 0;
		for (j = 0; j < imgcount; j++)
		{
			i = ClbUtil.readInt(data, index);
			index += 4;
			
			if ((((1 << j) & bit) != 0))
			{
				temp[j] = CreatePlantformImage_byBuffer(data, index, i);
				if (temp[j] != null)
				{
					// Width and height come from the last image that decoded, and stay 0 when none
					// did.
					img_width = temp[j].getWidth();
					img_height = temp[j].getHeight();
				}		
			}
			// The length is skipped even for images left out, so the next record lines up.
			index += i;
		}
		ImgData img = new ImgData();
		// This is the id read from the data. CreateImage_MemId replaces it when its id argument is
		// 0 or more.
		img.id = (short)id;
		img.img_kind = (byte)0;
		img.width = (short)img_width;
		img.height = (short)img_height;
		img.imgCnt = imgcount;
		img.imgs = temp;
			
		// For example, two images of 300 and 500 bytes give 3 header bytes plus 304 plus 504, so
		// 811.
		size_CreateImage_MemId = index - start_index;
	
		return img;
	}

	/** 
	 * tag[RowDataLoader]:画像データ 
	 *                    RowDataの作成
	 *  InOut[data]:dataの先頭ポインタ
	 *  InOut[index]:読み取り位置
	 */		
	static RowData CreateRowData(byte[] data, int index)
	{
		size_CreateImage_MemId = 0;
		if (data == null) return null;
		
		int start_index = index;
		RowData row = null;
		int i, j, k, m, id;
		
		// The layout is a short id, a palette-count byte, the palettes, width and height shorts,
		// an int pixel byte count, the pixel bytes, an alpha-count byte, then that many alpha
		// planes, each as long as the pixel data.
		id = ClbUtil.readShort(data, index);
		index += 2;
		byte palcnt = data[index++];
		
		// A zero or negative palette count (a byte above 127 reads negative) returns null before
		// anything is built, and size_CreateImage_MemId stays 0.
		if (palcnt <= 0) return null;
		row = new RowData();
		row.img_kind = (byte)1;
		row.id = (short)id;
		row.palCount = palcnt;
		row.palCvt_mid2 = new PaletteCvt[row.palCount];
		
		i = 0;
		while (i < palcnt)
		{
			row.palCvt_mid2[i] = new PaletteCvt();
			
			// Each palette is a short byte length followed by three-byte colours. k / 3 colours
			// are converted, but index advances by the full k, so a length of 9 gives 3 colours
			// and a length of 10 also gives 3 but skips 10 bytes.
			k = ClbUtil.readShort(data, index);
			index += 2;
	    
			j = k / 3;
			row.palCvt_mid2[i].data_memid = ConvertPaletteAtHandset(data, index, j);
			row.palCvt_mid2[i].colorNum = (short)j;
			index += k;
			i++;
		}
		row.width = ClbUtil.readShort(data, index);
		index += 2;
		row.height = ClbUtil.readShort(data, index);
			
		index += 2;
			
		// Pitch is twice the width, so a 40-pixel row gives 80.
		row.pitch = (short)(row.width << 1);
			
		j = ClbUtil.readInt(data, index);
		index += 4;
		row.data_mid = new short[j];
		
		byte[] temp_byte = new byte[j];
		// The pixel bytes are copied out first and then widened one by one into the short array.
		System.arraycopy(data, index, temp_byte, 0, j);
		index += j;
		for (i = 0; i < j; i++)
		{
			// Masking with 0xff turns the signed byte into 0 to 255 before widening, so the byte
			// 0xFF becomes 255 rather than -1.
			row.data_mid[i] = (short)(temp_byte[i] & 0xff);
		}
	
		row.alphaCount = data[index];
		index += 1;
		if (row.alphaCount > 0)
		{
			row.alphaCh_mid2 = new short[row.alphaCount][];
			for (i = 0; i < row.alphaCount; i++)
			{
				// Alpha planes reuse the pixel byte count j, so each plane holds one value per
				// pixel byte.
				row.alphaCh_mid2[i] = new short[j];
				
				temp_byte = new byte[j];
				System.arraycopy(data, index, temp_byte, 0, j);
				index += j;
				for (m = 0; m < j; m++)
				{
					row.alphaCh_mid2[i][m] = (short)(temp_byte[m] & 0xff);
				}
			}
		}
		
		// For example, one palette of 2 colours, 100 pixel bytes and no alpha give 2 + 1 + 8 + 4 +
		// 4 + 100 + 1 = 120 bytes.
		size_CreateImage_MemId = index - start_index;
	
		return row;
	}

	/** 
	 * tag[RowDataLoaderPack]:画像データ 
	 *                    RowDataPack内の単一RowDataの作成
	 *  InOut[data]:dataの先頭ポインタ
	 *  InOut[index]:読み取り位置
	 */		
	static RowData CreateRowDataOnly(byte[] data, int index)
	{
		size_CreateImage_MemId = 0;
		if (data == null) return null;
		
		int start_index = index;
		RowData row = null;
		int i, j, m;
		
		// Same pixel and alpha layout as CreateRowData, but with no id or palettes, which
		// RowDataPack holds once for all rows. id stays unset.
		row = new RowData();
		row.img_kind = (byte)1;
	
		row.width = ClbUtil.readShort(data, index);
		index += 2;
		row.height = ClbUtil.readShort(data, index);
		index += 2;	
		row.pitch = (short)(row.width << 1);
			
		j = ClbUtil.readInt(data, index);
		index += 4;
		row.data_mid = new short[j];
		
		byte[] temp_byte = new byte[j];
		System.arraycopy(data, index, temp_byte, 0, j);
		index += j;
		for (i = 0; i < j; i++)
		{
			row.data_mid[i] = (short)(temp_byte[i] & 0xff);
		}
	
		row.alphaCount = data[index];
		index += 1;
		if (row.alphaCount > 0)
		{
			row.alphaCh_mid2 = new short[row.alphaCount][];
			for (i = 0; i < row.alphaCount; i++)
			{
				row.alphaCh_mid2[i] = new short[j];
				
				temp_byte = new byte[j];
				System.arraycopy(data, index, temp_byte, 0, j);
				index += j;
				for (m = 0; m < j; m++)
				{
					row.alphaCh_mid2[i][m] = (short)(temp_byte[m] & 0xff);
				}
			}
		}
		
		// CreateRowDataPack advances by this value after each row.
		size_CreateImage_MemId = index - start_index;
		return row;
	}

	/** 
	 * tag[LoadImgDataPack]	:画像データをロードする	
	 *                            ImgDataPackの作成
	 *  InOut[data]				:dataの先頭のポインタ
	 *  InOut[index]			:dataの読み込み位置
	 *  InOut[image_number]		:bit mask of images to decode (0: first only, negative: all)
	 */		
	static ImgDataPack CreateImgDataPack(byte[] data, int index, int image_number, int mode_size_usridx)
	{
		size_CreateImage_MemId = 0;
		if (data == null) return null;
		
		int start_index = index;
		int j, k;
		byte imgcount;
		Bitmap[] pbmp = null;
		ImgDataPack idp_handler = null;
		int bit;
	
		// The layout is that of CreateImgData followed by a short part count and four shorts per
		// part.
		int id = ClbUtil.readShort(data, index);
		index += 2;
		imgcount = data[index++];
	
		pbmp = new Bitmap[imgcount];
	
	   	// Same mask rule as CreateImgData: 0 decodes the first image and a negative value the
	   	// first eight.
	   	if(image_number == 0)
	   		bit = 1;
	   	else if(image_number < 0)
	   		bit = 0xff;
	   	else
	   		bit = image_number;
	
		// Unlike CreateImgData, no width or height is taken from the decoded images.
		for (j = 0; j < imgcount; j++)
		{
			k = ClbUtil.readInt(data, index);  // bmp.length
			index += 4;
	    
			if ((((1 << j) & bit) != 0))
			{
				pbmp[j] = CreatePlantformImage_byBuffer(data, index, k);
			}
			index += k;
		}   
	
		// 画像複数枚のリストができたら、それらのかんけいをRectとして記録する。
		short cnt = ClbUtil.readShort(data, index);
		index += 2;
		int size = cnt ;
	
		// ImgDataPack(cnt) must size partData for cnt * 4 shorts. Three parts read 12 shorts, 24
		// bytes.
		idp_handler = new ImgDataPack(cnt);
	
		for (j = 0; j < size*4; j++){  idp_handler.partData[j] = ClbUtil.readShort(data, index); index += 2;  }
	
		idp_handler.id = (short)id;
		idp_handler.imgs = pbmp;
		idp_handler.img_kind = (byte)2;
		idp_handler.imgCnt = imgcount;
				
		// Counted from the id, so the two bytes read by CreateImage_MemId are not included.
		size_CreateImage_MemId = index - start_index;	
		return idp_handler;
	}

	/** 
	 * tag[LoadRowDataPack]:圧縮画像データ 
	 *                    RowDataPackの作成
	 *  InOut[data]:dataの先頭ポインタ
	 *  InOut[index]:読み取り位置
	 */	
	static RowDataPack CreateRowDataPack(byte[] data, int index)
	{
		size_CreateImage_MemId = 0;
		if (data == null) return null;
		
		int start_index = index;
		RowDataPack rdp = null;
		PaletteCvt[] pal = null;
		int i, j, k, id;
		short cnt;
		
		// The layout is a short id, a palette-count byte, palettes as in CreateRowData, a short
		// row count, then the rows in the CreateRowDataOnly layout.
		id = ClbUtil.readShort(data, index);  // ID
		index += 2;
		byte palcnt = data[index++];
		
		if (palcnt <= 0) return null;
	    // The palettes are built before the pack exists and are shared by every row.
	    pal = new PaletteCvt[palcnt];
	    
	    i = 0;
		while (i < palcnt)
		{
			pal[i] = new PaletteCvt();
			
			k = ClbUtil.readShort(data, index);  index += 2;
			j = k / 3;
			pal[i].data_memid = ConvertPaletteAtHandset(data, index, j);
			pal[i].colorNum = (short)j;
			index += k;
			i++;
		}
	
		cnt = ClbUtil.readShort(data, index);  // 画像枚数
		index += 2;
		
		// A zero or negative row count returns null after the palettes were read, with
		// size_CreateImage_MemId still 0.
		if(cnt <= 0) return null;
	
		rdp = new RowDataPack(cnt);
	
		rdp.img_kind = (byte)3;
		rdp.id = (short)id;
		rdp.palCount = palcnt;
		rdp.palCvt_mid2 = pal;
	
		for (i = 0; i < cnt; i++)
		{
			rdp.rowData_array_mid2[i] = CreateRowDataOnly(data, index);   // ＲｏｗＤａｔａｏｎｌｙで作成
			// size_CreateImage_MemId holds the size of the row just read, so it must be added
			// before the next call. After the loop it is overwritten with the whole pack's size.
			index += size_CreateImage_MemId;
		}
		
		size_CreateImage_MemId = index - start_index;
		return rdp;
	}

	/**
	 * Packs num three-byte entries into ints with Graph.RGB_MAKE, passing each triple's third,
	 * second and first byte in that order. Returns null when num is 0 or less, which happens for a
	 * palette shorter than three bytes.
	 */
	public static int[] ConvertPaletteAtHandset(byte[] buffer, int index, int num)
	{
		if (num <= 0) return null;
		int[] data = new int[num];
		for (int i = 0; i < num; i++)
		{
			data[i] = (int)Graph.RGB_MAKE(buffer[index+2], buffer[index+1], buffer[index+0]);
			index += 3;
		}
		return data;
	}
	
	/**
	 * Paints every colour entry of a PNG's PLTE chunk with one colour and rewrites the chunk's
	 * CRC, editing data in place. Only position 0 does anything; any other value leaves data
	 * unchanged.
	 */
	public static void ChangePaletteFillColor(byte[] data, int index, int color, int position)
	{
		byte[] color_byte = new byte[4];
		// Only the first three of the four bytes that ClbUtil.writeInt writes are copied into each
		// palette entry.
		ClbUtil.writeInt(color, color_byte, 0);
		
		int base, len, i, crc;
		if (position == 0)
		{
			// ClbPng.POS_PLTE is the offset of the PLTE type field from the image start. In a PNG
			// chunk the four-byte length comes just before the type, and the data just after it.
			base = index + ClbPng.POS_PLTE;	// PLTE chunk type
			len = ClbUtil.readInt_reverse(data, base-4);   // PLTE chunk data length
			
			// fill every RGB entry with the color
			for (i = base + 4; i < base + 4 + len; i += 3)
			{
				System.arraycopy(color_byte, 0, data, i, 3);
			}
			// A PNG chunk's CRC covers the four type bytes plus the data, hence len + 4 bytes from
			// base. The result goes directly after the data.
			crc = ClbPng.calc_crc(data, base, len + 4);
			ClbUtil.writeInt_reverse(crc, data, base + 4 + len);				// chunk crc
		}	
	}

    /**
     * Overwrites the palette of a PNG or BMP image in data with palette number position from a
     * table in temp, and returns true. The table starts at palette_index with a palette-count
     * byte, followed by entries that are each a short byte length and that many RGB bytes.
     */
    public static boolean ChangePaletteData(byte[] data, int index, byte[] temp, int palette_index, int position)
    {
    	byte[] data_data;
    	int temp_index = palette_index + 1;
    	
    	// A position past the table's count falls back to the first palette.
    	if(position > temp[palette_index])  position = 0;
    	
    	// Skips position entries by their length prefixes. Position 2 skips two entries and reads
    	// the third.
    	while(true)
    	{
    		if (position <= 0) break;
    		int len = ClbUtil.readShort(temp, temp_index);
    		temp_index += 2;
    		temp_index += len;
    		position--;
    	}
	
    	int len = ClbUtil.readShort(temp, temp_index);
    	temp_index += 2;
    	int i, j, k, page;
    	
    	page = 0;
    	// 0x4D42 as read by ClbUtil.readShort is the BMP file signature; any other start is
    	// treated as PNG.
    	if (ClbUtil.readShort(data, index) == 0x4D42) page = 1;	// BMP header
    	if (page == 0)
    	{
    		data_data = new byte[len];
    		
    		System.arraycopy(temp, temp_index, data_data, 0, len);
			// The PNG branch writes len bytes over the PLTE data but does not rewrite the chunk
			// length, so the new palette must match the old PLTE length.
			System.arraycopy(data_data, 0, data, index+ClbPng.POS_PLTE+4, len);
			
			// The CRC is recomputed as in ChangePaletteFillColor and stored after the data.
			j = ClbPng.calc_crc(data, index+ClbPng.POS_PLTE, len+4 );
			ClbUtil.writeInt_reverse(j, data, index + ClbPng.POS_PLTE + 4 + len);
			
    	}
    	else if (page == 1)
    	{
    		// 54 is a 14-byte BMP file header plus a 40-byte info header, where the colour table
    		// starts. Its entries are four bytes with the colour bytes in reverse order, so each
    		// source triple is written reversed and the fourth byte is left as it was.
    		int point = index + 54;	// BMP palette position
    		// For example, a 768-byte palette entry fills 256 colour-table slots.
    		k = len / 3;
			for (i = 0; i < k; i++)
			{
				data[point + 2] =temp[ temp_index + 0];
				data[point + 1] = temp[temp_index + 1];
				data[point + 0] = temp[ temp_index + 2];
				point += 4;
				temp_index += 3;				
			}    		
    	}
    	else return false;
    	return true;
    }
    
    
    /**
     * Copies one '@'-terminated string from a file into buffer and returns its byte length, or 0
     * when it is not found. With filename_index -1 the whole file is one run of strings. Otherwise
     * the file starts with an int section count N and N + 1 int offsets, and only the bytes
     * between offsets filename_index and filename_index + 1 are searched.
     */
    public static int openStringFile(byte[] buffer, String filename, int filename_index, int buffer_index)
    {
    	int size;
    	// At most 50 offsets fit, that is 49 sections.
    	int point[] = new int[50];
    	int i, j;
    	byte[] url;
    	
    	url = Load_FileData_byName(filename);
    	if (url == null) return 0;
    	
    	// A buffer_index of -1 copies nothing and returns 0 in either mode.
    	if (filename_index == -1)
    	{
    		if (buffer_index != -1)
    		{
    			j = -1;
    			i = 0;
    			size = 0;
    			while (i < url.length)
    			{
    				// Line-break bytes after each '@' are skipped, so in ab@\r\ncd@ the string at
    				// buffer_index 1 starts at offset 5 and is cd, length 2.
    				if (url[i] == '@')
    				{
    					j++;
	    				if (j == buffer_index)
	    				{
	    					System.arraycopy(url, size, buffer, 0, i - size);
	    					return i - size;
	    				}
	    				i++;
	    				while (url[i] == 0x0a || url[i] == 0x0d) i++;
	    				size = i;
    				}
    				else i++;
    			}
    		}
    	}
    	else
    	{
    		size = 4;
    		// The count word is followed by count + 1 offsets; the extra offset ends the last
    		// section.
    		int num = ClbUtil.readInt(url, 0) + 1;
    		for (i = 0; i < num; i++)
    		{
    			point[i] = ClbUtil.readInt(url, size);
    			size += 4;
    		}
    		
    		if (buffer_index != -1)
    		{
    			int position = point[filename_index];
    			int iend = point[filename_index + 1];
    			// An empty or reversed section returns 0.
    			if (position >= iend) return 0;
    			
    			size = position;
    			int out_position = position;
    			i = position;
    			j = -1;
    			// size equals position here, so the loop runs up to iend.
    			while (i < position - size + iend)
    			{
    				if (url[i] == '@')
    				{
    					j++;
    					if (j == buffer_index)
    					{
    						System.arraycopy(url, out_position, buffer, 0, i - out_position);
    						return i - out_position;
    					}
    					// The next string starts three bytes past the '@', passing the '@' and two
    					// line-break bytes.
    					out_position = i + 3;
    				}
    				i++;
    			}
    		}
    	}
    	return 0;
    }
    
    /**
     * String-returning form of the method above. The file is found through the resource-id list,
     * the text is decoded with cons.encodingChar, and a failed decode gives an empty string.
     * Returns null when the file, the section or the string is missing.
     */
    public static String openStringFile(int resource_id, int filename_index, int buffer_index)
    {
    	int j;
    	int point[] = new int[50];
    	String filename = null;
    	byte[] url = null;
    	
    	// size starts at 4 so the offset table is read just after the count word.
    	int size = 4, i;

    	filename = GetFileStringByResourceId(resource_id);
    	if (filename == null) return null;
    	url = Load_FileData_byName(ClbUtil.DirectoryCombine_FullPath(filename));
    	if (url == null) return null;
    	
    	if (filename_index == -1)
    	{
    		if (buffer_index != -1)
    		{
    			j = -1;
    			i = 0;
    			size = 0;
    			while (i < url.length)
    			{
    				if (url[i] == '@')
    				{
    					j++;
	    				if (j == buffer_index)
	    				{
	    					filename = "";
	    					try
	    					{
	    						filename = new String(url, size, i - size, cons.encodingChar);
	    					}catch(Exception ex)	{}
	    					return filename;
	    				}
	    				i += 1;
	    				while (url[i] == 0x0a || url[i] == 0x0d) i++;
	    				size = i;
    				}
    				else i++;
    			}
    		}
    	}
    	else
    	{
	    	int num = ClbUtil.readInt(url, 0) + 1;
	    	for (i = 0; i < num; i++)
	    	{
	    		point[i] = ClbUtil.readInt(url, size);
	    		size += 4;
	    	}

    		if (buffer_index != -1)
    		{
    			int position = point[filename_index];
    			int iend = point[filename_index + 1];
    			if (position >= iend) return null;
    			
    			size = position;
    			i = position;
    			j = -1;
    			// limit marks where the current string starts, and moves three bytes past each
    			// '@'.
    			int limit = position;
    			while (i < position - size + iend)
    			{
    				if (url[i] == '@')
    				{
    					j++;
    					if (j == buffer_index)
    					{
    						filename = "";
    						try
    						{
    							filename = new String(url, limit, i - limit, cons.encodingChar);
    						}catch(Exception ex)	{}
    						return filename;
    					}
	    				limit = i + 3;
    				}
    				i++;
    			}
    			return null;
    		}
    	}
    	
    	return null;
    }
    
	public static String getFileLineString(String str, int index)
	{
		if (index < 0) return null;
	
		int num = 0, i, m;
		byte[] data = Load_FileData_byName(str);
		if (data == null) return null;
		
		for (i = 0,m = 0; i < data.length; i++)
		{
			if (data[i] == 0x0a)
			{
				if (m == index)
				{
					String text = "";
					try
					{
						// For an empty line in LF-only text the length comes out negative; the
						// exception is caught and "" is returned.
						text = new String(data, num, i - num - 1, cons.encodingChar);
					}catch(Exception ex)	{}
					return text;
			    }
				m++;
				// num moves to the first byte of the next line.
				num = i + 1;
			}
		}
		return null;	
	}

	/**
	 * Reads a text asset through Applet.context's AssetManager into one string per line, stopping
	 * when the reader reports no more ready input. The work array holds 500 lines. Returns null
	 * after logging if the asset cannot be opened or read.
	 */
	public static String[] getFileStringsByLine(String url)
	{
		String[] name =	new String[500];	
		int i = 0;
		try
		{
			InputStream ins = Applet.context.getAssets().open(url, AssetManager.ACCESS_BUFFER);
			BufferedReader br = new BufferedReader(new InputStreamReader(ins));
			while (br.ready())
			{
				name[i] = br.readLine();
				i++;
			}
			ins.close();
			br.close();
			
			// drop trailing null lines; keep all lines if every one is null
			int count = i;
			while (i > 0)
			{
				if (name[i - 1] != null) break;
			    i--;
		    }
			if (i <= 0) i = count;
			String[] str = new String[i];
			i = 0;
			while (i < str.length) {str[i] = name[i]; i++;}
			return str;  
			
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("copy", "getAssets read open Failed at getFileStringsByLine()");
		}
		return null;	
	}	

	/**
	 * Counts an asset's lines with the same ready-and-readLine loop as getFileStringsByLine, so
	 * both agree on the count. Returns 0 after logging if the asset cannot be opened.
	 */
	public static int FileLineCount(String url)
	{
		int num = 0;
		try
		{
			InputStream ins = Applet.context.getAssets().open(url, AssetManager.ACCESS_BUFFER);
			BufferedReader br = new BufferedReader(new InputStreamReader(ins));
			
			while (br.ready())
			{
				br.readLine();
				num++;
			}
			br.close();
			return num;
			
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("copy", "getAssets read open Failed at FileLineCount()");
		}
		return 0;	
	}
	
	/**
	 * Parses an animation-container record: three skipped header bytes, a resource-count byte with
	 * six-byte records, the root object, a wrap-count byte with each wrap followed by its
	 * child-count byte and children, then a camera-count byte with camera objects. The record is
	 * cached under id when hash is non-null.
	 */
	public static AniContainer CreateAniContainer_MemId(byte[] data, int index, int id, ClbHash hash)
	{
		size_CreateAniContainer_MemId = 0;
		if (data == null) return null;
		
		AniContainer ani_container = new AniContainer();
		
		int i;
		int start_index = index;
		
		index += 3;					// 最初の3バイトは読み飛ばす
		
		byte temp = data[index];
		index++;
		ani_container.resCount = temp;
		
		// resList_mid is only sized here. Counts are signed bytes, so a stored value above 127 is
		// treated like zero.
		if (temp > 0)
		{
			ani_container.resList_mid = new myViewRes[temp];
			
			ani_container.res_id_List = new short[temp];
			ani_container.res_end_frame = new short[temp];
			ani_container.res_use_idx = new short[temp];
			
			for (i = 0; i < temp; i++)
			{
				ani_container.res_id_List[i] = ClbUtil.readShort(data, index);
				index += 2;
				ani_container.res_end_frame[i] = ClbUtil.readShort(data, index);
				index += 2;
				ani_container.res_use_idx[i] = ClbUtil.readShort(data, index);
				index += 2;
			}
		}
		
		// Each object's length comes from size_ReadBinary_AniKeyObj_Base, added right after the
		// call.
		ani_container.aniObj = ReadBinary_AniKeyObj_Base(data, index);
		index += size_ReadBinary_AniKeyObj_Base;
		
		byte wrapcount = data[index++];
		AniKeyObj_Base[] obj_wrap = null;
		if (wrapcount > 0)
		{
			ani_container.wrapList_mid2 = new AniKeyObj_Base[wrapcount];
			for (i = 0; i < wrapcount; i++)
			{
				ani_container.wrapList_mid2[i] = ReadBinary_AniKeyObj_Base(data, index);
				index += size_ReadBinary_AniKeyObj_Base;
				
				// The child-count byte follows every wrap. Children are read only for the wrap
				// kinds 0, 9, 10, 22 and 23.
				byte _size = data[index++];
				
				byte kind = ani_container.wrapList_mid2[i].obj_kind;
				obj_wrap = null;
				switch (kind)
				{
					case 0:
						AniKeyObj_Wrap_Base awb = (AniKeyObj_Wrap_Base)ani_container.wrapList_mid2[i];
						awb.partListCount = _size;
						// With no children, continue moves to the next wrap, and partListCount is
						// already 0.
						if (_size == 0) continue;
						awb.partList = new AniKeyObj_Base[_size];
						obj_wrap = awb.partList;
						break;
					case 9:
						AniKeyObj_Wrap_Simp aws = (AniKeyObj_Wrap_Simp)ani_container.wrapList_mid2[i];
						aws.partListCount = _size;
						if (_size == 0) continue;
						aws.partList = new AniKeyObj_Base[_size];
						obj_wrap = aws.partList;
						break;
					case 10:
						AniKeyObj_Wrap_Simp_Ex awse = (AniKeyObj_Wrap_Simp_Ex)ani_container.wrapList_mid2[i];
						awse.partListCount = _size;
						if (_size == 0) continue;
						awse.partList = new AniKeyObj_Base[_size];
						obj_wrap = awse.partList;
						break;
					case 22:
						AniKeyObj_Wrap aw = (AniKeyObj_Wrap)ani_container.wrapList_mid2[i];
						aw.partListCount = _size;
						if (_size == 0) continue;
						aw.partList = new AniKeyObj_Base[_size];
						obj_wrap = aw.partList;
						break;
					case 23:
						AniKeyObj_Wrap_Ex awe = (AniKeyObj_Wrap_Ex)ani_container.wrapList_mid2[i];
						awe.partListCount = _size;
						if (_size == 0) continue;
						awe.partList = new AniKeyObj_Base[_size];
						obj_wrap = awe.partList;
						break;
				}
				if (obj_wrap != null)
					for (int p = 0; p < _size; p++)
					{
						obj_wrap[p] = ReadBinary_AniKeyObj_Base(data, index);
						index += size_ReadBinary_AniKeyObj_Base;
					}
			}
		}
		// The camera count follows the last wrap's children.
		temp = data[index++];
		ani_container.cameraListCount = temp;
		if (temp > 0)
		{
			ani_container.cameraList = new AniKeyObj_Base[temp];
			for (i = 0; i < temp; i++)
			{
				ani_container.cameraList[i] = ReadBinary_AniKeyObj_Base(data, index);
				index += size_ReadBinary_AniKeyObj_Base;
			}
		}
		
		// Measured from the start index, so the skipped header bytes are included.
		size_CreateAniContainer_MemId = index - start_index;
		
		ani_container.id = (short)id;
		ani_container.res_kind = 1;
		if (hash != null)
		{
			hash.Insert(id, ani_container);
		}
		
		return ani_container;
	}

	/**
	 * Bytes used by the last CreateAniContainer_MemId call.
	 */
	static int size_CreateAniContainer_MemId = 0;
	
	static int size_ReadBinary_AniKeyObj_Base = 0;	// index移動量
	/**
	 * Builds one animation key object at index and leaves its byte length in
	 * size_ReadBinary_AniKeyObj_Base. The layout is a kind byte, key_start and key_end shorts, a
	 * field block set by kind, an animation-list count byte with the lists, an aniCalcBit short
	 * for kinds 9 and up, a link-count byte with the links, and a string table for text kinds.
	 * Children of wrap kinds are read by the callers.
	 */
	public static AniKeyObj_Base ReadBinary_AniKeyObj_Base(byte[] data, int index)
	{
		size_ReadBinary_AniKeyObj_Base = 0;
		if (data == null) return null;
	
		int start_index = index;
		int i;
	
		byte obj_kind;					// オブジェクトの種類
	
		AniKeyObj_Base obj_base = null;
		
		// Kinds 0 to 8 are base objects, 9 to 21 simple objects and 22 to 37 full AniKeyObj
		// objects. A kind outside 0 to 37 leaves obj_base null, and the key write below throws
		// NullPointerException.
		obj_kind = data[index];
		index++;

		switch (obj_kind)
		{
			case 0:
				obj_base = new AniKeyObj_Wrap_Base(); break;
			case 1:
				obj_base = new AniKeyObj_ViewRes_Base(); break;
			case 2:
				obj_base = new AniKeyObj_ViewRes_Base_Clip(); break;
			case 3:
				obj_base = new AniKeyObj_Rect_Base(); break;
			case 4:
				obj_base = new AniKeyObj_Poly_Base(); break;
			case 5:
				obj_base = new AniKeyObj_Line_Base(); break;
			case 6:
				obj_base = new AniKeyObj_Text_Base(); break;
			case 7:
				obj_base = new AniKeyObj_Container_Base(); break;
			case 8:
				obj_base = new AniKeyObj_Camera_Base(); break;
			case 9:
				obj_base = new AniKeyObj_Wrap_Simp(); break;
			case 10:
				obj_base = new AniKeyObj_Wrap_Simp_Ex(); break;
			case 11:
				obj_base = new AniKeyObj_ViewRes_Simp(); break;
			case 12:
				obj_base = new AniKeyObj_ViewRes_Simp_Clip(); break;
			case 13:
				obj_base = new AniKeyObj_ViewRes_Simp_Ex(); break;
			case 14:
				obj_base = new AniKeyObj_ViewRes_Simp_Ex_Clip(); break;
			case 15:
				obj_base = new AniKeyObj_Rect_Simp(); break;
			case 16:
				obj_base = new AniKeyObj_Poly_Simp(); break;
			case 17:
				obj_base = new AniKeyObj_Line_Simp(); break;
			case 18:
				obj_base = new AniKeyObj_Text_Simp(); break;
			case 19:
				obj_base = new AniKeyObj_Container_Simp(); break;
			case 20:
				obj_base = new AniKeyObj_Container_Simp_Ex(); break;
			case 21:
				obj_base = new AniKeyObj_Camera_Simp(); break;
			case 22:
				obj_base = new AniKeyObj_Wrap(); break;
			case 23:
				obj_base = new AniKeyObj_Wrap_Ex(); break;
			case 24:
				obj_base = new AniKeyObj_ViewRes(); break;
			case 25:
				obj_base = new AniKeyObj_ViewRes_Clip(); break;
			case 26:
				obj_base = new AniKeyObj_ViewRes_Ex(); break;
			case 27:
				obj_base = new AniKeyObj_ViewRes_Ex_Clip(); break;
			case 28:
				obj_base = new AniKeyObj_Rect(); break;
			case 29:
				obj_base = new AniKeyObj_Rect_Ex(); break;
			case 30:
				obj_base = new AniKeyObj_Poly(); break;
			case 31:
				obj_base = new AniKeyObj_Poly_Ex(); break;
			case 32:
				obj_base = new AniKeyObj_Line(); break;
			case 33:
				obj_base = new AniKeyObj_Text(); break;
			case 34:
				obj_base = new AniKeyObj_Text_Ex(); break;
			case 35:
				obj_base = new AniKeyObj_Container(); break;
			case 36:
				obj_base = new AniKeyObj_Container_Ex(); break;
			case 37:
				obj_base = new AniKeyObj_Camera(); break;
		}
	
		obj_base.key_start = ClbUtil.readShort(data, index);
		index += 2;
		obj_base.key_end = ClbUtil.readShort(data, index);
		index += 2;
		
		// Kinds below 22 share position ints and anchor shorts, so kind, keys and these take 17
		// bytes before the kind-specific fields. Kind 0 adds one flip byte, so with empty list and
		// link counts its record is 20 bytes.
		if(obj_kind < 22)  // AniKeyObj_Base  AniKeyObj_Wrap_Simp
		{
			obj_base.pos_x = ClbUtil.readInt(data, index);
			index += 4;
			obj_base.pos_y = ClbUtil.readInt(data, index);
			index += 4;
	
			obj_base.anchor_x = ClbUtil.readShort(data, index);
			index += 2;
			obj_base.anchor_y = ClbUtil.readShort(data, index);
			index += 2;
			
			switch (obj_kind)
			{
				case 0:
					AniKeyObj_Wrap_Base awb = (AniKeyObj_Wrap_Base)obj_base;
					awb.flip = data[index];
					index++;
					break;
				case 1:
					AniKeyObj_ViewRes_Base aria = (AniKeyObj_ViewRes_Base)obj_base;
					aria.img_index = data[index];
					index++;
					aria.partImg_index = ClbUtil.readShort(data, index);
					index += 2;
					aria.pal_index = data[index];
					index++;
					aria.flip = data[index];
					index++;
					aria.action_index = data[index];
					index++;			// AniKeyObj_ViewRes_Base
					aria.pos_z = ClbUtil.readInt(data, index);
					index += 4;			// AniKeyObj_ViewRes_Base
					break;
				case 2:
					AniKeyObj_ViewRes_Base_Clip arbc = (AniKeyObj_ViewRes_Base_Clip)obj_base;
					arbc.img_index = data[index];
					index++;
					arbc.partImg_index = ClbUtil.readShort(data, index);
					index += 2;
					arbc.pal_index = data[index];
					index++;
					arbc.flip = data[index];
					index++;
					arbc.action_index = data[index];
					index++;			// AniKeyObj_ViewRes_Base
					arbc.pos_z = ClbUtil.readInt(data, index);
					index += 4;						// AniKeyObj_ViewRes_Base_Clip
					arbc.clip_x = ClbUtil.readShort(data, index);
					index += 2;
					arbc.clip_y = ClbUtil.readShort(data, index);
					index += 2;
					arbc.clip_width = ClbUtil.readShort(data, index);
					index += 2;
					arbc.clip_height = ClbUtil.readShort(data, index);
					index += 2;			// AniKeyObj_ViewRes_Base_Clip
					break;
				case 3:
					AniKeyObj_Rect_Base arb = (AniKeyObj_Rect_Base)obj_base;
					arb.rect_kind = data[index];
					index++;
					arb.scale_x = ClbUtil.readShort(data, index);
					index += 2;
					arb.scale_y = ClbUtil.readShort(data, index);
					index += 2;
					arb.pixelop_kind = data[index];
					index++;
					arb.pixelop_value = data[index];
					index++;
					arb.pixelop_color = ClbUtil.readInt(data, index);
					index += 4;			// AniKeyObj_Rect_Base
					arb.pos_z = ClbUtil.readInt(data, index);
					index += 4;			// AniKeyObj_Rect_Base
					break;
				case 4:
					AniKeyObj_Poly_Base apb = (AniKeyObj_Poly_Base)obj_base;
					apb.poly_kind = data[index];
					index += 1;
					apb.vertex_num = data[index];
					index += 1;												// AniKeyObj_Poly_Base
					// The vertex block always spans eight shorts, 16 bytes, whatever vertex_num
					// holds.
					for (i = 0; i < 8; i++)
					{
						apb.vertex[i] = ClbUtil.readShort(data, index);
						index += 2;
					}
					apb.pixelop_kind = data[index];
					index++;
					apb.pixelop_value = data[index];
					index++;
					apb.pixelop_color = ClbUtil.readInt(data, index);
					index += 4;												// AniKeyObj_Poly_Base
					apb.pos_z = ClbUtil.readInt(data, index);
					index += 4;	
					break;
				case 5:
					AniKeyObj_Line_Base alb = (AniKeyObj_Line_Base)obj_base;
					alb.sx = ClbUtil.readShort(data, index);
					index += 2;
					alb.sy = ClbUtil.readShort(data, index);
					index += 2;
		
					alb.ex = ClbUtil.readShort(data, index);
					index += 2;
					alb.ey = ClbUtil.readShort(data, index);
					index += 2;
		
					alb.pixelop_kind = data[index];
					index++;
					alb.pixelop_kind = data[index];
					index++;
					alb.pixelop_color = ClbUtil.readInt(data, index);
					index += 4;			// AniKeyObj_Line_Base
					alb.pos_z = ClbUtil.readInt(data, index);
					index += 4;			// AniKeyObj_Line_Base
					break;
				case 6:
					AniKeyObj_Text_Base atb = (AniKeyObj_Text_Base)obj_base;
					atb.pixelop_kind = data[index];
					index++;
					atb.pixelop_kind = data[index];
					index++;
					atb.pixelop_color = ClbUtil.readInt(data, index);
					index += 4;						// AniKeyObj_Text_Base
					atb.pos_z = ClbUtil.readInt(data, index);
					index += 4;						// AniKeyObj_Text_Base
					break;
				case 7:
					AniKeyObj_Container_Base acb = (AniKeyObj_Container_Base)obj_base;
					acb.action_index = data[index];
					index += 1;
					break;
				case 8:
					AniKeyObj_Camera_Base acab = (AniKeyObj_Camera_Base)obj_base;
					acab.visible = data[index];
					index += 1;										// AniKeyObj_Camera_Base
					acab.pos_z = ClbUtil.readInt(data, index);
					index += 4;													// AniKeyObj_Camera_Base
					break;
				case 9:
					AniKeyObj_Wrap_Simp saria = (AniKeyObj_Wrap_Simp)obj_base;
					saria.flip = data[index];
					index++;
					break;
				case 10:
					AniKeyObj_Wrap_Simp_Ex saria_ex = (AniKeyObj_Wrap_Simp_Ex)obj_base;
					saria_ex.flip = data[index];
					index++;
					break;
				case 11:
					AniKeyObj_ViewRes_Simp sarsc = (AniKeyObj_ViewRes_Simp)obj_base;
					sarsc.img_index = data[index];
					index++;
					sarsc.partImg_index = ClbUtil.readShort(data, index);
					index += 2;
					sarsc.pal_index = data[index];
					index++;
					sarsc.alpha_index = data[index];
					index++;
					sarsc.flip = data[index];
					index++;
					sarsc.pixel_kind = data[index];
					index++;
					sarsc.pixel_value = data[index];
					index++;
					sarsc.pixel_color = ClbUtil.readInt(data, index);
					index += 4;										// AniKeyObj_ViewRes_Simp
					sarsc.action_index = data[index];
					index++;
					sarsc.pos_z = ClbUtil.readInt(data, index);
					index += 4;										// AniKeyObj_ViewRes_Simp
					break;
				case 12:
					AniKeyObj_ViewRes_Simp_Clip sarscc = (AniKeyObj_ViewRes_Simp_Clip)obj_base;
					sarscc.img_index = data[index];
					index++;
					sarscc.partImg_index = ClbUtil.readShort(data, index);
					index += 2;
					sarscc.pal_index = data[index];
					index++;
					sarscc.alpha_index = data[index];
					index++;
					sarscc.flip = data[index];
					index++;
					sarscc.pixel_kind = data[index];
					index++;
					sarscc.pixel_value = data[index];
					index++;
					sarscc.pixel_color = ClbUtil.readInt(data, index);
					index += 4;						// AniKeyObj_ViewRes_Simp_Clip
					sarscc.action_index = data[index];
					index++;
					sarscc.pos_z = ClbUtil.readInt(data, index);
					index += 4;						// AniKeyObj_ViewRes_Simp_Clip
					sarscc.clip_x = ClbUtil.readShort(data, index);
					index += 2;
					sarscc.clip_y = ClbUtil.readShort(data, index);
					index += 2;
					sarscc.clip_width = ClbUtil.readShort(data, index);
					index += 2;
					sarscc.clip_height = ClbUtil.readShort(data, index);
					index += 2;			// AniKeyObj_ViewRes_Simp_Clip
					break;
				case 13:
					AniKeyObj_ViewRes_Simp_Ex sarse = (AniKeyObj_ViewRes_Simp_Ex)obj_base;
					sarse.img_index = data[index];
					index++;
					sarse.partImg_index = ClbUtil.readShort(data, index);
					index += 2;
					sarse.pal_index = data[index];
					index++;
					sarse.alpha_index = data[index];
					index++;
					sarse.flip = data[index];
					index++;
					sarse.pixel_kind = data[index];
					index++;
					sarse.pixel_value = data[index];
					index++;
					sarse.pixel_color = ClbUtil.readInt(data, index);
					index += 4;						// AniKeyObj_ViewRes_Simp_Ex
					sarse.action_index = data[index];
					index++;
					sarse.pos_z = ClbUtil.readInt(data, index);
					index += 4;						// AniKeyObj_ViewRes_Simp_Ex
					break;
				case 14:
					AniKeyObj_ViewRes_Simp_Ex_Clip sareccc = (AniKeyObj_ViewRes_Simp_Ex_Clip)obj_base;
					sareccc.img_index = data[index];
					index++;
					sareccc.partImg_index = ClbUtil.readShort(data, index);
					index += 2;
					sareccc.pal_index = data[index];
					index++;
					sareccc.alpha_index = data[index];
					index++;
					sareccc.flip = data[index];
					index++;
					sareccc.pixel_kind = data[index];
					index++;
					sareccc.pixel_value = data[index];
					index++;
					sareccc.pixel_color = ClbUtil.readInt(data, index);
					index += 4;							// AniKeyObj_ViewRes_Simp_Ex_Clip
					sareccc.action_index = data[index];
					index++;
					sareccc.pos_z = ClbUtil.readInt(data, index);
					index += 4;							// AniKeyObj_ViewRes_Simp_Ex_Clip
					sareccc.clip_x = ClbUtil.readShort(data, index);
					index += 2;
					sareccc.clip_y = ClbUtil.readShort(data, index);
					index += 2;
					sareccc.clip_width = ClbUtil.readShort(data, index);
					index += 2;
					sareccc.clip_height = ClbUtil.readShort(data, index);
					index += 2;			// AniKeyObj_ViewRes_Simp_Ex_Clip
					break;
				case 15:
					AniKeyObj_Rect_Simp arte = (AniKeyObj_Rect_Simp)obj_base;
					arte.res_kind = data[index];
					index += 1;
					arte.scale_x = ClbUtil.readShort(data, index);
					index += 2;
					arte.scale_y = ClbUtil.readShort(data, index);
					index += 2;
					arte.pixelop_kind = data[index];
					index += 1;
					arte.pixelop_value = data[index];
					index += 1;
					arte.pixelop_color = ClbUtil.readInt(data, index);
					index += 4;								// AniKeyObj_Rect_Simp
					arte.pos_z = ClbUtil.readInt(data, index);
					index += 4;													// AniKeyObj_Rect_Simp
					break;
				case 16:
					AniKeyObj_Poly_Simp apolse = (AniKeyObj_Poly_Simp)obj_base;
					apolse.res_kind = data[index];
					index += 1;
					apolse.vertex_num = data[index];
					index += 1;											// AniKeyObj_Poly_Simp
					for (i = 0; i < 8; i++)
					{
						apolse.vertex[i] = ClbUtil.readShort(data, index);
						index += 2;
					}
					apolse.pixelop_kind = data[index];
					index += 1;
					apolse.pixelop_value = data[index];
					index += 1;
					apolse.pixelop_color = ClbUtil.readInt(data, index);
					index += 4;												// AniKeyObj_Poly_Simp
					apolse.pos_z = ClbUtil.readInt(data, index);
					index += 4;
					break;
				case 17:
					AniKeyObj_Line_Simp alise = (AniKeyObj_Line_Simp)obj_base;
					alise.sx = ClbUtil.readShort(data, index);
					index += 2;
					alise.sy = ClbUtil.readShort(data, index);
					index += 2;
		
					alise.ex = ClbUtil.readShort(data, index);
					index += 2;
					alise.ey = ClbUtil.readShort(data, index);
					index += 2;
		
					alise.pixelop_kind = data[index];
					index++;
					alise.pixelop_kind = data[index];
					index++;
					alise.pixelop_color = ClbUtil.readInt(data, index);
					index += 4;										// AniKeyObj_Line_Simp
					alise.pos_z = ClbUtil.readInt(data, index);
					index += 4;										// AniKeyObj_Line_Simp
					break;
				case 18:
					AniKeyObj_Text_Simp atse = (AniKeyObj_Text_Simp)obj_base;
					atse.textIndex = data[index];
					index += 1;
					atse.pixelop_kind = data[index];
					index += 1;
					atse.pixelop_kind = data[index];
					index += 1;
					atse.pixelop_color = ClbUtil.readInt(data, index);
					index += 4;											// AniKeyObj_Text_Simp
					atse.pos_z = ClbUtil.readInt(data, index);
					index += 4;		
					break;
				case 19:
					AniKeyObj_Container_Simp acse = (AniKeyObj_Container_Simp)obj_base;
					acse.action_index = data[index];
					index++;
					break;
				case 20:
					AniKeyObj_Container_Simp_Ex acse_ex = (AniKeyObj_Container_Simp_Ex)obj_base;
					acse_ex.action_index = data[index];
					index++;
					acse_ex.camera_index = data[index];
					index++;
					break;
				case 21:
					AniKeyObj_Camera_Simp acas = (AniKeyObj_Camera_Simp)obj_base;
					acas.visible = data[index];
					index += 1;									// AniKeyObj_Camera_Simp
					acas.pos_z = ClbUtil.readInt(data, index);
					index += 4;									// AniKeyObj_Camera_Simp
					
					acas.clip_width = ClbUtil.readShort(data, index);
					index += 2;
					acas.clip_height = ClbUtil.readShort(data, index);
					index += 2;
					break;
			}
		}
		else  // AniKeyObj
		{
			// Full objects add rotate, scale, visible and pixel-operation fields, so kind, keys
			// and this block take 30 bytes. Kind 22 adds a flip byte, making 35 bytes with no
			// lists or links once the list count, aniCalcBit and link count are added.
			AniKeyObj obj = (AniKeyObj)obj_base;
			obj.pos_x = ClbUtil.readInt(data, index);
			index += 4;
			obj.pos_y = ClbUtil.readInt(data, index);	
			index += 4;
			obj.rotate = ClbUtil.readShort(data, index);
			index += 2;
			obj.scale_x = ClbUtil.readShort(data, index);
			index += 2;
			obj.scale_y = ClbUtil.readShort(data, index);
			index += 2;
	
			obj.anchor_x = ClbUtil.readShort(data, index);
			index += 2;
			obj.anchor_y = ClbUtil.readShort(data, index);
			index += 2;						// AniKeyObj
	
			obj.visible = data[index];
			index++;
	
			obj.pixelop_kind = data[index];
			index++;
			obj.pixelop_value = data[index];
			index++;
			obj.pixelop_color = ClbUtil.readInt(data, index);
			index += 4;							// AniKeyObj
					
			switch (obj_kind)
			{
				case 22:
					AniKeyObj_Wrap aw = (AniKeyObj_Wrap)obj;
					aw.flip = data[index];
					index++;
					break;
				case 23:
					AniKeyObj_Wrap_Ex awe = (AniKeyObj_Wrap_Ex)obj;
					awe.flip = data[index];
					index++;
					break;
				case 24:
					AniKeyObj_ViewRes avr = (AniKeyObj_ViewRes)obj;
					avr.img_index = data[index];
					index++;
					avr.partImg_index = ClbUtil.readShort(data, index);
					index += 2;
					avr.pal_index = data[index];
					index++;
					avr.alpha_index = data[index];
					index++;
					avr.flip = data[index];
					index++;
					avr.pos_z = ClbUtil.readInt(data, index);
					index += 4;										// AniKeyObj_ViewRes
					avr.action_index = data[index];
					index++;						// AniKeyObj_ViewRes
					break;
				case 25:
					AniKeyObj_ViewRes_Clip avrc = (AniKeyObj_ViewRes_Clip)obj;
					avrc.img_index = data[index];
					index++;
					avrc.partImg_index = ClbUtil.readShort(data, index);
					index += 2;
					avrc.pal_index = data[index];
					index++;
					avrc.alpha_index = data[index];
					index++;
					avrc.flip = data[index];
					index++;
					avrc.pos_z = ClbUtil.readInt(data, index);
					index += 4;								// AniKeyObj_ViewRes_Clip
					avrc.action_index = data[index];
					index++;						// AniKeyObj_ViewRes_Clip
					avrc.clip_x = ClbUtil.readShort(data, index);
					index += 2;
					avrc.clip_y = ClbUtil.readShort(data, index);
					index += 2;
					avrc.clip_width = ClbUtil.readShort(data, index);
					index += 2;
					avrc.clip_height = ClbUtil.readShort(data, index);
					index += 2;
					break;
				case 26:
					AniKeyObj_ViewRes_Ex avre = (AniKeyObj_ViewRes_Ex)obj;
					avre.img_index = data[index];
					index++;
					avre.partImg_index = ClbUtil.readShort(data, index);
					index += 2;
					avre.pal_index = data[index];
					index++;
					avre.alpha_index = data[index];
					index++;
					avre.flip = data[index];
					index++;
					avre.pos_z = ClbUtil.readInt(data, index);
					index += 4;								// AniKeyObj_ViewRes_Ex
					avre.action_index = data[index];
					index++;							// AniKeyObj_ViewRes_Ex
					avre.shear_x = ClbUtil.readShort(data, index);
					index += 2;
					avre.shear_y = ClbUtil.readShort(data, index);
					index += 2;
					avre.perspect_h = ClbUtil.readShort(data, index);
					index += 2;
					avre.perspect_v = ClbUtil.readShort(data, index);
					index += 2;
					break;
				case 27:
					AniKeyObj_ViewRes_Ex_Clip averec = (AniKeyObj_ViewRes_Ex_Clip)obj;
					averec.img_index = data[index];
					index++;
					averec.partImg_index = ClbUtil.readShort(data, index);
					index += 2;
					averec.pal_index = data[index];
					index++;
					averec.alpha_index = data[index];
					index++;
					averec.flip = data[index];
					index++;					
					averec.pos_z = ClbUtil.readInt(data, index);
					index += 4;								// AniKeyObj_ViewRes_Ex_Clip
					averec.action_index = data[index];
					index++;							// AniKeyObj_ViewRes_Ex_Clip
					averec.shear_x = ClbUtil.readShort(data, index);
					index += 2;
					averec.shear_y = ClbUtil.readShort(data, index);
					index += 2;
					averec.perspect_h = ClbUtil.readShort(data, index);
					index += 2;
					averec.perspect_v = ClbUtil.readShort(data, index);
					index += 2;
					averec.clip_x = ClbUtil.readShort(data, index);
					index += 2;
					averec.clip_y = ClbUtil.readShort(data, index);
					index += 2;
					averec.clip_width = ClbUtil.readShort(data, index);
					index += 2;
					averec.clip_height = ClbUtil.readShort(data, index);
					index += 2;
					break;
				case 28:
					AniKeyObj_Rect ar = (AniKeyObj_Rect)obj;
					ar.res_kind = data[index];
					index++;
					ar.depth = data[index];
					index++;
					ar.cornerRound = data[index];
					index++;		// AniKeyObj_Rect
					ar.pos_z = ClbUtil.readInt(data, index);
					index += 4;								// AniKeyObj_Rect
					ar.pixel2_kind = data[index];
					index++;
					ar.pixel2_value = data[index];
					index++;
					ar.pixel2_color = ClbUtil.readInt(data, index);
					index += 4;									// AniKeyObj_Rect
					break;
				case 29:
					AniKeyObj_Rect_Ex are = (AniKeyObj_Rect_Ex)obj;
					are.res_kind = data[index];
					index++;
					are.depth = data[index];
					index++;
					are.cornerRound = data[index];
					index++;	// AniKeyObj_Rect_Ex
					are.pos_z = ClbUtil.readInt(data, index);		// AniKeyObj_Rect_Ex
					index += 4;
					are.pixel2_kind = data[index];
					index++;
					are.pixel2_value = data[index];
					index++;
					are.pixel2_color = ClbUtil.readInt(data, index);// AniKeyObj_Rect_Ex
					index += 4;																				
					are.flip = data[index];
					index++;		// AniKeyObj_Rect_Ex
					are.shear_x = ClbUtil.readShort(data, index);
					index += 2;
					are.shear_y = ClbUtil.readShort(data, index);
					index += 2;
					are.perspect_h = ClbUtil.readShort(data, index);
					index += 2;
					are.perspect_v = ClbUtil.readShort(data, index);
					index += 2;
					break;
				case 30:
					AniKeyObj_Poly ap = (AniKeyObj_Poly)obj;
					ap.res_kind = data[index];
					index += 1;
					ap.vertex_num = data[index];
					index += 1;											// AniKeyObj_Poly
					for (i = 0; i < 8; i++)
					{
						ap.vertex[i] = ClbUtil.readShort(data, index);
						index += 2;
					}
					ap.pos_z = ClbUtil.readInt(data, index);
					index += 4;							// AniKeyObj_Poly
					ap.pixel2_kind = data[index];
					index += 1;
					ap.pixel2_value = data[index];
					index += 1;
					ap.pixel2_color = ClbUtil.readInt(data, index);
					index += 4;										// AniKeyObj_Poly
					break;
				case 31:
					AniKeyObj_Poly_Ex ape = (AniKeyObj_Poly_Ex)obj;
					ape.res_kind = data[index];
					index += 1;
					ape.vertex_num = data[index];
					index += 1;											// AniKeyObj_Poly_Ex
					for (i = 0; i < 8; i++)
					{
						ape.vertex[i] = ClbUtil.readShort(data, index);
						index += 2;
					}
					ape.pos_z = ClbUtil.readInt(data, index);
					index += 4;							// AniKeyObj_Poly_Ex
					ape.pixel2_kind = data[index];
					index += 1;
					ape.pixel2_value = data[index];
					index += 1;
					ape.pixel2_color = ClbUtil.readInt(data, index);
					index += 4;									// AniKeyObj_Poly_Ex
								
					ape.flip = data[index];
					index++;		// AniKeyObj_Poly_Ex
					ape.shear_x = ClbUtil.readShort(data, index);
					index += 2;
					ape.shear_y = ClbUtil.readShort(data, index);
					index += 2;
					ape.perspect_h = ClbUtil.readShort(data, index);
					index += 2;
					ape.perspect_v = ClbUtil.readShort(data, index);
					index += 2;
					break;
				case 32:
					AniKeyObj_Line al = (AniKeyObj_Line)obj;
					al.sx = ClbUtil.readShort(data, index);
					index += 2;
					al.sy = ClbUtil.readShort(data, index);
					index += 2;
		
					al.ex = ClbUtil.readShort(data, index);
					index += 2;
					al.ey = ClbUtil.readShort(data, index);
					index += 2;		// AniKeyObj_Line
			
					al.depth = data[index];
					index++;								// AniKeyObj_Line											
					al.pos_z = ClbUtil.readInt(data, index);
					index += 4;								// AniKeyObj_Line
					break;
				case 33:
					AniKeyObj_Text at = (AniKeyObj_Text)obj;
					at.textIndex = data[index];
					index += 1;
		
					at.fontHeight = data[index];
					index += 1;
					at.fontStyle = data[index];
					index += 1;
					at.pos_z = ClbUtil.readInt(data, index);
					index += 4;							// AniKeyObj_Text
					break;
				case 34:
					AniKeyObj_Text_Ex ate = (AniKeyObj_Text_Ex)obj;
					ate.textIndex = data[index];
					index += 1;
		
					ate.fontHeight = data[index];
					index += 1;
					ate.fontStyle = data[index];
					index += 1;
					ate.pos_z = ClbUtil.readInt(data, index);
					index += 4;							// AniKeyObj_Text_Ex
		
					ate.wordStart = ClbUtil.readShort(data, index);
					index += 2;
					ate.wordLen = ClbUtil.readShort(data, index);
					index += 2;			// AniKeyObj_Text_Ex
					break;
				case 35:
					AniKeyObj_Container acon = (AniKeyObj_Container)obj;
					acon.action_index = data[index];
					index++;
					break;
				case 36:
					AniKeyObj_Container_Ex acone = (AniKeyObj_Container_Ex)obj;
					acone.action_index = data[index];
					index++;
					acone.camera_index = data[index];
					index++;
					break;
				case 37:
					AniKeyObj_Camera acam = (AniKeyObj_Camera)obj;
					acam.pos_z = ClbUtil.readInt(data, index);
					index += 4;									// AniKeyObj_Camera
					acam.clip_width = ClbUtil.readShort(data, index);
					index += 2;
					acam.clip_height = ClbUtil.readShort(data, index);
					index += 2;
					break;
			}
			
		}
		
		// read AniList
		byte anilist_count;
		
		// まず AniKeyObj_Base の後の byte がある。
		anilist_count = data[index];
		index++;
		
		// Each list is parsed and then attached to its field by AniKeyObj_AniList.
		// ReadBinary_AniList leaves the absolute index after the list in size_ReadBinary_AniList,
		// so index is set to it rather than increased by it.
		for (i = 0; i < anilist_count; i++)
		{
			AniKeyObj_AniList(ReadBinary_AniList(data, index), obj_base);
			index = size_ReadBinary_AniList;
		}
		
		// Kinds 22 and up are AniKeyObj and 9 to 21 are AniKeyObj_Simp. Kinds 0 to 8 have no
		// aniCalcBit in the data.
		if (obj_kind >= 22)
		{
			AniKeyObj obj = (AniKeyObj)obj_base;
			obj.aniCalcBit = ClbUtil.readShort(data, index);
			index += 2;
		}
		else if (obj_kind >= 9)
		{
			AniKeyObj_Simp obj = (AniKeyObj_Simp)obj_base;
			obj.aniCalcBit = ClbUtil.readShort(data, index);
			index += 2;
		}
		
		// animation link count
		anilist_count = data[index];
		index += 1;

		// ReadBinary_AniLink reads the pack tables in AniListPackManage, so those must be loaded
		// before any object with links is parsed.
		if (anilist_count > 0)
		{
			ReadBinary_AniLink(data, index, obj_base, anilist_count);   // アニメーションリンクがある場合だけ行う。
			index += size_ReadBinary_AniLink;
		}
		
		// text objects carry a string table
		if(obj_kind == 6 || obj_kind == 18 || obj_kind == 33 || obj_kind == 34)
		{
			ReadBinary_StringText(data, index, obj_base);   // 文字列テーブルがある場合だけ行う。
			index += size_ReadBinary_StringText;
		}
		// Children of wrap objects are not included; callers add their sizes separately.
		size_ReadBinary_AniKeyObj_Base = index - start_index;
	
		return obj_base;
	}

	// Link上で使ってるsize
	static int size_ReadBinary_AniLink;
	
	/**
	 * Reads alinkcount links into link.aniLinkList. Every link starts with a kind byte and four
	 * shorts (start time, length, animation offset, pack id), nine bytes in all. Kind 0 shares a
	 * whole pack, kind 1 adds a list-index byte and an attribute byte, and any other kind adds one
	 * short per list in the pack. A kind 2 link to a pack with listCount 4 takes 9 + 8 = 17 bytes.
	 */
	public static void ReadBinary_AniLink(byte[] data, int index, AniKeyObj_Base link, int alinkcount)
	{
		size_ReadBinary_AniLink = 0;
		
		link.aniLinkCount = (byte)alinkcount;   // 個数
	
		link.aniLinkList = new AniLinkBase[alinkcount];
	
		byte link_kind, subpack_frame_max;

		short time_start , time_len, ani_offset, pack_id;
		int i,j, start_index = index;
	
	    for(i = 0; i < alinkcount; i++)
		{
			link_kind = data[index];  // 種類
			index += 1;
			
			time_start = ClbUtil.readShort(data, index);  // 開始時間
			index += 2;
			
			time_len = ClbUtil.readShort(data, index);   // 持続時間
			index += 2;
			ani_offset = ClbUtil.readShort(data, index);
			index += 2;
			pack_id = ClbUtil.readShort(data, index);  // パック番号
			index += 2;
						
			if(link_kind == 0)  // ﾊﾟｰﾂ 全体リンク（アニメーションパック）
			{
				link.aniLinkList[i] = new AniPackLink();
				((AniPackLink)link.aniLinkList[i]).aniListPack = AniListPackManage.aniPackList[pack_id];
			}
			else if(link_kind == 1)  // パック中の個別のＡＮリスト参照
			{
				link.aniLinkList[i] = new AniLinkFreedom();
				((AniLinkFreedom)link.aniLinkList[i]).aniSrc = AniListPackManage.aniPackList[pack_id].aniList[data[index]];   // 該当するＡＮリスト
				index += 1;
				((AniLinkFreedom)link.aniLinkList[i]).attr = data[index];  // 属性
				index += 1;
			}
			else 
			{
				link.aniLinkList[i] = new AniFramePack();
				((AniFramePack)link.aniLinkList[i]).listPack = AniListPackManage.aniPackList[pack_id];  // 参照用Pack
				// The number of offsets comes from the referenced pack rather than the data, so
				// the pack must match the one the data was written for.
				subpack_frame_max = ((AniFramePack)link.aniLinkList[i]).listPack.listCount;
				
				((AniFramePack)link.aniLinkList[i]).list_frame_offset_arr = new short[subpack_frame_max];
				for(j = 0; j < subpack_frame_max; j++)
				{
					((AniFramePack)link.aniLinkList[i]).list_frame_offset_arr[j] = ClbUtil.readShort(data, index);
					index += 2;
				}
			}
			
			// Timing fields are stored after the subclass is chosen, because every link kind
			// carries them.
			link.aniLinkList[i].time_start = time_start;
			link.aniLinkList[i].time_len = time_len;
			link.aniLinkList[i].ani_offset = ani_offset;
		}
	
		size_ReadBinary_AniLink = index - start_index;
	}

	static int size_ReadBinary_StringText;  // index移動量
	/**  
	 * tag[AniKeyObj_Base_Loader] ：文字列情報リストを追加する関数 
	 */	 
	public static void ReadBinary_StringText(byte[] data, int index, AniKeyObj_Base base)
	{
		// The table is a count byte, then per string a type byte. Type 0 is a short length plus
		// inline bytes converted by ClbUtil.ConvertBytesToString; any other type is a resource id
		// and line number resolved through LoadStringLine_RegFile. An inline abc takes 6 bytes and
		// a reference 5.
		size_ReadBinary_StringText = 0;
		int i;
	
		int start_index = index;
		
		byte str_count = data[index];
		index++;
		
		String[] str_list = new String[str_count];
		
		byte type;
		short resource_id, line_index, str_size;
	
		for (i = 0; i < str_count; i++)
		{
			type = data[index];
			index++;
			if (type == 0x00)
			{
				str_size = ClbUtil.readShort(data, index);
				index += 2;
				str_list[i] = ClbUtil.ConvertBytesToString(data, index, str_size);
				index += str_size;   // 文字列へ変換
			}
			else
			{
				resource_id = ClbUtil.readShort(data, index);
				index += 2;
				line_index = ClbUtil.readShort(data, index);
				index += 2;
				// Resolving a reference reads the list file and the text file during parsing, and
				// a missing line leaves null in the table.
				str_list[i] = LoadStringLine_RegFile(resource_id, line_index);
			}
		}
		
		// assign the list to the text object by its kind
		if(base.obj_kind == 6)
			((AniKeyObj_Text_Base)base).strList = str_list;
		else if(base.obj_kind == 18)
			((AniKeyObj_Text_Simp)base).strList = str_list;
		else if(base.obj_kind == 33)
			((AniKeyObj_Text)base).strList = str_list;
		else if(base.obj_kind == 34)
			((AniKeyObj_Text_Ex)base).strList = str_list;
	
		size_ReadBinary_StringText = index - start_index;
	}
	
	static int size_ReadBinary_AniList = 0;
	/**
	 * Reads one animation list: an element-count byte and a kind byte, then, when
	 * KeyAniManager.getAniListKind puts the kind in class 0 (scalar) or 1 (position), an end-state
	 * byte, an end-delay byte and the elements. size_ReadBinary_AniList ends up holding the
	 * absolute index after the list, not a length. A position list of 3 elements ends 2 + 2 + 3 *
	 * 10 = 34 bytes after index.
	 */
	public static AniList ReadBinary_AniList(byte[] data, int index)
	{
		ClbLoader.size_ReadBinary_AniList = index;
		
		int count, i;
	
		AniList p = null;
	
		count = data[index];  // 要素数
		index += 1;

		byte kind = data[index];  // タイプ
		index += 1;
		
		// Any other class creates nothing: p stays null and only the two header bytes are
		// consumed.
		switch (KeyAniManager.getAniListKind(kind))
		{
			case 0:	// scalar
				p = new AniList_Scalar(count);   // 個数を元に配列を確保
				p.aniKind = kind;          // 種類
				p.endState = data[index];
				index++;
				p.endDelayTime = data[index];
				index++;
				
				// Elements are written without being created, so the AniList_Scalar and
				// AniList_Pos constructors must fill list with element objects.
				AniBase_Scalar[] elements_Scalar = (AniBase_Scalar[])p.list;
				for (i = 0; i < count; i++)
				{
					// Scalar elements are six bytes, a tick short and an int value; position
					// elements are ten, a tick short and two int coordinates.
					elements_Scalar[i].tick = ClbUtil.readShort(data, index);
					index += 2;  // ティック
					
					elements_Scalar[i].value = ClbUtil.readInt(data, index);
					index += 4;  // 値(int)
				}
				break;
				
			case 1:	// position
				p = new AniList_Pos(count);   // 個数を元に配列を確保、座標指定
				p.aniKind = kind;  // 種類
				p.endState = data[index];
				index++;
				p.endDelayTime = data[index];
				index++;
				
				AniBase_Pos[] elements_Pos = (AniBase_Pos[])p.list;
				for (i = 0; i < count; i++)
				{
					elements_Pos[i].tick = ClbUtil.readShort(data, index);
					index += 2;  // ティック
					
					elements_Pos[i].x = ClbUtil.readInt(data, index);
					index += 4;  // X座標
					elements_Pos[i].y = ClbUtil.readInt(data, index);
					index += 4;  // Y座標
				}
				break;
		}
	
		size_ReadBinary_AniList = index;
		
		return p;
	}
	
	/**
	 * Stores a parsed list in the field of base_obj that its aniKind selects. A kind number's
	 * meaning depends on the object: 17 is the palette index for view-resource objects but the
	 * font height for kind 34 text. A kind the object has no field for is dropped without error,
	 * and base kinds 0 to 8 keep no lists.
	 */
	public static void AniKeyObj_AniList(AniList list, AniKeyObj_Base base_obj)
	{
		int kind = list.aniKind;
		byte obj_kind = base_obj.obj_kind;
		// Simple objects use their per-kind switch alone. The casts to AniList_Pos or
		// AniList_Scalar must agree with the class ReadBinary_AniList built for that kind.
		if( base_obj.obj_kind < 22 )
		{
			switch( base_obj.obj_kind )
			{
			case 0: break;
			case 9:
					AniKeyObj_Wrap_Simp aws = (AniKeyObj_Wrap_Simp)base_obj;
					switch(kind)
					{
					case 0:
						aws.list_pos = (AniList_Pos)list;
				    	break;

				    case 35:
						aws.list_sound = (AniList_Pos)list;
				        break;
				    default:
				        break;
			    }
				break;
			case 10:
					AniKeyObj_Wrap_Simp_Ex awse = (AniKeyObj_Wrap_Simp_Ex)base_obj;
					switch(kind)
					{
					case 0:
						awse.list_pos = (AniList_Pos)list;
				    	break;
				    case 26:
						awse.list_speech = (AniList_Pos)list;
				        break;
				    case 35:
						awse.list_sound = (AniList_Pos)list;
				        break;
				    case 34:
						awse.list_script = (AniList_Pos)list;
				        break;
				    default:
				        break;
			    }
				break;
			case 11:
					AniKeyObj_ViewRes_Simp arss = (AniKeyObj_ViewRes_Simp)base_obj;
					switch(kind)
					{
					case 0:
						arss.list_pos = (AniList_Pos)list;
				    	break;
				    case 4:
						arss.list_pixelOp_kind = (AniList_Scalar)list;
				        break;
				    case 5:
						arss.list_pixelOp_value = (AniList_Scalar)list;
				        break;
				    case 6:
						arss.list_pixelOp_color = (AniList_Scalar)list;
				        break;
				    default:
				        break;
			    }
				break;
			case 12:
					AniKeyObj_ViewRes_Simp_Clip arssc = (AniKeyObj_ViewRes_Simp_Clip)base_obj;
    				switch(kind)
					{
					case 0:
						arssc.list_pos = (AniList_Pos)list;
				    	break;
				    case 4:
						arssc.list_pixelOp_kind = (AniList_Scalar)list;
				        break;
				    case 5:
						arssc.list_pixelOp_value = (AniList_Scalar)list;
				        break;
				    case 6:
						arssc.list_pixelOp_color = (AniList_Scalar)list;
				        break;
				    default:
				        break;
			    }
				break;
			case 13:
					AniKeyObj_ViewRes_Simp_Ex arsse = (AniKeyObj_ViewRes_Simp_Ex)base_obj;
					switch(kind)
					{
					case 0:
						arsse.list_pos = (AniList_Pos)list;
				    	break;
				    case 4:
						arsse.list_pixelOp_kind = (AniList_Scalar)list;
				        break;
				    case 5:
						arsse.list_pixelOp_value = (AniList_Scalar)list;
				        break;
				    case 6:
						arsse.list_pixelOp_color = (AniList_Scalar)list;
				        break;
				    case 15:
						arsse.list_imgIndex = (AniList_Scalar)list;
						break;
					case 16:
						arsse.list_imgPartIndex = (AniList_Scalar)list;
						break;	
				    case 17:
						arsse.list_paletteIndex = (AniList_Scalar)list;
						break;
					case 18:
						arsse.list_alphaIndex = (AniList_Scalar)list;
						break;
				    case 32:
						arsse.list_actionIndex = (AniList_Scalar)list;
				        break;
				    case 9:
						arsse.list_flip = (AniList_Scalar)list;
				        break;
				    default:
				        break;
			    }
				break;
			case 14:
					AniKeyObj_ViewRes_Simp_Ex_Clip arseec = (AniKeyObj_ViewRes_Simp_Ex_Clip)base_obj;
					switch(kind)
					{
					case 0:
						arseec.list_pos = (AniList_Pos)list;
				    	break;
				    case 4:
						arseec.list_pixelOp_kind = (AniList_Scalar)list;
				        break;
				    case 5:
						arseec.list_pixelOp_value = (AniList_Scalar)list;
				        break;
				    case 6:
						arseec.list_pixelOp_color = (AniList_Scalar)list;
				        break;
				    
				    case 15:
						arseec.list_imgIndex = (AniList_Scalar)list;
						break;
					case 16:
						arseec.list_imgPartIndex = (AniList_Scalar)list;
						break;	
				    case 17:
						arseec.list_paletteIndex = (AniList_Scalar)list;
						break;
					case 18:
						arseec.list_alphaIndex = (AniList_Scalar)list;
						break;
				    case 32:
						arseec.list_actionIndex = (AniList_Scalar)list;
				        break;

				    case 9:
						arseec.list_flip = (AniList_Scalar)list;
				        break;
				        
				    case 19:
						arseec.list_clip_xy = (AniList_Pos)list;
				        break;
				    case 20:
						arseec.list_clip_wh = (AniList_Pos)list;
				        break;
				    default:
				        break;
			    }
				break;
			case 15:
					AniKeyObj_Rect_Simp  ars = (AniKeyObj_Rect_Simp)base_obj;
					switch(kind)
					{
					case 0:
						ars.list_pos = (AniList_Pos)list;
				    	break;
				    case 1:
						ars.list_scale = (AniList_Pos)list;
				        break;
				    case 4:
						ars.list_pixelOp_kind = (AniList_Scalar)list;
				        break;
				    case 5:
						ars.list_pixelOp_value = (AniList_Scalar)list;
				        break;
				    case 6:
						ars.list_pixelOp_color = (AniList_Scalar)list;
				        break;
				    default:
				        break;
			    }
				break;
			case 16:
					AniKeyObj_Poly_Simp  apse = (AniKeyObj_Poly_Simp)base_obj;
					switch(kind)
					{
				    case 0:
						apse.list_pos = (AniList_Pos)list;
				    	break;
				    case 28:
				    case 29:
				    case 30:
				    case 31:
						// Kinds 28 to 31 pick a vertex slot, so kind 30 stores into
						// list_vertex[2].
						apse.list_vertex[kind - 28] = (AniList_Pos)list;
				        break;
				    case 4:
						apse.list_pixelOp_kind = (AniList_Scalar)list;
				        break;
				    case 5:
						apse.list_pixelOp_value = (AniList_Scalar)list;
				        break;
				    case 6:
						apse.list_pixelOp_color = (AniList_Scalar)list;
				        break;
				    default:
				        break;
			    }
				break;
			case 17:
					AniKeyObj_Line_Simp  als = (AniKeyObj_Line_Simp)base_obj;
					switch(kind)
					{
					case 0:
						als.list_pos = (AniList_Pos)list;
				    	break;
				    case 26:
						als.list_point_1 = (AniList_Pos)list;
				        break;
				    case 27:
						als.list_point_2 = (AniList_Pos)list;
				        break;
				    default:
				        break;
			    }
				break;
			case 18:
					AniKeyObj_Text_Simp  ats = (AniKeyObj_Text_Simp)base_obj;
					switch(kind)
					{
					case 0:
						ats.list_pos = (AniList_Pos)list;
				    	break;
				    case 32:
						ats.list_textIndex = (AniList_Scalar)list;
				        break;
				    default:
				        break;
			    }
				break;
			case 19:
					AniKeyObj_Container_Simp  acs = (AniKeyObj_Container_Simp)base_obj;
					switch(kind)
					{
					case 0:
						acs.list_pos = (AniList_Pos)list;
				    	break;
				    case 32:
						acs.list_action = (AniList_Scalar)list;
				        break;
				    default:
				        break;
			    }
				break;
			case 20:
					AniKeyObj_Container_Simp_Ex  acse = (AniKeyObj_Container_Simp_Ex)base_obj;
					switch(kind)
					{
					case 0:
						acse.list_pos = (AniList_Pos)list;
				    	break;
				    case 22:
						acse.list_camera = (AniList_Scalar)list;
				        break;
				    case 32:
						acse.list_action = (AniList_Scalar)list;
				        break;
				    case 34:
						acse.list_script = (AniList_Pos)list;
				        break;
				    default:
				        break;
			    }
				break;
			case 21:
					AniKeyObj_Camera_Simp  als2 = (AniKeyObj_Camera_Simp)base_obj;
					switch(kind)
					{
					case 0:
						als2.list_pos = (AniList_Pos)list;
				    	break;
				    case 10:
						als2.list_zPos = (AniList_Scalar)list;
				        break;
				    default:
				        break;
			    }
				break;
			}
		}
		else
		{
			// Full objects first take the common kinds 0 to 8 here, then enter their own switch,
			// where those kinds match no case.
			AniKeyObj  aobj = (AniKeyObj)base_obj;
			// common animation kinds 0..8
			switch(kind)
			{
				case 0:
					aobj.list_pos = (AniList_Pos)list;
			    	break;
			    case 1:
					aobj.list_scale = (AniList_Pos)list;
			        break;
			    case 2:
					aobj.list_rotate = (AniList_Scalar)list;
			        break;
			    
			    case 3:
					aobj.list_visible = (AniList_Scalar)list;
			        break;
			    
			    case 4:
					aobj.list_pixelOp_kind = (AniList_Scalar)list;
			        break;
			    case 5:
					aobj.list_pixelOp_value = (AniList_Scalar)list;
			        break;
			    case 6:
					aobj.list_pixelOp_color = (AniList_Scalar)list;
			        break;
			    case 7:
					aobj.list_anchor_x = (AniList_Scalar)list;
			        break;
			    case 8:
					aobj.list_anchor_y = (AniList_Scalar)list;
			        break;
			}
			
			switch( obj_kind )
			{
			case 22:
					AniKeyObj_Wrap  aw = (AniKeyObj_Wrap)base_obj;
					switch(kind)
					{
				    case 9:
						aw.list_flip = (AniList_Scalar)list;
				    	break;
				    case 35:
						aw.list_sound = (AniList_Pos)list;
				        break;
				    default:
				        break;
			    }
				break;
			case 23:
					AniKeyObj_Wrap_Ex  awe = (AniKeyObj_Wrap_Ex)base_obj;
					switch(kind)
					{
				    case 9:
						awe.list_flip = (AniList_Scalar)list;
				    	break;
				    case 26:
						awe.list_speech = (AniList_Pos)list;
				        break;
				    case 35:
						awe.list_sound = (AniList_Pos)list;
				        break;
				    case 34:
						awe.list_script = (AniList_Pos)list;
				        break;
				    default:
				        break;
			    }
				break;
			case 24:
					AniKeyObj_ViewRes  arsc = (AniKeyObj_ViewRes)base_obj;
					switch(kind)
					{
				    case 10:
						arsc.list_zPos = (AniList_Scalar)list;
				    	break;
				    case 32:
						arsc.list_actionIndex = (AniList_Scalar)list;
				        break;
				    default:
				        break;
			    }
				break;
			case 25:
					AniKeyObj_ViewRes_Clip  arscc = (AniKeyObj_ViewRes_Clip)base_obj;
					switch(kind)
					{
				    case 10:
						arscc.list_zPos = (AniList_Scalar)list;
				    	break;
				    case 32:
						arscc.list_actionIndex = (AniList_Scalar)list;
				        break;
				    default:
				        break;
			    }
				break;
			case 26:
					AniKeyObj_ViewRes_Ex  arse = (AniKeyObj_ViewRes_Ex)base_obj;
					switch(kind)
					{
				    case 11:
						arse.list_shear_x = (AniList_Scalar)list;
				        break;
				    case 12:
						arse.list_shear_y = (AniList_Scalar)list;
				        break;
				    case 13:
						arse.list_perspect_h = (AniList_Scalar)list;
				        break;
				    case 14:
						arse.list_perspect_v = (AniList_Scalar)list;
				        break;
				    case 10:
						arse.list_zPos = (AniList_Scalar)list;
				    	break;
				    case 32:
						arse.list_actionIndex = (AniList_Scalar)list;
				        break;
				    case 9:
						arse.list_flip = (AniList_Scalar)list;
				        break;
				    case 15:
						arse.list_imgIndex = (AniList_Scalar)list;
						break;
					case 16:
						arse.list_imgPartIndex = (AniList_Scalar)list;
						break;	
				    case 17:
						arse.list_paletteIndex = (AniList_Scalar)list;
						break;
					case 18:
						arse.list_alphaIndex = (AniList_Scalar)list;
						break;
				    default:
				        break;
			    }
				break;
			case 27:
					AniKeyObj_ViewRes_Ex_Clip  arsec = (AniKeyObj_ViewRes_Ex_Clip)base_obj;
					switch(kind)
					{
				    case 11:
						arsec.list_shear_x = (AniList_Scalar)list;
				        break;
				    case 12:
						arsec.list_shear_y = (AniList_Scalar)list;
				        break;
				    case 13:
						arsec.list_perspect_h = (AniList_Scalar)list;
				        break;
				    case 14:
						arsec.list_perspect_v = (AniList_Scalar)list;
				        break;
				    case 10:
						arsec.list_zPos = (AniList_Scalar)list;
				    	break;
				    case 32:
						arsec.list_actionIndex = (AniList_Scalar)list;
				        break;
				    case 9:
						arsec.list_flip = (AniList_Scalar)list;
				        break;
				    case 15:
						arsec.list_imgIndex = (AniList_Scalar)list;
						break;
					case 16:
						arsec.list_imgPartIndex = (AniList_Scalar)list;
						break;	
				    case 17:
						arsec.list_paletteIndex = (AniList_Scalar)list;
						break;
					case 18:
						arsec.list_alphaIndex = (AniList_Scalar)list;
						break;
				    case 19:
						arsec.list_clip_xy = (AniList_Pos)list;
				        break;
				    case 20:
						arsec.list_clip_wh = (AniList_Pos)list;
				        break;
				    default:
				        break;
			    }
				break;
			case 28:
					AniKeyObj_Rect  ar = (AniKeyObj_Rect)base_obj;
					switch(kind)
					{
				    case 10:
						ar.list_zPos = (AniList_Scalar)list;
				    	break;
				    case 21:
						ar.list_depth = (AniList_Scalar)list;
				        break;
				    case 22:
						ar.list_cRound = (AniList_Scalar)list;
				        break;
				    default:
				        break;
			    }
				break;
			case 29:
					AniKeyObj_Rect_Ex  are = (AniKeyObj_Rect_Ex)base_obj;
					switch(kind)
					{
				    case 9:
						are.list_flip = (AniList_Scalar)list;
				        break;
				    case 11:
						are.list_shear_x = (AniList_Scalar)list;
				        break;
				    case 12:
						are.list_shear_y = (AniList_Scalar)list;
				        break;
				    case 13:
						are.list_perspect_h = (AniList_Scalar)list;
				        break;
				    case 14:
						are.list_perspect_v = (AniList_Scalar)list;
				        break;
				    case 10:
						are.list_zPos = (AniList_Scalar)list;
				    	break;
				    case 21:
						are.list_depth = (AniList_Scalar)list;
				        break;
				    case 22:
						are.list_cRound = (AniList_Scalar)list;
				        break;
				    case 23:
						are.list_pixel2_kind = (AniList_Scalar)list;
				        break;
				    case 24:
						are.list_pixel2_value = (AniList_Scalar)list;
				        break;
				    case 25:
						are.list_pixel2_color = (AniList_Scalar)list;
				        break;
				    default:
				        break;
			    }
				break;
			case 30:
					AniKeyObj_Poly  ap = (AniKeyObj_Poly)base_obj;
					switch(kind)
					{
				    case 10:
						ap.list_zPos = (AniList_Scalar)list;
				    	break;
				    case 28:
				    case 29:
				    case 30:
				    case 31:
						// Same slot rule as for simple polygons: kind 28 goes to list_vertex[0].
						ap.list_vertex[kind - 28] = (AniList_Pos)list;
				        break;
				    default:
				        break;
			    }
				break;
			case 31:
					AniKeyObj_Poly_Ex  ape = (AniKeyObj_Poly_Ex)base_obj;
					switch(kind)
					{
				    case 9:
						ape.list_flip = (AniList_Scalar)list;
				        break;
				    case 11:
						ape.list_shear_x = (AniList_Scalar)list;
				        break;
				    case 12:
						ape.list_shear_y = (AniList_Scalar)list;
				        break;
				    case 13:
						ape.list_perspect_h = (AniList_Scalar)list;
				        break;
				    case 14:
						ape.list_perspect_v = (AniList_Scalar)list;
				        break;
				    case 10:
						ape.list_zPos = (AniList_Scalar)list;
				    	break;
				    case 23:
						ape.list_pixel2_kind = (AniList_Scalar)list;
				        break;
				    case 24:
						ape.list_pixel2_value = (AniList_Scalar)list;
				        break;
				    case 25:
						ape.list_pixel2_color = (AniList_Scalar)list;
				        break;
				    case 28:
				    case 29:
				    case 30:
				    case 31:
						ape.list_vertex[kind - 28] = (AniList_Pos)list;
				        break;
				    default:
				        break;
			    }
				break;
			case 32:
					AniKeyObj_Line  al = (AniKeyObj_Line)base_obj;
					switch(kind)
					{
				    case 10:
						al.list_zPos = (AniList_Scalar)list;
				    	break;
				    case 21:
						al.list_depth = (AniList_Scalar)list;
				        break;
				    case 26:
						al.list_point_1 = (AniList_Pos)list;
				        break;
				    case 27:
						al.list_point_2 = (AniList_Pos)list;
				        break;
				    default:
				        break;
			    }
				break;
			case 33:
					AniKeyObj_Text  at = (AniKeyObj_Text)base_obj;
			    	switch(kind)
					{
				    case 10:
						at.list_zPos = (AniList_Scalar)list;
				    	break;
				    case 32:
						at.list_textIndex = (AniList_Scalar)list;
				        break;
				    default:
				        break;
			    }
				break;
			case 34:
					AniKeyObj_Text_Ex  ate = (AniKeyObj_Text_Ex)base_obj;
					switch(kind)
					{
				    case 10:
						ate.list_zPos = (AniList_Scalar)list;
				    	break;
				    case 32:
						ate.list_textIndex = (AniList_Scalar)list;
				        break;
				    
				    case 26:
						ate.list_wordRange = (AniList_Pos)list;
				        break;
				    case 17:
						ate.list_fontHeight = (AniList_Scalar)list;
				        break;
				    case 18:
						ate.list_fontStyle = (AniList_Scalar)list;
				        break;
				    default:
				        break;
			    }
			   	break;
			case 35:
					AniKeyObj_Container  ac = (AniKeyObj_Container)base_obj;
					switch(kind)
					{
				    case 32:
						ac.list_action = (AniList_Scalar)list;
				    	break;
				    default:
				        break;
			    }
				break;
			case 36:
					AniKeyObj_Container_Ex  ace = (AniKeyObj_Container_Ex)base_obj;
					switch(kind)
					{
				    case 22:
						ace.list_camera = (AniList_Scalar)list;
				        break;
				    case 32:
						ace.list_action = (AniList_Scalar)list;
				        break;
				    case 34:
						ace.list_script = (AniList_Pos)list;
				        break;
				    default:
				        break;
			    }
				break;
			case 37:
					AniKeyObj_Camera  acamera = (AniKeyObj_Camera)base_obj;
					switch(kind)
					{
				    case 10:
						acamera.list_zPos = (AniList_Scalar)list;
				    	break;
				    case 20:
						acamera.list_clip_wh = (AniList_Pos)list;
				        break;
				    default:
				        break;
			    }
			    break;
			}
		}
	}

	/**
	 * Returns 0 and reads nothing from buffer.
	 */
	public static int LoadPopupString(byte[] buffer, int index)
	{
		return 0;
	}
	
}
