/*
 * Evaluates keyframed attribute values of key-animation objects and paints those objects, all
 * through static methods and static scratch state. A painter such as Paint_OP_Container_Ani or
 * Paint_OP_Wrap_Ani reads each attribute with getValue_KeyValueAttr. That call asks
 * getAniList_KeyValueAttr for the attribute's key list, which also records a fallback value in
 * storeAttrValue and storeKeyStart, and then interpolates or steps through the list with
 * getValue_AniList. Link animations are gathered by AniLinkApply into the link_data arrays, and
 * every painter consumes them straight after that call, before anything can refill them. Positions
 * then pass through FlipMoveApply, which answers through cons.wrapInt_x and cons.wrapInt_y, and
 * through the current camera. Shapes are drawn with staticPixelOp and the shared vertex arrays,
 * which initialize() must allocate before any painting.
 */
package com.ellator.game.puzzjc.lib;
import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.ResourceManager;
import com.ellator.game.puzzjc.cons;

public class KeyAniManager
{
	/**
	 * Scratch pixel operation shared by every painter. Each painter loads kind, value and colour
	 * into it right before its Graph call, so nothing stored here is meant to outlive the current
	 * draw.
	 */
	static PixelOp staticPixelOp = new PixelOp();
	/**
	 * Second scratch pixel operation, filled only for shapes that draw a second pass or a
	 * gradient. Painters that don't need it still OR the alpha mask into its colour, so its other
	 * fields keep whatever the last two-pass shape left there.
	 */
	static PixelOp staticPixelOp_2 = new PixelOp();
	/**
	 * Scratch deformation parameters. Paint_OP_Rect and Paint_OP_ViewRes call init() on it, set
	 * shear, perspective, rotation, scale and anchor, and pass it to ClbMath.VertexDeform_Rspc.
	 */
	static Deform_RSP staticDeform = new Deform_RSP();
	
	/**
	 * Four-corner work vectors for the deformed rectangle and image paths. VertexDeform_Rspc
	 * writes the corners into screenVec3, and each corner is multiplied by the camera matrix into
	 * calcVec3, which the draw call reads. Both arrays hold only nulls until initialize() fills
	 * them.
	 */
	static stVector3[] screenVec3 = new stVector3[4];
	static stVector3[] calcVec3 = new stVector3[4];
	/**
	 * Screen vertices shared by the rectangle, polygon and line painters. It has four slots, so a
	 * polygon may have at most four vertices, and link attributes 28 to 31 address exactly those
	 * four.
	 */
	static stScreenVertex[] screenVert = new stScreenVertex[4];
	/**
	 * Texture coordinates for the deformed image path, reset by ClbMath.set_DefaultCoordinate
	 * before each use.
	 */
	static stCoordinate[] coord4 = new stCoordinate[4];
	
	/**
	 * Parallel output arrays of AniLinkApply: entry i pairs an attribute code with its value, for
	 * link_data_count entries, and each painter switches on the code and decodes the value itself.
	 * With 30 slots, one AniLinkApply call can record at most 30 entries; a thirty-first would
	 * index past the end.
	 */
	static byte[] link_data_attr_list = new byte[30];
	static int[] link_data_value_list = new int[30];
	/**
	 * Count of valid entries in the two link arrays. AniLinkApply resets it to zero and
	 * AddLinkDataList adds one per list, so it only has meaning until the next AniLinkApply call.
	 */
	static int link_data_count;
	
	// storekey 의 data 를 위한 변수들.
	static int storeAttrValue;
	/**
	 * storeAttrValue holds an attribute's stored, non-keyed value and storeKeyStart an object's
	 * key_start. getAniList_KeyValueAttr sets them just before a lookup. When the tick falls
	 * before the first key, the interpolators ramp from storeAttrValue at storeKeyStart towards
	 * that first key. Both fields are static, so a lookup must use them before another
	 * getAniList_KeyValueAttr call replaces them.
	 */
	static int storeKeyStart;
	
	// 보간을 위한 변수들.
	static int gap;
	/**
	 * Scratch results of the interpolators, kept in statics rather than locals. gap is a per-tick
	 * step; r, g and b hold a channel's change and r_gap, g_gap and b_gap its interpolated level;
	 * temp is a difference or a fraction. Update_OP_Camera_Ani also reuses temp, so no value here
	 * lasts past the method that wrote it.
	 */
	static int r, r_gap;
	static int g, g_gap;
	static int b, b_gap;
	static int temp;
		
	/**
	 * Allocates the objects in the four-element scratch arrays. Until it runs the arrays hold only
	 * nulls, and any painter that writes a vertex fails with NullPointerException.
	 */
	public static void initialize()
	{
		for (int i=0; i<4; i++) {
			screenVec3[i] = new stVector3();
			calcVec3[i] = new stVector3();
			screenVert[i] = new stScreenVertex();
			coord4[i] = new stCoordinate();
		}
	}
	
	// interpolate 2 value from keys in list.
	public static int interpolate_pos_x_tick(AniBase_Pos[] list, int listCount, int tick)
	{
		// Searches the keys from last to first, so the list must be sorted by ascending tick. The
		// first key found at or before the tick decides the result. An exact tick returns that
		// key's x. A tick past the last key holds the last key's x. Otherwise x is interpolated
		// linearly between that key and the next one.
		int n = listCount - 1;
		AniBase_Pos list_n, list_n1;
		
		for (int i = n; i >= 0; i--) {
			list_n = list[i];
		
			if (list_n.tick == tick) {
				return list_n.x;
			}
			else if (list_n.tick < tick) {
				if (i == n) {				// 마지막 키인 경우.
					return list_n.x;
				}
				else {
					list_n1 = list[i + 1];
					// The change in x is widened with cons.FIX before it is divided by the tick
					// span, so the per-tick step keeps a fraction, and cons.UNFIX narrows the
					// product back. If the two are inverse scalings, keys (tick 10, x 0) and (tick
					// 20, x 100) give 0 + 100 * 5 / 10 = 50 at tick 15.
					int xGap = cons.FIX(list_n1.x - list_n.x) / (list_n1.tick - list_n.tick);
					return list_n.x + cons.UNFIX(xGap * (tick - list_n.tick));
				}
			}
			else if (i == 0 && list_n.tick != storeKeyStart) {			// tick < list[0].tick 인 경우, storekey 가 동작.
				// Before the first key, the ramp starts from storeAttrValue at tick storeKeyStart
				// instead of from a key. With storeAttrValue 40, storeKeyStart 0 and a first key
				// of x 80 at tick 10, tick 5 gives 40 + 40 * 5 / 10 = 60. When the first key sits
				// exactly at storeKeyStart the span would be zero, so that case is excluded and
				// the loop ends.
				int xGap = cons.FIX(list_n.x - storeAttrValue) / (list_n.tick - storeKeyStart);
				return storeAttrValue + cons.UNFIX(xGap * (tick - storeKeyStart));
			}
		}
		// Result when nothing matched: an empty list, or a tick before a first key that sits at
		// storeKeyStart. Callers get -100 rather than an exception.
		return -100;
	}
	
	// interpolate 2 value from keys in list.
	public static int interpolate_pos_y_tick(AniBase_Pos[] list, int listCount, int tick)
	{
		// Same backward search and rules as interpolate_pos_x_tick, but reading the key's y. Its
		// intermediate difference and step go into the shared statics temp and gap instead of
		// locals.
		int n = listCount - 1;
		AniBase_Pos list_n, list_n1;
		
		for (int i = n; i >= 0; i--) {
			list_n = list[i];
			
			if (list_n.tick == tick) {
				return list_n.y;
			}
			else if (list_n.tick < tick) {
				if (i == n) {			// 마지막 키.
					return list_n.y;
				}
				else {
					list_n1 = list[i + 1];
					temp = list_n1.y - list_n.y;
					// Worked case: keys (tick 4, y 10) and (tick 8, y -10) at tick 6 give temp
					// -20, a step of FIX(-20) / 4, and 10 + UNFIX(step * 2). That is 0 when FIX
					// and UNFIX scale inversely.
					gap = cons.FIX(temp) / (list_n1.tick - list_n.tick);
					return list_n.y + cons.UNFIX(gap * (tick - list_n.tick));
				}
			}
			else if (i == 0 && list_n.tick != storeKeyStart) {			// tick < list[0].tick 인 경우, storekey 가 동작.
				// Ramp from the stored value: with storeAttrValue 0 at storeKeyStart 0 and a first
				// key of y 30 at tick 6, tick 2 gives 0 + 30 * 2 / 6 = 10.
				temp = list_n.y - storeAttrValue;
				gap = cons.FIX(temp) / (list_n.tick - storeKeyStart);
				return storeAttrValue + cons.UNFIX(gap * (tick - storeKeyStart));
			}
		}
		// -100 marks an empty list, or a tick before a first key that sits at storeKeyStart.
		return -100;
	}
	
	/**
	 * Scalar counterpart of the position interpolators: the same key search, reading value instead
	 * of x or y. getValue_AniList routes smoothly changing single values here, such as pos_z,
	 * rotate, pixelop_value and the shear and perspective attributes.
	 */
	public static int interpolate_scalar_tick(AniBase_Scalar[] list, int listCount, int tick)
	{
		int n = listCount - 1;
		AniBase_Scalar list_n, list_n1;
		
		for (int i = n; i >= 0; i--) {
			list_n = list[i];
		
			if (list_n.tick == tick) {
				return list_n.value;
			}
			else if (list_n.tick < tick) {
				if (i == n) {			// 마지막 키.
					return list_n.value;
				}
				else {
					list_n1 = list[i + 1];
					// Worked case: keys (tick 0, value 0) and (tick 90, value 360) at tick 30 give
					// a step of FIX(360) / 90 and a result of 0 + UNFIX(step * 30), which is 120
					// under inverse FIX and UNFIX.
					temp = list_n1.value - list_n.value;
					gap = cons.FIX(temp) / (list_n1.tick - list_n.tick);
					return list_n.value + cons.UNFIX(gap * (tick - list_n.tick));
				}
			}
			else if (i == 0 && list_n.tick != storeKeyStart) {			// tick < list[0].tick 인 경우, storekey 가 동작.
				// Before the first key the value ramps from storeAttrValue at storeKeyStart, as in
				// the position interpolators.
				temp = list_n.value - storeAttrValue;
				gap = cons.FIX(temp) / (list_n.tick - storeKeyStart);
				return storeAttrValue + cons.UNFIX(gap * (tick - storeKeyStart));
			}
		}
		return -100;
	}
	
	// for color_mask interpolate
	public static int interpolate_scalar_color_tick(AniBase_Scalar[] list, int listCount, int tick)
	{
		// Interpolates a packed 0xRRGGBB colour one channel at a time, because interpolating the
		// packed integer as one number would carry between channels. The key search and the
		// handling of ticks before the first key match interpolate_scalar_tick, but a miss returns
		// 0.
		int n = listCount - 1;
		AniBase_Scalar list_n, list_n1;
		
		for (int i = n; i >= 0; i--) {
			list_n = list[i];
			
			if (list_n.tick == tick) {
				return list_n.value;
			}
			else if (list_n.tick < tick) {
				if (i == n) {			// 마지막 키.
					return list_n.value;
				}
				else {
					list_n1 = list[i + 1];
					// temp is the elapsed fraction of the span, from cons.FIXDIV. Each 8-bit
					// channel then moves by its own difference times that fraction. Going from
					// 0x0000FF to 0xFF0000 at the halfway tick, red rises from 0 to about 127 and
					// blue falls from 255 to about 128, giving roughly 0x7F0080.
					temp = cons.FIXDIV(tick - list_n.tick, list_n1.tick - list_n.tick);
					r = (list_n1.value >> 16 & 0xff) - (list_n.value >> 16 & 0xff);
					r_gap = (list_n.value >> 16 & 0xff) + cons.UNFIX(r * temp);
					g = (list_n1.value >> 8 & 0xff) - (list_n.value >> 8 & 0xff);
					g_gap = (list_n.value >> 8 & 0xff) + cons.UNFIX(g * temp);
					b = (list_n1.value & 0xff) - (list_n.value & 0xff);
					b_gap = (list_n.value & 0xff) + cons.UNFIX(b * temp);
					
					// Only the low 24 bits are rebuilt, so any alpha byte in the keys is dropped.
					// The painters OR their own alpha mask into the colour later.
					return r_gap << 16 | g_gap << 8 | b_gap;
				}
			}
			else if (i == 0 && list_n.tick != storeKeyStart) {			// tick < 첫 키 tick 인 경우.
				// Before the first key, the fraction runs from storeKeyStart to the first key, and
				// the starting channels are taken from storeAttrValue.
				temp = cons.FIXDIV(tick - storeKeyStart, list_n.tick - storeKeyStart);
				r = (list_n.value >> 16 & 0xff) - (storeAttrValue >> 16 & 0xff);
				r_gap = (storeAttrValue >> 16 & 0xff) + cons.UNFIX(r * temp);
				g = (list_n.value >> 8 & 0xff) - (storeAttrValue >> 8 & 0xff);
				g_gap = (storeAttrValue >> 8 & 0xff) + cons.UNFIX(g * temp);
				b = (list_n.value & 0xff) - (storeAttrValue & 0xff);
				b_gap = (storeAttrValue & 0xff) + cons.UNFIX(b * temp);
				
				return r_gap << 16 | g_gap << 8 | b_gap;
			}
		}
		// Unlike the other interpolators, a miss here returns 0 (black) rather than -100.
		return 0;
	}
	
	// get step value from key.
	public static int int_scalar_tick(AniBase_Scalar[] list, int listCount, int tick)
	{
		// Step lookup for attributes that must not blend, such as indices, kinds and flags: the
		// last key at or before the tick wins. Keys at tick 0 (value 2) and tick 10 (value 5) give
		// 2 for ticks 0 to 9 and 5 from tick 10 on.
		int n = listCount - 1;
		
		for (int i = n; i >= 0; i--) {
			if (list[i].tick <= tick) {
				return list[i].value;
			}
			else if (i == 0) {				// tick < first key's tick.
				// Ticks before every key take storeAttrValue with no ramp, so the stored field
				// stays in effect until the first key. Only an empty list reaches the -100 below.
				return storeAttrValue;
			}
		}
		return -100;
	}
	
	// get precise value from key.
	public static int int_scalar_precision_tick(AniBase_Scalar[] list, int listCount, int tick)
	{
		// Exact-match lookup: only a key whose tick equals the given tick counts, so between keys
		// the result is -100. Because the scan runs backwards, the later key in the list wins when
		// two keys share a tick. The standing-character painters use this so that motion or face
		// change only on key frames.
		for (int n = listCount - 1; n >= 0; n--) {
			if (list[n].tick == tick) {
				return list[n].value;
			}
		}
		return -100;			// key 목록에 tick 값이 없다면 -100 을 return 한다.
	}
	
	// get precise value from key.
	public static int int_pos_precision_x_tick(AniBase_Pos[] list, int listCount, int tick)
	{
		// Exact-match read of a position key's x; the result is -100 when no key sits on this
		// tick.
		for (int i = listCount - 1; i >= 0; i--) {
			if (list[i].tick == tick) {
				return list[i].x;
			}
		}
		return -100;
	}

	/**
	 * Exact-match read of a position key's y; the result is -100 when no key sits on this tick.
	 */
	public static int int_pos_precision_y_tick(AniBase_Pos[] list, int listCount, int tick)
	{
		for (int i = listCount - 1; i >= 0; i--) {
			if (list[i].tick == tick) {
				return list[i].y;
			}
		}
		return -100;
	}
	
	/**
	 * Reads the sound key at exactly this tick and takes its code from x. The result is -100 when
	 * the tick has no key, so only a key frame yields a code.
	 */
	public static int int_sound_tick(AniBase_Pos[] list, int listCount, int tick)
	{
		for (int i = listCount - 1; i >= 0; i--) {
			if (list[i].tick == tick) {
				return list[i].x;
			}
		}
		return -100;
	}
	
	// script key 를 위한 code 번호. 해당 code 가 없으면 -1 을 return 한다.
	public static int int_script_tick(AniBase_Pos[] list, int listCount, int tick)
	{
		// Finds the last key at or before the tick and treats its y as the play mode. With y 0 the
		// code in x is returned on every later tick. With y 1 the code is returned only on the
		// key's exact tick, and -1 afterwards. A key with any other y is passed over and the
		// search continues with earlier keys. With a y-1 key at tick 5 and code 7, tick 5 gives 7
		// and tick 6 gives -1.
		for (int i = listCount - 1; i >= 0; i--) {
			if (list[i].tick <= tick) {
				if (list[i].y == 0) {			// SCR_REPEAT
					return list[i].x;
				}
				else if (list[i].y == 1) {		// SCR_ONCE
					if (list[i].tick == tick) {
						return list[i].x;
					}
					else {
						return -1;
					}
				}
			}
		}
		// tick 이 key 의 tick 보다 작을 때 return 한다.
		return -1;
	}
	
	// list 에서 tick 에 해당하는 attr 값을 읽는다. 마지막 키 이후의 tick 은 endState 에 따라 변환한다.
	public static int getValue_AniList(AniList objList, int tick, int attr)
	{
		// Unknown attributes return -100, because the attribute switch below leaves value
		// unchanged for them.
		int value = -100;
		int resultTick;
		
		AniBase[] list = objList.list;
		// A list object without a key array yields -100.
		if (list == null) {
			return -100;
		}
		
		// The last key's tick bounds the keyed range. An empty list (listCount 0) would index -1
		// here and throw.
		int lastKeyTick = list[objList.listCount-1].tick;
		
		if (tick > lastKeyTick) {				// 현재 tick 이 마지막 키 tick 보다 더 큰 경우.
			// Past the last key, endState remaps the tick into the keyed range so the animation
			// can hold, bounce or loop. That range runs from start, which is the first key's tick
			// plus endDelayTime, to lastKeyTick. Cases 3 and 4 divide by the span, so it must not
			// be zero.
			int start = list[0].tick + objList.endDelayTime;		// 시작 tick 에는 delayTime 을 더해줌.
			
			switch(objList.endState)
			{
				// State 1 jumps back to start and stays there.
				case 1:
					resultTick = start;
					break;
					
				case 2:
				{
					// State 2 plays backwards once from the last key. With start 0 and lastKeyTick
					// 10, tick 13 maps to 10 - 2 = 8 and tick 21 maps to 0. From tick 22 on
					// (difference 21 > 20) the tick stays at start.
					int difference = tick - start - 1;
					
					if (difference > (lastKeyTick-start) * 2) {
						resultTick = start;
					}
					else {
						resultTick = lastKeyTick - (tick - lastKeyTick - 1);
					}
				}
				break;
					
				case 3:
				{
					// State 3 loops forwards. With start 0 and lastKeyTick 10, tick 11 maps to 0
					// and tick 15 to 4, and the pattern repeats every 10 ticks.
					int difference = tick - start - 1;
					resultTick = start + difference % (lastKeyTick-start);
				}
				break;
					
				case 4:
				{
					// State 4 bounces without end. factor counts completed passes and remainder
					// the position within the current pass, and odd passes run backwards from
					// lastKeyTick. With start 0 and lastKeyTick 10, tick 15 has difference 14,
					// remainder 4 and factor 1, giving 6. Tick 21 has factor 2 and remainder 0,
					// giving 0.
					int difference = tick - start - 1;
					int remainder = difference % (lastKeyTick-start);
					int factor = difference / (lastKeyTick-start);
					
					if ((factor % 2) == 1) {
						resultTick = lastKeyTick - remainder;
					}
					else {
						resultTick = start + remainder;
					}
				}
				break;
					
				default:
					// Any other endState, including 0, passes the tick through unchanged, so the
					// interpolators hold the last key's value.
					resultTick = tick;
			}
		}
		else {
			resultTick = tick;					// 현재 tick 이 마지막 키 이내일 때.
		}
		
		// The attribute code picks the reader, and the list's runtime array type must match it.
		// The x and y attributes cast to AniBase_Pos[] and the others to AniBase_Scalar[]; a
		// mismatch throws ClassCastException. Pairs such as 0/1, 3/4, 21/22 and 34/35 share one
		// position list and differ only in whether x or y is read.
		switch(attr)
		{
			// x 좌표 보간.
			case 0:
			case 3:
			case 21:
			case 23:
			case 30:
			case 32:
			case 34:
			case 36:
			case 38:
			case 40:
				value = interpolate_pos_x_tick((AniBase_Pos[])objList.list, objList.listCount, resultTick);
				break;
				
			// y 좌표 보간.
			case 1:
			case 4:
			case 22:
			case 24:
			case 31:
			case 33:
			case 35:
			case 37:
			case 39:
			case 41:
				value = interpolate_pos_y_tick((AniBase_Pos[])objList.list, objList.listCount, resultTick);
				break;
				
			// scalar 보간.
			case 2:
			case 6:
			case 9:
			case 13:
			case 14:
			case 15:
			case 16:
			case 26:
			case 28:
				value = interpolate_scalar_tick((AniBase_Scalar[])objList.list, objList.listCount, resultTick);
				break;
				
			// step 값.
			case 5:
			case 7:
			case 8:
			case 11:
			case 12:
			case 17:
			case 18:
			case 19:
			case 20:
			case 25:
			case 27:
			case 42:
				value = int_scalar_tick((AniBase_Scalar[])objList.list, objList.listCount, resultTick);
				break;
				
			// color 보간.
			case 10:
			case 29:
				value = interpolate_scalar_color_tick((AniBase_Scalar[])objList.list, objList.listCount, resultTick);
				break;
				
			default:
				break;
		}
		return value;
	}
	
	// getValue_AniList 와 별도로 정확한 tick 의 값을 읽는다. attr 은 사용하지 않는다.
	public static int getValue_precision(AniList objList, int tick, int attr)
	{
		// Always reads the list as scalar keys by exact tick, whatever attr is. The
		// standing-character paths use it for index lists: -100 between keys tells them to leave
		// the current setting alone.
		return KeyAniManager.int_scalar_precision_tick((AniBase_Scalar[])objList.list, objList.listCount, tick);
	}

	public static ScriptCode_Base getValue_ScriptCode(AniList objList, int tick)
	{
		// A negative code means no script on this tick. Otherwise the code id is resolved through
		// ScriptObjListManage.
		int codeNum = int_script_tick((AniBase_Pos[])objList.list, objList.listCount, tick);

		if (codeNum < 0) {
			return null;
		}
		else {
			return ScriptObjListManage.getScriptCodeById(codeNum);
		}
	}
	
	// flip 에 따라 offset 을 반전시켜 cons.wrapInt_x, cons.wrapInt_y 에 적용한다.
	public static void FlipMoveApply(int x, int y, int in_x, int in_y, int flip)
	{
		// Flips an offset about the origin and stores origin plus offset in cons.wrapInt_x and
		// cons.wrapInt_y instead of returning it, so callers must read those two statics right
		// after the call. Flip 1 negates x, flip 2 negates y, flip 6 negates both, and every other
		// value keeps the offset. Origin (100, 50) with offset (20, 10) and flip 1 gives (80, 60).
		if (flip == 1) {
			in_x = -in_x;
		}
		else if (flip == 2) {
			in_y = -in_y;
		}
		else if (flip == 6) {
			in_x = -in_x;
			in_y = -in_y;
		}
		
		cons.wrapInt_x = x + in_x;
		cons.wrapInt_y = y + in_y;
	}
	
	/**
	 * 현재 tick 에서 obj 가 수행 가능한지 판단한다.
	 * 
	 * @return  1 이면 수행 가능, 0 이면 불가.
	 */
	public static int getCheckUseFrame(AniKeyObj_Base keyObj, int tick)
    {
		if (keyObj.obj_kind < 9) {        // obj_kind 가 9 미만인 경우 항상 수행.
			return 1;
		}
		
		// Every object of kind 9 or above is cast to AniKeyObj_Simp to read its key window, so
		// such objects must be of that type or a subtype.
		AniKeyObj_Simp tempObj = (AniKeyObj_Simp)keyObj;
		
		if (tempObj.key_start == tempObj.key_end) {						// keyStart == keyEnd 는 항상 수행토록 허용.
			return 1;
		}
		else {
			// The window is half-open: with key_start 10 and key_end 20, ticks 10 to 19 return 1
			// and tick 20 returns 0.
			if (tick >= tempObj.key_start && tick < tempObj.key_end) {      // keyStart, keyEnd 시간동안만 수행.
				return 1;
			}
			else {
				return 0;
			}
		}
    }
	
	// key obj 의 attr 에 해당하는 현재 값을 읽는다. 해당 attr 이 없으면 0 을 return 한다.
	public static int getValue_BaseObject(AniKeyObj_Base keyObj, int attr)
	{
		// Reads a stored, never keyed, field for kinds 0 to 8. Position and anchor are common to
		// all kinds and are answered first. The remaining attributes depend on the kind, which
		// decides the cast below, so obj_kind must match the object's class.
		switch (attr) {
			case 0:
				return keyObj.pos_x;
			case 1:
				return keyObj.pos_y;
			case 11:
				return keyObj.anchor_x;
			case 12:
				return keyObj.anchor_y;
			default:
				break;
		}
		
		switch (keyObj.obj_kind) {
			// Beyond the common attributes, kind 0 exposes only flip and kind 7 only action_index;
			// any other attribute falls through to 0.
			case 0:
				if (attr == 5) {
					return ((AniKeyObj_Wrap_Base)keyObj).flip;
				}
				break;
				
			case 1:
			{
				AniKeyObj_ViewRes_Base resObj = (AniKeyObj_ViewRes_Base)keyObj;
				switch (attr) {
					case 2:
						return resObj.pos_z;
					case 5:
						return resObj.flip;
					case 42:
						return resObj.action_index;
					case 17:
						return resObj.img_index;
					case 18:
						return resObj.partImg_index;
					case 19:
						return resObj.pal_index;
					default:
						break;
				}
			}
			break;
				
			case 2:
			{
				AniKeyObj_ViewRes_Base_Clip clipObj = (AniKeyObj_ViewRes_Base_Clip)keyObj;
				switch (attr) {
					case 2:
						return clipObj.pos_z;
					case 5:
						return clipObj.flip;
					case 42:
						return clipObj.action_index;
					case 17:
						return clipObj.img_index;
					case 18:
						return clipObj.partImg_index;
					case 19:
						return clipObj.pal_index;
					case 21:
						return clipObj.clip_x;
					case 22:
						return clipObj.clip_y;
					case 23:
						return clipObj.clip_width;
					case 24:
						return clipObj.clip_height;
					default:
						break;
				}
			}
			break;
				
			case 3:
			{
				AniKeyObj_Rect_Base rectObj = (AniKeyObj_Rect_Base)keyObj;
				switch (attr) {
					case 2:
						return rectObj.pos_z;
					case 3:
						return rectObj.scale_x;
					case 4:
						return rectObj.scale_y;
					case 8:
						return rectObj.pixelop_kind;
					case 9:
						return rectObj.pixelop_value;
					case 10:
						return rectObj.pixelop_color;
					default:
						break;
				}
			}
			break;
				
			case 4:
			{
				AniKeyObj_Poly_Base polyObj = (AniKeyObj_Poly_Base)keyObj;
				switch (attr) {
					case 2:
						return polyObj.pos_z;
					case 8:
						return polyObj.pixelop_kind;
					case 9:
						return polyObj.pixelop_value;
					case 10:
						return polyObj.pixelop_color;
					case 34:
					case 35:
					case 36:
					case 37:
					case 38:
					case 39:
					case 40:
					case 41:
						// Attributes 34 to 41 index the flat vertex array: 34 is vertex 0's x, 35
						// its y, 36 vertex 1's x, and so on up to 41 for vertex 3's y.
						return polyObj.vertex[attr - 34];
					default:
						break;
				}
			}
			break;
				
			case 5:
			{
				AniKeyObj_Line_Base lineObj = (AniKeyObj_Line_Base)keyObj;
				switch (attr) {
					case 2:
						return lineObj.pos_z;
					case 8:
						return lineObj.pixelop_kind;
					case 9:
						return lineObj.pixelop_value;
					case 10:
						return lineObj.pixelop_color;
					case 30:
						return lineObj.sx;
					case 31:
						return lineObj.sy;
					case 32:
						return lineObj.ex;
					case 33:
						return lineObj.ey;
					default:
						break;
				}
			}
			break;
				
			case 6:
			{
				AniKeyObj_Text_Base textObj = (AniKeyObj_Text_Base)keyObj;
				switch (attr) {
					case 2:
						return textObj.pos_z;
					case 8:
						return textObj.pixelop_kind;
					case 9:
						return textObj.pixelop_value;
					case 10:
						return textObj.pixelop_color;
					default:
						break;
				}
			}
			break;
				
			case 7:
				if (attr == 42) {
					return ((AniKeyObj_Container_Base)keyObj).action_index;
				}
				break;
				
			case 8:
			{
				AniKeyObj_Camera_Base cameraObj = (AniKeyObj_Camera_Base)keyObj;
				switch (attr) {
					case 2:
						return cameraObj.pos_z;
					case 7:
						return cameraObj.visible;
					default:
						break;
				}
			}
			break;
				
			default:
				break;
		}
		// Unknown attribute and kind combinations read as 0; for attribute 7 the painters treat 0
		// as hidden.
		return 0;
	}

	/**
	 * Reads a single animated value from a key-animation object. Objects of kind below 9 are
	 * read as base objects; otherwise an animation list for the attribute takes precedence,
	 * and without one the field is chosen by the object's kind and by the attribute id.
	 * Unknown combinations yield 0.
	 */
	public static int getValue_KeyValueAttr(AniKeyObj_Base obj, int frame, int aniKeyValueId){

		// Kinds below 9 have no key lists here, so their stored fields are returned and frame is
		// ignored.
		if(obj.obj_kind < 9){
			return getValue_BaseObject(obj, aniKeyValueId);
		}

		if(obj.obj_kind < 22){
			int value;
			AniKeyObj_Wrap_Simp obj_wrap_simp;
			AniKeyObj_Wrap_Simp_Ex obj_wrap_simp_ex;
			AniKeyObj_ViewRes_Simp obj_viewres_simp;
			AniKeyObj_ViewRes_Simp_Clip obj_viewres_simp_clip;
			AniKeyObj_ViewRes_Simp_Ex obj_viewres_simp_ex;
			AniKeyObj_ViewRes_Simp_Ex_Clip obj_viewres_simp_ex_clip;
			AniKeyObj_Rect_Simp obj_rect_simp;
			AniKeyObj_Poly_Simp obj_poly_simp;
			AniKeyObj_Line_Simp obj_line_simp;
			AniKeyObj_Text_Simp obj_text_simp;
			AniKeyObj_Container_Simp obj_container_simp;
			AniKeyObj_Container_Simp_Ex obj_container_simp_ex;
			AniKeyObj_Camera_Simp obj_camera_simp;

			// The lookup also records the stored value and key start in storeAttrValue and
			// storeKeyStart, which getValue_AniList reads when frame lies before the first key.
			// That is why the list is fetched here, immediately before interpolating. When a list
			// exists but getValue_AniList has no reader for the attribute, as for the codes 45 to
			// 48, the result is -100.
			AniList aniList = KeyAniManager.getAniList_KeyValueAttr(obj, aniKeyValueId);
			if(aniList != null){
				value = getValue_AniList(aniList, frame, aniKeyValueId);
			}else{
				// Without a key list the attribute is static and the object's stored field is
				// returned; unmapped attributes give 0.
				switch( aniKeyValueId ){
					case 0:
						value = obj.pos_x; break;
					case 1:
						value = obj.pos_y; break;
					case 11:
						value = obj.anchor_x; break;
					case 12:
						value = obj.anchor_y; break;
					default:
						// The kind selects the subclass cast, so a kind that disagrees with the
						// object's class throws ClassCastException.
						switch( obj.obj_kind ){

							case 9:
								obj_wrap_simp = (AniKeyObj_Wrap_Simp)obj;
								switch( aniKeyValueId ){
									case 5:
										value = obj_wrap_simp.flip; break;
									default:
										value = 0;
								}

								break;

							case 10:
								obj_wrap_simp_ex = (AniKeyObj_Wrap_Simp_Ex)obj;
								switch( aniKeyValueId ){
									case 5:
										value = obj_wrap_simp_ex.flip; break;
									default:
										value = 0;
								}

								break;

							case 11:
								obj_viewres_simp = (AniKeyObj_ViewRes_Simp)obj;
								switch( aniKeyValueId ){

									case 2:
										value = obj_viewres_simp.pos_z; break;
									case 5:
										value = obj_viewres_simp.flip; break;
									case 8:
										value = obj_viewres_simp.pixel_kind; break;
									case 9:
										value = obj_viewres_simp.pixel_value; break;
									case 10:
										value = obj_viewres_simp.pixel_color; break;
									case 42:
										value = obj_viewres_simp.action_index; break;

									case 17:
										value = obj_viewres_simp.img_index; break;
									case 18:
										value = obj_viewres_simp.partImg_index; break;
									case 19:
										value = obj_viewres_simp.pal_index; break;
									case 20:
										value = obj_viewres_simp.alpha_index; break;
									default:
										value = 0;
								}

								break;

							case 12:
								obj_viewres_simp_clip = (AniKeyObj_ViewRes_Simp_Clip)obj;
								switch( aniKeyValueId ){
									case 2:
										value = obj_viewres_simp_clip.pos_z; break;
									case 5:
										value = obj_viewres_simp_clip.flip; break;
									case 8:
										value = obj_viewres_simp_clip.pixel_kind; break;
									case 9:
										value = obj_viewres_simp_clip.pixel_value; break;
									case 10:
										value = obj_viewres_simp_clip.pixel_color; break;
									case 42:
										value = obj_viewres_simp_clip.action_index; break;

									case 17:
										value = obj_viewres_simp_clip.img_index; break;
									case 18:
										value = obj_viewres_simp_clip.partImg_index; break;
									case 19:
										value = obj_viewres_simp_clip.pal_index; break;
									case 20:
										value = obj_viewres_simp_clip.alpha_index; break;
									case 21:
										value = obj_viewres_simp_clip.clip_x; break;
									case 22:
										value = obj_viewres_simp_clip.clip_y; break;
									case 23:
										value = obj_viewres_simp_clip.clip_width; break;
									case 24:
										value = obj_viewres_simp_clip.clip_height; break;
									default:
										value = 0;
								}

								break;

							case 13:
								obj_viewres_simp_ex = (AniKeyObj_ViewRes_Simp_Ex)obj;
								switch( aniKeyValueId ){
									case 2:
										value = obj_viewres_simp_ex.pos_z; break;
									case 5:
										value = obj_viewres_simp_ex.flip; break;
									case 8:
										value = obj_viewres_simp_ex.pixel_kind; break;
									case 9:
										value = obj_viewres_simp_ex.pixel_value; break;
									case 10:
										value = obj_viewres_simp_ex.pixel_color; break;
									case 42:
										value = obj_viewres_simp_ex.action_index; break;

									case 17:
										value = obj_viewres_simp_ex.img_index; break;
									case 18:
										value = obj_viewres_simp_ex.partImg_index; break;
									case 19:
										value = obj_viewres_simp_ex.pal_index; break;
									case 20:
										value = obj_viewres_simp_ex.alpha_index; break;
									default:
										value = 0;
								}

								break;

							case 14:
								obj_viewres_simp_ex_clip = (AniKeyObj_ViewRes_Simp_Ex_Clip)obj;
								switch( aniKeyValueId ){
									case 2:
										value = obj_viewres_simp_ex_clip.pos_z; break;
									case 5:
										value = obj_viewres_simp_ex_clip.flip; break;
									case 8:
										value = obj_viewres_simp_ex_clip.pixel_kind; break;
									case 9:
										value = obj_viewres_simp_ex_clip.pixel_value; break;
									case 10:
										value = obj_viewres_simp_ex_clip.pixel_color; break;
									case 42:
										value = obj_viewres_simp_ex_clip.action_index; break;

									case 17:
										value = obj_viewres_simp_ex_clip.img_index; break;
									case 18:
										value = obj_viewres_simp_ex_clip.partImg_index; break;
									case 19:
										value = obj_viewres_simp_ex_clip.pal_index; break;
									case 20:
										value = obj_viewres_simp_ex_clip.alpha_index; break;
									case 21:
										value = obj_viewres_simp_ex_clip.clip_x; break;
									case 22:
										value = obj_viewres_simp_ex_clip.clip_y; break;
									case 23:
										value = obj_viewres_simp_ex_clip.clip_width; break;
									case 24:
										value = obj_viewres_simp_ex_clip.clip_height; break;
									default:
										value = 0;
								}

								break;

							case 15:
								obj_rect_simp = (AniKeyObj_Rect_Simp)obj;
								switch( aniKeyValueId ){
									case 2:
										value = obj_rect_simp.pos_z; break;
									case 3:
										value = obj_rect_simp.scale_x; break;
									case 4:
										value = obj_rect_simp.scale_y; break;
									case 8:
										value = obj_rect_simp.pixelop_kind; break;
									case 9:
										value = obj_rect_simp.pixelop_value; break;
									case 10:
										value = obj_rect_simp.pixelop_color; break;
									default:
										value = 0;
								}

								break;

							case 16:
								obj_poly_simp = (AniKeyObj_Poly_Simp)obj;
								switch( aniKeyValueId ){
									case 2:
										value = obj_poly_simp.pos_z; break;
									case 8:
										value = obj_poly_simp.pixelop_kind; break;
									case 9:
										value = obj_poly_simp.pixelop_value; break;
									case 10:
										value = obj_poly_simp.pixelop_color; break;
									default:
										// Attributes 34 to 41 read vertex[0] to vertex[7], the x
										// and y of up to four vertices in turn.
										if(aniKeyValueId >= 34 && aniKeyValueId <= 41){
											value = obj_poly_simp.vertex[(aniKeyValueId - 34)]; break;
										}else{
											value = 0; break;
										}
								}

								break;

							case 17:
								obj_line_simp = (AniKeyObj_Line_Simp)obj;
								switch( aniKeyValueId ){
									case 2:
										value = obj_line_simp.pos_z; break;
									case 8:
										value = obj_line_simp.pixelop_kind; break;
									case 9:
										value = obj_line_simp.pixelop_value; break;
									case 10:
										value = obj_line_simp.pixelop_color; break;

									case 30:
										value = obj_line_simp.sx; break;
									case 31:
										value = obj_line_simp.sy; break;
									case 32:
										value = obj_line_simp.ex; break;
									case 33:
										value = obj_line_simp.ey; break;
									default:
										value = 0;
								}

								break;

							case 18:
								obj_text_simp = (AniKeyObj_Text_Simp)obj;
								switch( aniKeyValueId ){
									case 2:
										value = obj_text_simp.pos_z; break;
									case 8:
										value = obj_text_simp.pixelop_kind; break;
									case 9:
										value = obj_text_simp.pixelop_value; break;
									case 10:
										value = obj_text_simp.pixelop_color; break;

									case 42:
										value = obj_text_simp.textIndex; break;
									default:
										value = 0;
								}

								break;

							case 19:
								obj_container_simp = (AniKeyObj_Container_Simp)obj;
								switch( aniKeyValueId ){
									case 42:
										value = obj_container_simp.action_index; break;
									default:
										value = 0;
								}

								break;

							case 20:
								obj_container_simp_ex = (AniKeyObj_Container_Simp_Ex)obj;
								switch( aniKeyValueId ){
									case 42:
										value = obj_container_simp_ex.action_index; break;
									case 26:
										value = obj_container_simp_ex.camera_index; break;
									default:
										value = 0;
								}

								break;

							case 21:
								obj_camera_simp = (AniKeyObj_Camera_Simp)obj;
								switch( aniKeyValueId ){
									case 2:
										value = obj_camera_simp.pos_z; break;
									case 23:
										value = obj_camera_simp.clip_width; break;
									case 24:
										value = obj_camera_simp.clip_height; break;
									case 7:
										value = obj_camera_simp.visible; break;
									default:
										value = 0;
								}

								break;

							default:
								value = 0;
						}
				}
			}
			return value;
		}else{
			// Kinds 22 and above are full objects cast to AniKeyObj, which carry the transform
			// fields read in the common switch below.
			AniKeyObj anikeyObj = (AniKeyObj)obj;

			int value;
			AniKeyObj_Wrap obj_wrap;
			AniKeyObj_Wrap_Ex obj_wrap_ex;
			AniKeyObj_ViewRes obj_viewres;
			AniKeyObj_ViewRes_Clip obj_viewres_clip;
			AniKeyObj_ViewRes_Ex obj_viewres_ex;
			AniKeyObj_ViewRes_Ex_Clip obj_viewres_ex_clip;
			AniKeyObj_Rect obj_rect;
			AniKeyObj_Rect_Ex obj_rect_ex;
			AniKeyObj_Poly obj_poly;
			AniKeyObj_Poly_Ex obj_poly_ex;
			AniKeyObj_Line obj_line;
			AniKeyObj_Text obj_text;
			AniKeyObj_Text_Ex obj_text_ex;
			AniKeyObj_Container obj_container;
			AniKeyObj_Container_Ex obj_container_ex;
			AniKeyObj_Camera obj_camera;

			AniList aniList = KeyAniManager.getAniList_KeyValueAttr(anikeyObj, aniKeyValueId);
			if(aniList != null){
				value = getValue_AniList(aniList, frame, aniKeyValueId);
			}else{
				value = 0;
				// value starts at 0, so any attribute not matched below reads as 0. The common
				// switch covers the transform, visibility, pixel-op and anchor fields that every
				// full object has.
				switch( aniKeyValueId ){
					case 0:
						value = anikeyObj.pos_x; break;
					case 1:
						value = anikeyObj.pos_y; break;
					case 3:
						value = anikeyObj.scale_x; break;
					case 4:
						value = anikeyObj.scale_y; break;
					case 6:
						value = anikeyObj.rotate; break;
					case 7:
						value = anikeyObj.visible; break;
					case 8:
						value = anikeyObj.pixelop_kind; break;
					case 9:
						value = anikeyObj.pixelop_value; break;
					case 10:
						value = anikeyObj.pixelop_color; break;
					case 11:
						value = anikeyObj.anchor_x; break;
					case 12:
						value = anikeyObj.anchor_y; break;
					default:
						switch( anikeyObj.obj_kind ){

							case 22:
								obj_wrap = (AniKeyObj_Wrap)obj;
								switch( aniKeyValueId ){
									case 5:
										value = obj_wrap.flip; break;
									default:
										value = 0;
								}

								break;

							case 23:
								obj_wrap_ex = (AniKeyObj_Wrap_Ex)obj;
								switch( aniKeyValueId ){
									case 5:
										value = obj_wrap_ex.flip; break;
									default:
										value = 0;
								}

								break;

							case 24:
								obj_viewres = (AniKeyObj_ViewRes)obj;
								switch( aniKeyValueId ){
									case 2:
										value = obj_viewres.pos_z; break;
									case 5:
										value = obj_viewres.flip; break;
									case 42:
										value = obj_viewres.action_index; break;
									case 17:
										value = obj_viewres.img_index; break;
									case 18:
										value = obj_viewres.partImg_index; break;
									case 19:
										value = obj_viewres.pal_index; break;
									case 20:
										value = obj_viewres.alpha_index; break;
									default:
										value = 0;
								}

								break;

							case 25:
								obj_viewres_clip = (AniKeyObj_ViewRes_Clip)obj;
								switch( aniKeyValueId ){
									case 2:
										value = obj_viewres_clip.pos_z; break;
									case 5:
										value = obj_viewres_clip.flip; break;
									case 42:
										value = obj_viewres_clip.action_index; break;
									case 17:
										value = obj_viewres_clip.img_index; break;
									case 18:
										value = obj_viewres_clip.partImg_index; break;
									case 19:
										value = obj_viewres_clip.pal_index; break;
									case 20:
										value = obj_viewres_clip.alpha_index; break;
									case 21:
										value = obj_viewres_clip.clip_x; break;
									case 22:
										value = obj_viewres_clip.clip_y; break;
									case 23:
										value = obj_viewres_clip.clip_width; break;
									case 24:
										value = obj_viewres_clip.clip_height; break;
									default:
										value = 0;
								}

								break;

							case 26:
								obj_viewres_ex = (AniKeyObj_ViewRes_Ex)obj;
								switch( aniKeyValueId ){
									case 2:
										value = obj_viewres_ex.pos_z; break;
									case 5:
										value = obj_viewres_ex.flip; break;

									case 13:
										value = obj_viewres_ex.shear_x; break;
									case 14:
										value = obj_viewres_ex.shear_y; break;
									case 15:
										value = obj_viewres_ex.perspect_h; break;
									case 16:
										value = obj_viewres_ex.perspect_v; break;

									case 42:
										value = obj_viewres_ex.action_index; break;
									case 17:
										value = obj_viewres_ex.img_index; break;
									case 18:
										value = obj_viewres_ex.partImg_index; break;
									case 19:
										value = obj_viewres_ex.pal_index; break;
									case 20:
										value = obj_viewres_ex.alpha_index; break;
									default:
										value = 0;
								}

								break;

							case 27:
								obj_viewres_ex_clip = (AniKeyObj_ViewRes_Ex_Clip)obj;
								switch( aniKeyValueId ){
									case 2:
										value = obj_viewres_ex_clip.pos_z; break;
									case 5:
										value = obj_viewres_ex_clip.flip; break;

									case 13:
										value = obj_viewres_ex_clip.shear_x; break;
									case 14:
										value = obj_viewres_ex_clip.shear_y; break;
									case 15:
										value = obj_viewres_ex_clip.perspect_h; break;
									case 16:
										value = obj_viewres_ex_clip.perspect_v; break;

									case 42:
										value = obj_viewres_ex_clip.action_index; break;
									case 17:
										value = obj_viewres_ex_clip.img_index; break;
									case 18:
										value = obj_viewres_ex_clip.partImg_index; break;
									case 19:
										value = obj_viewres_ex_clip.pal_index; break;
									case 20:
										value = obj_viewres_ex_clip.alpha_index; break;
									case 21:
										value = obj_viewres_ex_clip.clip_x; break;
									case 22:
										value = obj_viewres_ex_clip.clip_y; break;
									case 23:
										value = obj_viewres_ex_clip.clip_width; break;
									case 24:
										value = obj_viewres_ex_clip.clip_height; break;
									default:
										value = 0;
								}

								break;

							case 28:
								obj_rect = (AniKeyObj_Rect)obj;
								switch( aniKeyValueId ){
									case 2:
										value = obj_rect.pos_z; break;
									case 25:
										value = obj_rect.depth; break;
									case 26:
										value = obj_rect.cornerRound; break;

									case 27:
										value = obj_rect.pixel2_kind; break;
									case 28:
										value = obj_rect.pixel2_value; break;
									case 29:
										value = obj_rect.pixel2_color; break;
									default:
										value = 0;
								}

								break;

							case 29:
								obj_rect_ex = (AniKeyObj_Rect_Ex)obj;
								switch( aniKeyValueId ){
									case 2:
										value = obj_rect_ex.pos_z; break;
									case 25:
										value = obj_rect_ex.depth; break;
									case 26:
										value = obj_rect_ex.cornerRound; break;

									case 27:
										value = obj_rect_ex.pixel2_kind; break;
									case 28:
										value = obj_rect_ex.pixel2_value; break;
									case 29:
										value = obj_rect_ex.pixel2_color; break;

									case 5:
										value = obj_rect_ex.flip; break;

									case 13:
										value = obj_rect_ex.shear_x; break;
									case 14:
										value = obj_rect_ex.shear_y; break;
									case 15:
										value = obj_rect_ex.perspect_h; break;
									case 16:
										value = obj_rect_ex.perspect_v; break;
									default:
										value = 0;
								}

								break;

							case 30:
								obj_poly = (AniKeyObj_Poly)obj;
								switch( aniKeyValueId ){
									case 2:
										value = obj_poly.pos_z; break;

									case 27:
										value = obj_poly.pixel2_kind; break;
									case 28:
										value = obj_poly.pixel2_value; break;
									case 29:
										value = obj_poly.pixel2_color; break;

									default:
										// Vertex attributes 34 to 41 map onto vertex indices 0 to
										// 7 in x, y order.
										if(aniKeyValueId >= 34 && aniKeyValueId <= 41){
											value = obj_poly.vertex[(aniKeyValueId - 34)];
										}else{
											value = 0;
										}
								}

								break;

							case 31:
								obj_poly_ex = (AniKeyObj_Poly_Ex)obj;
								switch( aniKeyValueId ){
									case 2:
										value = obj_poly_ex.pos_z; break;

									case 27:
										value = obj_poly_ex.pixel2_kind; break;
									case 28:
										value = obj_poly_ex.pixel2_value; break;
									case 29:
										value = obj_poly_ex.pixel2_color; break;

									case 5:
										value = obj_poly_ex.flip; break;

									case 13:
										value = obj_poly_ex.shear_x; break;
									case 14:
										value = obj_poly_ex.shear_y; break;
									case 15:
										value = obj_poly_ex.perspect_h; break;
									case 16:
										value = obj_poly_ex.perspect_v; break;
									default:
										if(aniKeyValueId >= 34 && aniKeyValueId <= 41){
											value = obj_poly_ex.vertex[(aniKeyValueId - 34)];
										}else{
											value = 0;
										}
								}

								break;

							case 32:
								obj_line = (AniKeyObj_Line)obj;
								switch( aniKeyValueId ){
									case 2:
										value = obj_line.pos_z; break;
									case 25:
										value = obj_line.depth; break;

									case 30:
										value = obj_line.sx; break;
									case 31:
										value = obj_line.sy; break;
									case 32:
										value = obj_line.ex; break;
									case 33:
										value = obj_line.ey; break;
									default:
										value = 0;
								}

								break;

							case 33:
								obj_text = (AniKeyObj_Text)obj;
								switch( aniKeyValueId ){
									case 2:
										value = obj_text.pos_z; break;

									case 19:
										value = obj_text.fontHeight; break;
									case 20:
										value = obj_text.fontStyle; break;

									case 42:
										value = obj_text.textIndex; break;

									default:
										value = 0;
								}

								break;

							case 34:
								obj_text_ex = (AniKeyObj_Text_Ex)obj;
								switch( aniKeyValueId ){
									case 2:
										value = obj_text_ex.pos_z; break;

									case 19:
										value = obj_text_ex.fontHeight; break;
									case 20:
										value = obj_text_ex.fontStyle; break;

									case 30:
										value = obj_text_ex.wordStart; break;
									case 31:
										value = obj_text_ex.wordLen; break;

									case 42:
										value = obj_text_ex.textIndex; break;

									default:
										value = 0;
								}

								break;

							case 35:
								obj_container = (AniKeyObj_Container)obj;
								switch( aniKeyValueId ){
									case 42:
										value = obj_container.action_index; break;
									default:
										value = 0;
								}

								break;

							case 36:
								obj_container_ex = (AniKeyObj_Container_Ex)obj;
								switch( aniKeyValueId ){
									case 42:
										value = obj_container_ex.action_index; break;
									case 26:
										value = obj_container_ex.camera_index; break;
									default:
										value = 0;
								}

								break;

							case 37:
								obj_camera = (AniKeyObj_Camera)obj;
								switch( aniKeyValueId ){
									case 2:
										value = obj_camera.pos_z; break;

									case 23:
										value = obj_camera.clip_width; break;
									case 24:
										value = obj_camera.clip_height; break;
									default:
										value = 0;
								}

								break;

							default:
								value = 0;
						}
				}
			}
			return value;
		}
	}

	/**
	 * Returns the key list that animates the given attribute of a key object and
	 * stores the attribute's current value in storeAttrValue. Returns null when
	 * the object kind has no such attribute.
	 */
	public static AniList getAniList_KeyValueAttr( AniKeyObj_Base keyObj, int keyAttribute ) {
		// 0x16 is 22. Lightweight kinds (below 22) are cast to AniKeyObj_Simp and full kinds to
		// AniKeyObj, and each branch maps the attribute to the list that animates it. Every
		// non-null return first stores the attribute's stored field in storeAttrValue, so
		// interpolation has a value to ramp from before the first key.
		if( keyObj.obj_kind < 0x16 ) {
			AniKeyObj_Simp simpObj = (AniKeyObj_Simp)keyObj;
			// Recorded before the attribute is checked, so even a null return leaves storeKeyStart
			// updated. getValue_KeyValueAttr answers kinds below 9 itself, so only kinds 9 to 21
			// reach this cast from there.
			storeKeyStart = simpObj.key_start;

			if( keyAttribute == 0 ) {
				storeAttrValue = simpObj.pos_x;
				// x and y share list_pos; getValue_AniList later chooses which coordinate to read
				// from the attribute code, while storeAttrValue differs by axis.
				return simpObj.list_pos;
			} else if( keyAttribute == 1 ) {
				storeAttrValue = simpObj.pos_y;
				return simpObj.list_pos;
			}

			switch( keyObj.obj_kind ) {
			// Lightweight wraps key no flip here; only their sound (47, 48), speech (30, 31) and
			// script (45, 46) lists are keyed, with two attribute codes per list.
			case 9:
				AniKeyObj_Wrap_Simp wrapSimpObj = (AniKeyObj_Wrap_Simp)simpObj;
				{
					switch( keyAttribute ) {
					case 47:
					case 48:
						// Sound, speech and script lists have no stored field, so storeAttrValue
						// is set to -1 for them, the same as the no-code result of
						// int_script_tick.
						storeAttrValue = -1;
						return wrapSimpObj.list_sound;
					}
				}
				break;

			case 10:
				AniKeyObj_Wrap_Simp_Ex wrapSimpExObj = (AniKeyObj_Wrap_Simp_Ex)simpObj;
				{
					switch( keyAttribute ) {
					case 30:
					case 31:
						storeAttrValue = -1;
						return wrapSimpExObj.list_speech;

					case 45:
					case 46:
						storeAttrValue = -1;
						return wrapSimpExObj.list_script;

					case 47:
					case 48:
						storeAttrValue = -1;
						return wrapSimpExObj.list_sound;
					}
				}
				break;

			case 11:
				AniKeyObj_ViewRes_Simp viewResSimpObj = (AniKeyObj_ViewRes_Simp)simpObj;
				{
					switch( keyAttribute ) {
					// Kinds 11 and 12 key only their pixel settings; image indices, flip and clip
					// stay stored.
					case 8:
						storeAttrValue = viewResSimpObj.pixel_kind;
						return viewResSimpObj.list_pixelOp_kind;
					case 9:
						storeAttrValue = viewResSimpObj.pixel_value;
						return viewResSimpObj.list_pixelOp_value;
					case 10:
						storeAttrValue = viewResSimpObj.pixel_color;
						return viewResSimpObj.list_pixelOp_color;
					}
				}
				break;

			case 12:
				AniKeyObj_ViewRes_Simp_Clip viewResSimpClipObj = (AniKeyObj_ViewRes_Simp_Clip)simpObj;
				{
					switch( keyAttribute ) {
					case 8:
						storeAttrValue = viewResSimpClipObj.pixel_kind;
						return viewResSimpClipObj.list_pixelOp_kind;
					case 9:
						storeAttrValue = viewResSimpClipObj.pixel_value;
						return viewResSimpClipObj.list_pixelOp_value;
					case 10:
						storeAttrValue = viewResSimpClipObj.pixel_color;
						return viewResSimpClipObj.list_pixelOp_color;
					}
				}
				break;

			case 13:
				AniKeyObj_ViewRes_Simp_Ex viewResSimpExObj = (AniKeyObj_ViewRes_Simp_Ex)simpObj;
				{
					switch( keyAttribute ) {
					case 8:
						storeAttrValue = viewResSimpExObj.pixel_kind;
						return viewResSimpExObj.list_pixelOp_kind;
					case 9:
						storeAttrValue = viewResSimpExObj.pixel_value;
						return viewResSimpExObj.list_pixelOp_value;
					case 10:
						storeAttrValue = viewResSimpExObj.pixel_color;
						return viewResSimpExObj.list_pixelOp_color;

					// Kind 13 also keys image, part, palette, alpha and action indices and flip;
					// these are read as step values by getValue_AniList.
					case 17:
						storeAttrValue = viewResSimpExObj.img_index;
						return viewResSimpExObj.list_imgIndex;
					case 18:
						storeAttrValue = viewResSimpExObj.partImg_index;
						return viewResSimpExObj.list_imgPartIndex;
					case 19:
						storeAttrValue = viewResSimpExObj.pal_index;
						return viewResSimpExObj.list_paletteIndex;
					case 20:
						storeAttrValue = viewResSimpExObj.alpha_index;
						return viewResSimpExObj.list_alphaIndex;

					case 42:
						storeAttrValue = viewResSimpExObj.action_index;
						return viewResSimpExObj.list_actionIndex;

					case 5:
						storeAttrValue = viewResSimpExObj.flip;
						return viewResSimpExObj.list_flip;
					}
				}
				break;

			case 14:
				AniKeyObj_ViewRes_Simp_Ex_Clip viewResSimpExClipObj = (AniKeyObj_ViewRes_Simp_Ex_Clip)simpObj;
				{
					switch( keyAttribute ) {
					case 8:
						storeAttrValue = viewResSimpExClipObj.pixel_kind;
						return viewResSimpExClipObj.list_pixelOp_kind;
					case 9:
						storeAttrValue = viewResSimpExClipObj.pixel_value;
						return viewResSimpExClipObj.list_pixelOp_value;
					case 10:
						storeAttrValue = viewResSimpExClipObj.pixel_color;
						return viewResSimpExClipObj.list_pixelOp_color;

					case 17:
						storeAttrValue = viewResSimpExClipObj.img_index;
						return viewResSimpExClipObj.list_imgIndex;
					case 18:
						storeAttrValue = viewResSimpExClipObj.partImg_index;
						return viewResSimpExClipObj.list_imgPartIndex;
					case 19:
						storeAttrValue = viewResSimpExClipObj.pal_index;
						return viewResSimpExClipObj.list_paletteIndex;
					case 20:
						storeAttrValue = viewResSimpExClipObj.alpha_index;
						return viewResSimpExClipObj.list_alphaIndex;
					case 21:
						storeAttrValue = viewResSimpExClipObj.clip_x;
						return viewResSimpExClipObj.list_clip_xy;
					case 22:
						storeAttrValue = viewResSimpExClipObj.clip_y;
						return viewResSimpExClipObj.list_clip_xy;
					case 23:
						storeAttrValue = viewResSimpExClipObj.clip_width;
						return viewResSimpExClipObj.list_clip_wh;
					case 24:
						storeAttrValue = viewResSimpExClipObj.clip_height;
						return viewResSimpExClipObj.list_clip_wh;

					case 42:
						storeAttrValue = viewResSimpExClipObj.action_index;
						return viewResSimpExClipObj.list_actionIndex;

					case 5:
						storeAttrValue = viewResSimpExClipObj.flip;
						return viewResSimpExClipObj.list_flip;
					}
				}
				break;

			case 15:
				AniKeyObj_Rect_Simp rectSimpObj = (AniKeyObj_Rect_Simp)simpObj;
				{
					switch( keyAttribute ) {
					case 3:
						storeAttrValue = rectSimpObj.scale_x;
						return rectSimpObj.list_scale;
					case 4:
						storeAttrValue = rectSimpObj.scale_y;
						return rectSimpObj.list_scale;

					case 8:
						storeAttrValue = rectSimpObj.pixelop_kind;
						return rectSimpObj.list_pixelOp_kind;
					case 9:
						storeAttrValue = rectSimpObj.pixelop_value;
						return rectSimpObj.list_pixelOp_value;
					case 10:
						storeAttrValue = rectSimpObj.pixelop_color;
						return rectSimpObj.list_pixelOp_color;
					}
				}
				break;

			case 16:
				AniKeyObj_Poly_Simp polySimpObj = (AniKeyObj_Poly_Simp)simpObj;
				{
					switch( keyAttribute ) {
					case 34:
					case 35:
					case 36:
					case 37:
					case 38:
					case 39:
					case 40:
					case 41: // vertex
					{
						// Attributes 34 to 41 map to vertex fields 0 to 7, and each vertex's x and
						// y share one position list. Attribute 37 gives modulus 3, so
						// storeAttrValue is vertex[3] and the list is list_vertex[1].
						int modulus = ( keyAttribute - 34 );
						storeAttrValue = polySimpObj.vertex[modulus];
						return polySimpObj.list_vertex[modulus >> 1];
					}

					case 8:
						storeAttrValue = polySimpObj.pixelop_kind;
						return polySimpObj.list_pixelOp_kind;
					case 9:
						storeAttrValue = polySimpObj.pixelop_value;
						return polySimpObj.list_pixelOp_value;
					case 10:
						storeAttrValue = polySimpObj.pixelop_color;
						return polySimpObj.list_pixelOp_color;
					}
				}
				break;

			case 17:
				AniKeyObj_Line_Simp lineSimpObj = (AniKeyObj_Line_Simp)simpObj;
				{
					switch( keyAttribute ) {
					case 30:
						storeAttrValue = lineSimpObj.sx;
						return lineSimpObj.list_point_1;
					case 31:
						storeAttrValue = lineSimpObj.sy;
						return lineSimpObj.list_point_1;
					case 32:
						storeAttrValue = lineSimpObj.ex;
						return lineSimpObj.list_point_2;
					case 33:
						storeAttrValue = lineSimpObj.ey;
						return lineSimpObj.list_point_2;
					}
				}
				break;

			case 18:
				AniKeyObj_Text_Simp textSimpObj = (AniKeyObj_Text_Simp)simpObj;
				{
					switch( keyAttribute ) {
					case 42:
						storeAttrValue = textSimpObj.textIndex;
						return textSimpObj.list_textIndex;
					}
				}
				break;

			case 19:
				AniKeyObj_Container_Simp containerSimpObj = (AniKeyObj_Container_Simp)simpObj;
				{
					switch( keyAttribute ) {
					case 42:
						storeAttrValue = containerSimpObj.action_index;
						return containerSimpObj.list_action;
					}
				}
				break;

			case 20:
				AniKeyObj_Container_Simp_Ex containerSimpExObj = (AniKeyObj_Container_Simp_Ex)simpObj;
				{
					switch( keyAttribute ) {
					case 42:
						storeAttrValue = containerSimpExObj.action_index;
						return containerSimpExObj.list_action;
					case 26:
						storeAttrValue = containerSimpExObj.camera_index;
						return containerSimpExObj.list_camera;
					case 45:
						storeAttrValue = -1;
						return containerSimpExObj.list_script;
					}
				}
				break;

			case 21:
				AniKeyObj_Camera_Simp cameraSimpObj = (AniKeyObj_Camera_Simp)simpObj;
				{
					switch( keyAttribute ) {
					// Lightweight cameras key only their z position; position comes from list_pos
					// above.
					case 2:
						storeAttrValue = cameraSimpObj.pos_z;
						return cameraSimpObj.list_zPos;
					}
				}
				break;
			}

		} else {
			// Full objects are cast to AniKeyObj, the type that carries the common lists.
			AniKeyObj keyObject = (AniKeyObj)keyObj;

			// Transform, visibility, pixel-op and anchor lists exist on every full object, so they
			// are resolved before the kind switch. Scale x and y share list_scale.
			switch( keyAttribute ) {
			case 0:
				storeAttrValue = keyObject.pos_x;
				return keyObject.list_pos;
			case 1:
				storeAttrValue = keyObject.pos_y;
				return keyObject.list_pos;

			case 3:
				storeAttrValue = keyObject.scale_x;
				return keyObject.list_scale;
			case 4:
				storeAttrValue = keyObject.scale_y;
				return keyObject.list_scale;

			case 6:
				storeAttrValue = keyObject.rotate;
				return keyObject.list_rotate;

			case 7:
				storeAttrValue = keyObject.visible;
				return keyObject.list_visible;

			case 8:
				storeAttrValue = keyObject.pixelop_kind;
				return keyObject.list_pixelOp_kind;
			case 9:
				storeAttrValue = keyObject.pixelop_value;
				return keyObject.list_pixelOp_value;
			case 10:
				storeAttrValue = keyObject.pixelop_color;
				return keyObject.list_pixelOp_color;

			case 11:
				storeAttrValue = keyObject.anchor_x;
				return keyObject.list_anchor_x;
			case 12:
				storeAttrValue = keyObject.anchor_y;
				return keyObject.list_anchor_y;
			}

			switch( keyObj.obj_kind ) {
			// Full wraps key their flip as well as the sound, speech and script lists of the
			// lightweight wraps.
			case 0x16: // 22
				AniKeyObj_Wrap wrapObj = (AniKeyObj_Wrap)keyObject;
				{
					switch( keyAttribute ) {
					case 5:
						storeAttrValue = wrapObj.flip;
						return wrapObj.list_flip;

					case 47:
					case 48:
						storeAttrValue = -1;
						return wrapObj.list_sound;
					}
				}
				break;

			case 0x17: // 23
				AniKeyObj_Wrap_Ex wrapExObj = (AniKeyObj_Wrap_Ex)keyObject;
				{
					switch( keyAttribute ) {
					case 5:
						storeAttrValue = wrapExObj.flip;
						return wrapExObj.list_flip;

					case 30:
					case 31:
						storeAttrValue = -1;
						return wrapExObj.list_speech;

					case 45:
					case 46:
						storeAttrValue = -1;
						return wrapExObj.list_script;
					case 47:
					case 48:
						storeAttrValue = -1;
						return wrapExObj.list_sound;
					}
				}
				break;

			case 0x18: // 24
				AniKeyObj_ViewRes viewResObj = (AniKeyObj_ViewRes)keyObject;
				{
					switch( keyAttribute ) {
					case 2:
						storeAttrValue = viewResObj.pos_z;
						return viewResObj.list_zPos;
					case 42:
						storeAttrValue = viewResObj.action_index;
						return viewResObj.list_actionIndex;
					}
				}
				break;

			case 0x19: // 25
				AniKeyObj_ViewRes_Clip viewResClipObj = (AniKeyObj_ViewRes_Clip)keyObject;
				{
					switch( keyAttribute ) {
					case 2:
						storeAttrValue = viewResClipObj.pos_z;
						return viewResClipObj.list_zPos;
					case 42:
						storeAttrValue = viewResClipObj.action_index;
						return viewResClipObj.list_actionIndex;
					}
				}
				break;

			case 0x1A: // 26
				AniKeyObj_ViewRes_Ex viewResExObj = (AniKeyObj_ViewRes_Ex)keyObject;
				{
					switch( keyAttribute ) {
					case 2:
						storeAttrValue = viewResExObj.pos_z;
						return viewResExObj.list_zPos;

					case 13:
						storeAttrValue = viewResExObj.shear_x;
						return viewResExObj.list_shear_x;
					case 14:
						storeAttrValue = viewResExObj.shear_y;
						return viewResExObj.list_shear_y;

					case 15:
						storeAttrValue = viewResExObj.perspect_h;
						return viewResExObj.list_perspect_h;
					case 16:
						storeAttrValue = viewResExObj.perspect_v;
						return viewResExObj.list_perspect_v;

					case 17:
						storeAttrValue = viewResExObj.img_index;
						return viewResExObj.list_imgIndex;
					case 18:
						storeAttrValue = viewResExObj.partImg_index;
						return viewResExObj.list_imgPartIndex;
					case 19:
						storeAttrValue = viewResExObj.pal_index;
						return viewResExObj.list_paletteIndex;
					case 20:
						storeAttrValue = viewResExObj.alpha_index;
						return viewResExObj.list_alphaIndex;

					case 42:
						storeAttrValue = viewResExObj.action_index;
						return viewResExObj.list_actionIndex;

					case 5:
						storeAttrValue = viewResExObj.flip;
						return viewResExObj.list_flip;
					}
				}
				break;

			case 0x1B: // 27
				AniKeyObj_ViewRes_Ex_Clip viewResExClipObj = (AniKeyObj_ViewRes_Ex_Clip)keyObject;
				{
					switch( keyAttribute ) {
					case 2:
						storeAttrValue = viewResExClipObj.pos_z;
						return viewResExClipObj.list_zPos;

					case 13:
						storeAttrValue = viewResExClipObj.shear_x;
						return viewResExClipObj.list_shear_x;
					case 14:
						storeAttrValue = viewResExClipObj.shear_y;
						return viewResExClipObj.list_shear_y;

					case 15:
						storeAttrValue = viewResExClipObj.perspect_h;
						return viewResExClipObj.list_perspect_h;
					case 16:
						storeAttrValue = viewResExClipObj.perspect_v;
						return viewResExClipObj.list_perspect_v;

					case 17:
						storeAttrValue = viewResExClipObj.img_index;
						return viewResExClipObj.list_imgIndex;
					case 18:
						storeAttrValue = viewResExClipObj.partImg_index;
						return viewResExClipObj.list_imgPartIndex;
					case 19:
						storeAttrValue = viewResExClipObj.pal_index;
						return viewResExClipObj.list_paletteIndex;
					case 20:
						storeAttrValue = viewResExClipObj.alpha_index;
						return viewResExClipObj.list_alphaIndex;
					case 21:
						storeAttrValue = viewResExClipObj.clip_x;
						return viewResExClipObj.list_clip_xy;
					case 22:
						storeAttrValue = viewResExClipObj.clip_y;
						return viewResExClipObj.list_clip_xy;
					case 23:
						storeAttrValue = viewResExClipObj.clip_width;
						return viewResExClipObj.list_clip_wh;
					case 24:
						storeAttrValue = viewResExClipObj.clip_height;
						return viewResExClipObj.list_clip_wh;

					case 42:
						storeAttrValue = viewResExClipObj.action_index;
						return viewResExClipObj.list_actionIndex;

					case 5:
						storeAttrValue = viewResExClipObj.flip;
						return viewResExClipObj.list_flip;
					}
				}
				break;

			case 0x1C: // 28
				AniKeyObj_Rect rectObj = (AniKeyObj_Rect)keyObject;
				{
					switch( keyAttribute ) {
					case 2:
						storeAttrValue = rectObj.pos_z;
						return rectObj.list_zPos;
					// Kind 28 keys z, depth and corner rounding. Its second pixel op (27 to 29)
					// has no list here, so reads fall back to the stored fields.
					case 25:
						storeAttrValue = rectObj.depth;
						return rectObj.list_depth;

					case 26:
						storeAttrValue = rectObj.cornerRound;
						return rectObj.list_cRound;
					}
				}
				break;

			case 0x1D: // 29
				AniKeyObj_Rect_Ex rectExObj = (AniKeyObj_Rect_Ex)keyObject;
				{
					switch( keyAttribute ) {
					case 2:
						storeAttrValue = rectExObj.pos_z;
						return rectExObj.list_zPos;
					case 25:
						storeAttrValue = rectExObj.depth;
						return rectExObj.list_depth;

					case 13:
						storeAttrValue = rectExObj.shear_x;
						return rectExObj.list_shear_x;
					case 14:
						storeAttrValue = rectExObj.shear_y;
						return rectExObj.list_shear_y;

					case 15:
						storeAttrValue = rectExObj.perspect_h;
						return rectExObj.list_perspect_h;
					case 16:
						storeAttrValue = rectExObj.perspect_v;
						return rectExObj.list_perspect_v;

					case 5:
						storeAttrValue = rectExObj.flip;
						return rectExObj.list_flip;

					case 26:
						storeAttrValue = rectExObj.cornerRound;
						return rectExObj.list_cRound;

					case 27:
						storeAttrValue = rectExObj.pixel2_kind;
						return rectExObj.list_pixel2_kind;
					case 28:
						storeAttrValue = rectExObj.pixel2_value;
						return rectExObj.list_pixel2_value;
					case 29:
						storeAttrValue = rectExObj.pixel2_color;
						return rectExObj.list_pixel2_color;
					}
				}
				break;

			case 0x1E: // 30
				AniKeyObj_Poly polyObj = (AniKeyObj_Poly)keyObject;
				{
					switch( keyAttribute ) {
					case 2:
						storeAttrValue = polyObj.pos_z;
						return polyObj.list_zPos;

					case 34:
					case 35:
					case 36:
					case 37:
					case 38:
					case 39:
					case 40:
					case 41: // vertex
					{
						int modulus = ( keyAttribute - 34 );
						storeAttrValue = polyObj.vertex[modulus];
						return polyObj.list_vertex[modulus >> 1];
					}
					}
				}
				break;

			case 0x1F: // 31
				AniKeyObj_Poly_Ex polyExObj = (AniKeyObj_Poly_Ex)keyObject;
				{
					switch( keyAttribute ) {
					case 2:
						storeAttrValue = polyExObj.pos_z;
						return polyExObj.list_zPos;

					case 13:
						storeAttrValue = polyExObj.shear_x;
						return polyExObj.list_shear_x;
					case 14:
						storeAttrValue = polyExObj.shear_y;
						return polyExObj.list_shear_y;

					case 15:
						storeAttrValue = polyExObj.perspect_h;
						return polyExObj.list_perspect_h;
					case 16:
						storeAttrValue = polyExObj.perspect_v;
						return polyExObj.list_perspect_v;

					case 5:
						storeAttrValue = polyExObj.flip;
						return polyExObj.list_flip;

					case 34:
					case 35:
					case 36:
					case 37:
					case 38:
					case 39:
					case 40:
					case 41: // vertex
					{
						int modulus = ( keyAttribute - 34 );
						storeAttrValue = polyExObj.vertex[modulus];
						return polyExObj.list_vertex[modulus >> 1];
					}

					case 27:
						storeAttrValue = polyExObj.pixel2_kind;
						return polyExObj.list_pixel2_kind;
					case 28:
						storeAttrValue = polyExObj.pixel2_value;
						return polyExObj.list_pixel2_value;
					case 29:
						storeAttrValue = polyExObj.pixel2_color;
						return polyExObj.list_pixel2_color;
					}
				}
				break;

			case 0x20: // 32
				AniKeyObj_Line lineObj = (AniKeyObj_Line)keyObject;
				{
					switch( keyAttribute ) {
					case 2:
						storeAttrValue = lineObj.pos_z;
						return lineObj.list_zPos;

					case 25:
						storeAttrValue = lineObj.depth;
						return lineObj.list_depth;

					case 30:
						storeAttrValue = lineObj.sx;
						return lineObj.list_point_1;
					case 31:
						storeAttrValue = lineObj.sy;
						return lineObj.list_point_1;
					case 32:
						storeAttrValue = lineObj.ex;
						return lineObj.list_point_2;
					case 33:
						storeAttrValue = lineObj.ey;
						return lineObj.list_point_2;
					}
				}
				break;

			case 0x21: // 33
				AniKeyObj_Text textObj = (AniKeyObj_Text)keyObject;
				{
					switch( keyAttribute ) {
					case 2:
						storeAttrValue = textObj.pos_z;
						return textObj.list_zPos;

					case 42:
						storeAttrValue = textObj.textIndex;
						return textObj.list_textIndex;
					}
				}
				break;

			case 0x22: // 34
				AniKeyObj_Text_Ex textExObj = (AniKeyObj_Text_Ex)keyObject;
				{
					switch( keyAttribute ) {
					case 2:
						storeAttrValue = textExObj.pos_z;
						return textExObj.list_zPos;

					case 42:
						storeAttrValue = textExObj.textIndex;
						return textExObj.list_textIndex;

					case 19:
						storeAttrValue = textExObj.fontHeight;
						return textExObj.list_fontHeight;
					case 20:
						storeAttrValue = textExObj.fontStyle;
						return textExObj.list_fontStyle;

					// Word start and length share list_wordRange, read as its x and y.
					case 30:
						storeAttrValue = textExObj.wordStart;
						return textExObj.list_wordRange;
					case 31:
						storeAttrValue = textExObj.wordLen;
						return textExObj.list_wordRange;
					}
				}
				break;

			case 0x23: // 35
				AniKeyObj_Container containerObj = (AniKeyObj_Container)keyObject;
				{
					switch( keyAttribute ) {
					case 42:
						storeAttrValue = containerObj.action_index;
						return containerObj.list_action;
					}
				}
				break;

			case 0x24: // 36
				AniKeyObj_Container_Ex containerExObj = (AniKeyObj_Container_Ex)keyObject;
				{
					switch( keyAttribute ) {
					case 42:
						storeAttrValue = containerExObj.action_index;
						return containerExObj.list_action;

					case 26:
						storeAttrValue = containerExObj.camera_index;
						return containerExObj.list_camera;

					case 45:
						storeAttrValue = -1;
						return containerExObj.list_script;
					}
				}
				break;

			case 0x25: // 37
				AniKeyObj_Camera cameraObj = (AniKeyObj_Camera)keyObject;
				{
					switch( keyAttribute ) {
					case 2:
						storeAttrValue = cameraObj.pos_z;
						return cameraObj.list_zPos;

					case 23:
						storeAttrValue = cameraObj.clip_width;
						return cameraObj.list_clip_wh;
					case 24:
						storeAttrValue = cameraObj.clip_height;
						return cameraObj.list_clip_wh;
					}
				}
				break;
			}
		}

		// Null means the attribute is not keyed for this kind; getValue_KeyValueAttr then falls
		// back to the stored field.
		return null;
	}

	/**************************************************************************
     *动画关键帧对象---外部设置其某个数值类型参数接口变量
     *动画关键帧的各个子类型对象的设置参数接口
     *viewResObj:	动画关键帧对象指针
     *value_kind:	要修改的值的属性索引---AniKey_Value_Attr
     *pos_x:			输入的参数值
     *********************************************************************************/
    public static void setValue_KeyValueAttr(AniKeyObj_Base viewResObj, int value_kind, int pos_x)
    {
    	// lightweight object kinds (below 22)
    	if(viewResObj.obj_kind < 22)
    	{
	    	// Sets the stored field behind an attribute. A key list, when present, still decides
	    	// the value read back through getValue_KeyValueAttr. Common attributes are handled
	    	// first, and then the kind decides the cast.
	    	switch(value_kind)
	    	{
	    	case 0:
	    		viewResObj.pos_x = pos_x;
	    		return;
	    	case 1:
	    		viewResObj.pos_y = pos_x;
	    		return;
	    	case 11:
	    		// Narrowing casts keep only the low bits: a (short) store of 40000 reads back as
	    		// -25536, and a (byte) store of 200 as -56. Attributes the kind doesn't have are
	    		// ignored without error.
	    		viewResObj.anchor_x = (short)pos_x;
	    		return;
	    	case 12:
	    		viewResObj.anchor_y = (short)pos_x;
	    		return;
	    	}
	    	switch(viewResObj.obj_kind)
	    	{
	    	case 0:
	    		switch(value_kind)
	    		{
	    		case 5:
	    			((AniKeyObj_Wrap_Base)viewResObj).flip = (byte)pos_x;
	    			return;
	    		}
	    		break;
	    	case 1:
	    	{
	    		AniKeyObj_ViewRes_Base resObj = (AniKeyObj_ViewRes_Base)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 2:
	    			resObj.pos_z = pos_x;
	    			return;
	    		case 5:
	    			resObj.flip = (byte)pos_x;
	    			return;
	    		case 42:
	    			resObj.action_index = (byte)pos_x;
	    			return;
	    		case 17:
	    			resObj.img_index = (byte)pos_x;
	    			return;
	    		case 18:
	    			resObj.partImg_index = (short)pos_x;
	    			return;
	    		case 19:
	    			resObj.pal_index = (byte)pos_x;
	    			return;
	    		}
	    		break;
	    	}
	    	case 2:
	    	{
	    		AniKeyObj_ViewRes_Base_Clip clipObj = (AniKeyObj_ViewRes_Base_Clip)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 2:
	    			clipObj.pos_z = pos_x;
	    			return;
	    		case 5:
	    			clipObj.flip = (byte)pos_x;
	    			return;
	    		case 42:
	    			clipObj.action_index = (byte)pos_x;
	    			return;
	    		case 17:
	    			clipObj.img_index = (byte)pos_x;
	    			return;
	    		case 18:
	    			clipObj.partImg_index = (short)pos_x;
	    			return;
	    		case 19:
	    			clipObj.pal_index = (byte)pos_x;
	    			return;
	    		case 21:
	    			clipObj.clip_x = (short)pos_x;
	    			return;
	    		case 22:
	    			clipObj.clip_y = (short)pos_x;
	    			return;
	    		case 23:
	    			clipObj.clip_width = (short)pos_x;
	    			return;
	    		case 24:
	    			clipObj.clip_height = (short)pos_x;
	    			return;
	    		}
	    		break;
	    	}
	    	case 3:
	    	{
	    		AniKeyObj_Rect_Base rectObj = (AniKeyObj_Rect_Base)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 2:
	    			rectObj.pos_z = pos_x;
	    			return;
	    		case 3:
	    			rectObj.scale_x = (short)pos_x;
	    			return;
	    		case 4:
	    			rectObj.scale_y = (short)pos_x;
	    			return;
	    		case 8:
	    			rectObj.pixelop_kind = (byte)pos_x;
	    			return;
	    		case 9:
	    			rectObj.pixelop_value = (byte)pos_x;
	    			return;
	    		case 10:
	    			rectObj.pixelop_color = pos_x;
	    			return;
	    		}
	    		break;
	    	}
	    	case 4:
	    	{
	    		AniKeyObj_Poly_Base polyObj = (AniKeyObj_Poly_Base)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 2:
	    			polyObj.pos_z = pos_x;
	    			return;
	    		case 8:
	    			polyObj.pixelop_kind = (byte)pos_x;
	    			return;
	    		case 9:
	    			polyObj.pixelop_value = (byte)pos_x;
	    			return;
	    		case 10:
	    			polyObj.pixelop_color = pos_x;
	    			return;
	    		case 34:
	    		case 35:
	    		case 36:
	    		case 37:
	    		case 38:
	    		case 39:
	    		case 40:
	    		case 41:
	    			// Attribute 34 + i writes vertex[i], so 34 to 41 cover the x and y of four
	    			// vertices.
	    			polyObj.vertex[value_kind - 34] = (short)pos_x;
	    			return;
	    		}
	    		break;
	    	}
	    	case 5:
	    	{
	    		AniKeyObj_Line_Base lineObj = (AniKeyObj_Line_Base)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 2:
	    			lineObj.pos_z = pos_x;
	    			return;
	    		case 8:
	    			lineObj.pixelop_kind = (byte)pos_x;
	    			return;
	    		case 9:
	    			lineObj.pixelop_value = (byte)pos_x;
	    			return;
	    		case 10:
	    			lineObj.pixelop_color = pos_x;
	    			return;
	    		case 30:
	    			lineObj.sx = (short)pos_x;
	    			return;
	    		case 31:
	    			lineObj.sy = (short)pos_x;
	    			return;
	    		case 32:
	    			lineObj.ex = (short)pos_x;
	    			return;
	    		case 33:
	    			lineObj.ey = (short)pos_x;
	    			return;
	    		}
	    		break;
	    	}
	    	case 6:
	    	{
	    		AniKeyObj_Text_Base textObj = (AniKeyObj_Text_Base)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 2:
	    			textObj.pos_z = pos_x;
	    			return;
	    		case 8:
	    			textObj.pixelop_kind = (byte)pos_x;
	    			return;
	    		case 9:
	    			textObj.pixelop_value = (byte)pos_x;
	    			return;
	    		case 10:
	    			textObj.pixelop_color = pos_x;
	    			return;
	    		}
	    		break;
	    	}
	    	case 7:
	    		switch(value_kind)
	    		{
	    		case 42:
	    			((AniKeyObj_Container_Base)viewResObj).action_index = (byte)pos_x;
	    			return;
	    		}
	    		break;//容器
	    	case 8:
	    	{
	    		AniKeyObj_Camera_Base cameraObj = (AniKeyObj_Camera_Base)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 2:
	    			cameraObj.pos_z = pos_x;
	    			return;
	    		case 7:
	    			cameraObj.visible = (byte)pos_x;
	    			return;
	    		}
	    		break;//摄像机对象
	    	}
	    	case 9:
	    		switch(value_kind)
	    		{
	    		case 5:
	    			((AniKeyObj_Wrap_Simp)viewResObj).flip = (byte)pos_x;
	    			return;
	    		}
	    		break;
	    	case 10:
	    		switch(value_kind)
	    		{
	    		case 5:
	    			((AniKeyObj_Wrap_Simp_Ex)viewResObj).flip = (byte)pos_x;
	    			return;
	    		}
	    		break;
	    	case 11:
	    	{
	    		AniKeyObj_ViewRes_Simp resObj = (AniKeyObj_ViewRes_Simp)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 2:
	    			resObj.pos_z = pos_x;
	    			return;
	    		case 5:
	    			resObj.flip = (byte)pos_x;
	    			return;
	    		case 42:
	    			resObj.action_index = (byte)pos_x;
	    			return;
	    		case 8:
	    			resObj.pixel_kind = (byte)pos_x;
	    			return;
	    		case 9:
	    			resObj.pixel_value = (byte)pos_x;
	    			return;
	    		case 10:
	    			resObj.pixel_color = pos_x;
	    			return;
	    		case 17:
	    			resObj.img_index = (byte)pos_x;
	    			return;
	    		case 18:
	    			resObj.partImg_index = (short)pos_x;
	    			return;
	    		case 19:
	    			resObj.pal_index = (byte)pos_x;
	    			return;
	    		case 20:
	    			resObj.alpha_index = (byte)pos_x;
	    			return;
	    		}
	    		break;
	    	}
	    	case 12:
	    	{
	    		AniKeyObj_ViewRes_Simp_Clip clipObj = (AniKeyObj_ViewRes_Simp_Clip)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 2:
	    			clipObj.pos_z = pos_x;
	    			return;
	    		case 5:
	    			clipObj.flip = (byte)pos_x;
	    			return;
	    		case 42:
	    			clipObj.action_index = (byte)pos_x;
	    			return;
	    		case 8:
	    			clipObj.pixel_kind = (byte)pos_x;
	    			return;
	    		case 9:
	    			clipObj.pixel_value = (byte)pos_x;
	    			return;
	    		case 10:
	    			clipObj.pixel_color = pos_x;
	    			return;
	    		case 17:
	    			clipObj.img_index = (byte)pos_x;
	    			return;
	    		case 18:
	    			clipObj.partImg_index = (short)pos_x;
	    			return;
	    		case 19:
	    			clipObj.pal_index = (byte)pos_x;
	    			return;
	    		case 20:
	    			clipObj.alpha_index = (byte)pos_x;
	    			return;
	    		case 21:
	    			clipObj.clip_x = (short)pos_x;
	    			return;
	    		case 22:
	    			clipObj.clip_y = (short)pos_x;
	    			return;
	    		case 23:
	    			clipObj.clip_width = (short)pos_x;
	    			return;
	    		case 24:
	    			clipObj.clip_height = (short)pos_x;
	    			return;
	    		}
	    		break;
	    	}
	    	case 13:
	    	{
	    		AniKeyObj_ViewRes_Simp_Ex exObj = (AniKeyObj_ViewRes_Simp_Ex)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 2:
	    			exObj.pos_z = pos_x;
	    			return;
	    		case 5:
	    			exObj.flip = (byte)pos_x;
	    			return;
	    		case 42:
	    			exObj.action_index = (byte)pos_x;
	    			return;
	    		case 8:
	    			exObj.pixel_kind = (byte)pos_x;
	    			return;
	    		case 9:
	    			exObj.pixel_value = (byte)pos_x;
	    			return;
	    		case 10:
	    			exObj.pixel_color = pos_x;
	    			return;
	    		case 17:
	    			exObj.img_index = (byte)pos_x;
	    			return;
	    		case 18:
	    			exObj.partImg_index = (short)pos_x;
	    			return;
	    		case 19:
	    			exObj.pal_index = (byte)pos_x;
	    			return;
	    		case 20:
	    			exObj.alpha_index = (byte)pos_x;
	    			return;
	    		}
	    		break;
	    	}
	    	case 14:
	    	{
	    		AniKeyObj_ViewRes_Simp_Ex_Clip clipObj = (AniKeyObj_ViewRes_Simp_Ex_Clip)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 2:
	    			clipObj.pos_z = pos_x;
	    			return;
	    		case 5:
	    			clipObj.flip = (byte)pos_x;
	    			return;
	    		case 42:
	    			clipObj.action_index = (byte)pos_x;
	    			return;
	    		case 8:
	    			clipObj.pixel_kind = (byte)pos_x;
	    			return;
	    		case 9:
	    			clipObj.pixel_value = (byte)pos_x;
	    			return;
	    		case 10:
	    			clipObj.pixel_color = pos_x;
	    			return;
	    		case 17:
	    			clipObj.img_index = (byte)pos_x;
	    			return;
	    		case 18:
	    			clipObj.partImg_index = (short)pos_x;
	    			return;
	    		case 19:
	    			clipObj.pal_index = (byte)pos_x;
	    			return;
	    		case 20:
	    			clipObj.alpha_index = (byte)pos_x;
	    			return;
	    		case 21:
	    			clipObj.clip_x = (short)pos_x;
	    			return;
	    		case 22:
	    			clipObj.clip_y = (short)pos_x;
	    			return;
	    		case 23:
	    			clipObj.clip_width = (short)pos_x;
	    			return;
	    		case 24:
	    			clipObj.clip_height = (short)pos_x;
	    			return;
	    		}
	    		break;
	    	}
	    	case 15:
	    	{
	    		AniKeyObj_Rect_Simp rectObj = (AniKeyObj_Rect_Simp)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 2:
	    			rectObj.pos_z = pos_x;
	    			return;
	    		case 3:
	    			rectObj.scale_x = (short)pos_x;
	    			return;
	    		case 4:
	    			rectObj.scale_y = (short)pos_x;
	    			return;
	    		case 8:
	    			rectObj.pixelop_kind = (byte)pos_x;
	    			return;
	    		case 9:
	    			rectObj.pixelop_value = (byte)pos_x;
	    			return;
	    		case 10:
	    			rectObj.pixelop_color = pos_x;
	    			return;
	    		}
	    		break;
	    	}
	    	case 16:
	    	{
	    		AniKeyObj_Poly_Simp polyObj = (AniKeyObj_Poly_Simp)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 2:
	    			polyObj.pos_z = pos_x;
	    			return;
	    		case 8:
	    			polyObj.pixelop_kind = (byte)pos_x;
	    			return;
	    		case 9:
	    			polyObj.pixelop_value = (byte)pos_x;
	    			return;
	    		case 10:
	    			polyObj.pixelop_color = pos_x;
	    			return;
	    		case 34:
	    		case 35:
	    		case 36:
	    		case 37:
	    		case 38:
	    		case 39:
	    		case 40:
	    		case 41:
	    			polyObj.vertex[value_kind - 34] = (short)pos_x;
	    			return;
	    		}
	    		break;
	    	}
	    	case 17:
	    	{
	    		AniKeyObj_Line_Simp lineObj = (AniKeyObj_Line_Simp)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 2:
	    			lineObj.pos_z = pos_x;
	    			return;
	    		case 8:
	    			lineObj.pixelop_kind = (byte)pos_x;
	    			return;
	    		case 9:
	    			lineObj.pixelop_value = (byte)pos_x;
	    			return;
	    		case 10:
	    			lineObj.pixelop_color = pos_x;
	    			return;
	    		case 30:
	    			lineObj.sx = (short)pos_x;
	    			return;
	    		case 31:
	    			lineObj.sy = (short)pos_x;
	    			return;
	    		case 32:
	    			lineObj.ex = (short)pos_x;
	    			return;
	    		case 33:
	    			lineObj.ey = (short)pos_x;
	    			return;
	    		}
	    		break;
	    	}
	    	case 18:
	    	{
	    		AniKeyObj_Text_Simp textObj = (AniKeyObj_Text_Simp)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 2:
	    			textObj.pos_z = pos_x;
	    			return;
	    		case 42:
	    			textObj.textIndex = (byte)pos_x;
	    			return;
	    		case 8:
	    			textObj.pixelop_kind = (byte)pos_x;
	    			return;
	    		case 9:
	    			textObj.pixelop_value = (byte)pos_x;
	    			return;
	    		case 10:
	    			textObj.pixelop_color = pos_x;
	    			return;
	    		}
	    		break;
	    	}
	    	case 19:
	    		switch(value_kind)
	    		{
	    		case 42:
	    			((AniKeyObj_Container_Simp)viewResObj).action_index = (byte)pos_x;
	    			return;
	    		}
	    		break;//容器
	    	case 20:
	    	{
	    		AniKeyObj_Container_Simp_Ex cubeObj = (AniKeyObj_Container_Simp_Ex)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 26:
	    			cubeObj.camera_index = (byte)pos_x;
	    			return;
	    		case 42:
	    			cubeObj.action_index = (byte)pos_x;
	    			return;
	    		}
	    		break;//容器
	    	}
	    	case 21:
	    	{
	    		AniKeyObj_Camera_Simp cameraObj = (AniKeyObj_Camera_Simp)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 2:
	    			cameraObj.pos_z = pos_x;
	    			return;
	    		case 7:
	    			cameraObj.visible = (byte)pos_x;
	    			return;
	    		case 23:
	    			cameraObj.clip_width = (short)pos_x;
	    			return;
	    		case 24:
	    			cameraObj.clip_height = (short)pos_x;
	    			return;
	    		}
	    		break;//摄像机对象
	    	}
	    	}
    	}
    	
    	else
    	{
    		// full object kinds (22 and above)
    		AniKeyObj keyObj = (AniKeyObj)viewResObj;
	    	// Transform, visibility, pixel-op and anchor fields live on AniKeyObj itself, so they
	    	// need no kind-specific cast.
	    	switch(value_kind)
	    	{
	    	case 0:
	    		keyObj.pos_x = pos_x;
	    		return;
	    	case 1:
	    		keyObj.pos_y = pos_x;
	    		return;
	    	case 3:
	    		keyObj.scale_x = (short)pos_x;
	    		return;
	    	case 4:
	    		keyObj.scale_y = (short)pos_x;
	    		return;
	    	case 6:
	    		keyObj.rotate = (short)pos_x;
	    		return;
	    	case 7:
	    		keyObj.visible = (byte)pos_x;
	    		return;
	    	case 8:
	    		keyObj.pixelop_kind = (byte)pos_x;
	    		return;
	    	case 9:
	    		keyObj.pixelop_value = (byte)pos_x;
	    		return;
	    	case 10:
	    		keyObj.pixelop_color = pos_x;
	    		return;
	    	case 11:
	    		keyObj.anchor_x = (short)pos_x;
	    		return;
	    	case 12:
	    		keyObj.anchor_y = (short)pos_x;
	    		return;
	    	}
	    	// Only the kinds listed here have extra settable fields; the others ignore any
	    	// attribute outside the common set.
	    	switch(viewResObj.obj_kind)
	    	{
	    	case 37:
	    	{
	    		AniKeyObj_Camera cameraObj = (AniKeyObj_Camera)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 2:
	    			cameraObj.pos_z = pos_x;
	    			return;
	    		case 23:
	    			cameraObj.clip_width = (short)pos_x;
	    			return;
	    		case 24:
	    			cameraObj.clip_height = (short)pos_x;
	    			return;
	    		}
	    		break;//摄像机对象
	    	}
	    	case 22:
	    	{
	    		AniKeyObj_Wrap wrapObj = (AniKeyObj_Wrap)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 5:
	    			wrapObj.flip = (byte)pos_x;
	    			return;
	    		}
	    		break;
	    	}
	    	case 23:
	    	{
	    		AniKeyObj_Wrap_Ex wrapObj = (AniKeyObj_Wrap_Ex)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 5:
	    			wrapObj.flip = (byte)pos_x;
	    			return;
	    		}
	    		break;
	    	}
	    	case 24:
	    	{
	    		AniKeyObj_ViewRes resObj = (AniKeyObj_ViewRes)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 2:
	    			resObj.pos_z = pos_x;return;
	    		case 5:
	    			resObj.flip = (byte)pos_x;return;
	    		case 42:
	    			resObj.action_index = (byte)pos_x;return;
	    		case 17:
	    			resObj.img_index = (byte)pos_x;return;
	    		case 18:
	    			resObj.partImg_index = (short)pos_x;return;
	    		case 19:
	    			resObj.pal_index = (byte)pos_x;return;
	    		case 20:
	    			resObj.alpha_index = (byte)pos_x;return;
	    		}
	    		break;
	    	}
	    	case 25:
	    	{
	    		AniKeyObj_ViewRes_Clip clipObj = (AniKeyObj_ViewRes_Clip)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 2:
	    			clipObj.pos_z = pos_x;return;
	    		case 5:
	    			clipObj.flip = (byte)pos_x;return;
	    		case 42:
	    			clipObj.action_index = (byte)pos_x;return;
	    		case 17:
	    			clipObj.img_index = (byte)pos_x;return;
	    		case 18:
	    			clipObj.partImg_index = (short)pos_x;return;
	    		case 19:
	    			clipObj.pal_index = (byte)pos_x;return;
	    		case 20:
	    			clipObj.alpha_index = (byte)pos_x;return;
	    		case 21:
	    			clipObj.clip_x = (short)pos_x;return;
	    		case 22:
	    			clipObj.clip_y = (short)pos_x;return;
	    		case 23:
	    			clipObj.clip_width = (short)pos_x;return;
	    		case 24:
	    			clipObj.clip_height = (short)pos_x;return;
	    		}
	    		break;
	    	}
	    	case 26:
	    	{
	    		AniKeyObj_ViewRes_Ex exObj = (AniKeyObj_ViewRes_Ex)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 2:
	    			exObj.pos_z = pos_x;return;
	    		case 5:
	    			exObj.flip = (byte)pos_x;return;
	    		case 42:
	    			exObj.action_index = (byte)pos_x;return;
	    		case 13:
	    			exObj.shear_x = (short)pos_x;
	    			return;
	    		case 14:
	    			exObj.shear_y = (short)pos_x;
	    			return;
	    		case 15:
	    			exObj.perspect_h = (short)pos_x;
	    			return;
	    		case 16:
	    			exObj.perspect_v = (short)pos_x;
	    			return;
	    		case 17:
	    			exObj.img_index = (byte)pos_x;return;
	    		case 18:
	    			exObj.partImg_index = (short)pos_x;return;
	    		case 19:
	    			exObj.pal_index = (byte)pos_x;return;
	    		case 20:
	    			exObj.alpha_index = (byte)pos_x;return;
	    		}
	    		break;
	    	}
	    	case 27:
	    	{
	    		AniKeyObj_ViewRes_Ex_Clip clipObj = (AniKeyObj_ViewRes_Ex_Clip)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 2:
	    			clipObj.pos_z = pos_x;return;
	    		case 5:
	    			clipObj.flip = (byte)pos_x;return;
	    		case 42:
	    			clipObj.action_index = (byte)pos_x;return;
	    		case 13:
	    			clipObj.shear_x = (short)pos_x;
	    			return;
	    		case 14:
	    			clipObj.shear_y = (short)pos_x;
	    			return;
	    		case 15:
	    			clipObj.perspect_h = (short)pos_x;
	    			return;
	    		case 16:
	    			clipObj.perspect_v = (short)pos_x;
	    			return;
	    		case 17:
	    			clipObj.img_index = (byte)pos_x;return;
	    		case 18:
	    			clipObj.partImg_index = (short)pos_x;return;
	    		case 19:
	    			clipObj.pal_index = (byte)pos_x;return;
	    		case 20:
	    			clipObj.alpha_index = (byte)pos_x;return;
	    		case 21:
	    			clipObj.clip_x = (short)pos_x;return;
	    		case 22:
	    			clipObj.clip_y = (short)pos_x;return;
	    		case 23:
	    			clipObj.clip_width = (short)pos_x;return;
	    		case 24:
	    			clipObj.clip_height = (short)pos_x;return;
	    		}
	    		break;
	    	}
	    	case 28:
	    	{
	    		AniKeyObj_Rect rectObj = (AniKeyObj_Rect)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 2:
	    			rectObj.pos_z = pos_x;
	    			return;
	    		case 25:
	    			rectObj.depth = (byte)pos_x;
	    			return;
	    		case 26:
	    			rectObj.cornerRound = (byte)pos_x;
	    			return;
	    		case 27:
	    			rectObj.pixel2_kind = (byte)pos_x;
	    			return;
	    		case 28:
	    			rectObj.pixel2_value = (byte)pos_x;
	    			return;
	    		case 29:
	    			rectObj.pixel2_color = pos_x;
	    			return;
	    		}
	    		break;//灰色矩形
	    	}
	    	case 29:
	    	{
	    		AniKeyObj_Rect_Ex rectObj = (AniKeyObj_Rect_Ex)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 2:
	    			rectObj.pos_z = pos_x;
	    			return;
	    		case 5:
	    			rectObj.flip = (byte)pos_x;
	    			return;
	    		case 13:
	    			rectObj.shear_x = (short)pos_x;
	    			return;
	    		case 14:
	    			rectObj.shear_y = (short)pos_x;
	    			return;
	    		case 15:
	    			rectObj.perspect_h = (short)pos_x;
	    			return;
	    		case 16:
	    			rectObj.perspect_v = (short)pos_x;
	    			return;
	    		case 25:
	    			rectObj.depth = (byte)pos_x;
	    			return;
	    		case 26:
	    			rectObj.cornerRound = (byte)pos_x;
	    			return;
	    		case 27:
	    			rectObj.pixel2_kind = (byte)pos_x;
	    			return;
	    		case 28:
	    			rectObj.pixel2_value = (byte)pos_x;
	    			return;
	    		case 29:
	    			rectObj.pixel2_color = pos_x;
	    			return;
	    		}
	    		break;//灰色矩形变体
	    	}
	    	case 30:
	    	{
	    		AniKeyObj_Poly polyObj = (AniKeyObj_Poly)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 2:
	    			polyObj.pos_z = pos_x;
	    			return;
	    		case 27:
	    			polyObj.pixel2_kind = (byte)pos_x;
	    			return;
	    		case 28:
	    			polyObj.pixel2_value = (byte)pos_x;
	    			return;
	    		case 29:
	    			polyObj.pixel2_color = pos_x;
	    			return;
	    		case 34:
	    		case 35:
	    		case 36:
	    		case 37:
	    		case 38:
	    		case 39:
	    		case 40:
	    		case 41:
	    			polyObj.vertex[value_kind - 34] = (short)pos_x;
	    			return;
	    		}
	    		break;
	    	}
	    	case 31:
	    	{
	    		AniKeyObj_Poly_Ex polyObj = (AniKeyObj_Poly_Ex)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 2:
	    			polyObj.pos_z = pos_x;
	    			return;
	    		case 5:
	    			polyObj.flip = (byte)pos_x;
	    			return;
	    		case 13:
	    			polyObj.shear_x = (short)pos_x;
	    			return;
	    		case 14:
	    			polyObj.shear_y = (short)pos_x;
	    			return;
	    		case 15:
	    			polyObj.perspect_h = (short)pos_x;
	    			return;
	    		case 16:
	    			polyObj.perspect_v = (short)pos_x;
	    			return;
	    		case 27:
	    			polyObj.pixel2_kind = (byte)pos_x;
	    			return;
	    		case 28:
	    			polyObj.pixel2_value = (byte)pos_x;
	    			return;
	    		case 29:
	    			polyObj.pixel2_color = pos_x;
	    			return;
	    		case 34:
	    		case 35:
	    		case 36:
	    		case 37:
	    		case 38:
	    		case 39:
	    		case 40:
	    		case 41:
	    			polyObj.vertex[value_kind - 34] = (short)pos_x;
	    			return;
	    		}
	    		break;
	    	}
	    	case 32:
	    	{
	    		AniKeyObj_Line lineObj = (AniKeyObj_Line)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 2:
	    			lineObj.pos_z = pos_x;
	    			return;
	    		case 25:
	    			lineObj.depth = (byte)pos_x;
	    			return;
	    		case 30:
	    			lineObj.sx = (short)pos_x;
	    			return;
	    		case 31:
	    			lineObj.sy = (short)pos_x;
	    			return;
	    		case 32:
	    			lineObj.ex = (short)pos_x;
	    			return;
	    		case 33:
	    			lineObj.ey = (short)pos_x;
	    			return;
	    		}
	    		break;//灰色直线
	    	}
	    	case 33:
	    	{
	    		AniKeyObj_Text textObj = (AniKeyObj_Text)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 2:
	    			textObj.pos_z = pos_x;
	    			return;
	    		case 42:
	    			textObj.textIndex = (byte)pos_x;
	    			return;
	    		case 19:
	    			textObj.fontHeight = (byte)pos_x;
	    			return;
	    		case 20:
	    			textObj.fontStyle = (byte)pos_x;
	    			return;
	    		}
	    		break;
	    	}
	    	case 34:
	    	{
	    		AniKeyObj_Text_Ex textObj = (AniKeyObj_Text_Ex)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 2:
	    			textObj.pos_z = pos_x;
	    			return;
	    		case 19:
	    			textObj.fontHeight = (byte)pos_x;
	    			return;
	    		case 20:
	    			textObj.fontStyle = (byte)pos_x;
	    			return;
	    		case 30:
	    			textObj.wordStart = (short)pos_x;
	    			return;
	    		case 31:
	    			textObj.wordLen = (short)pos_x;
	    			return;
	    		case 42:
	    			textObj.textIndex = (byte)pos_x;
	    			return;
	    		}
	    		break;
	    	}
	    	case 35:
	    	{
	    		AniKeyObj_Container cubeObj = (AniKeyObj_Container)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 42:
	    			cubeObj.action_index = (byte)pos_x;
	    			return;
	    		}
	    		break;//容器
	    	}
	    	case 36:
	    	{
	    		AniKeyObj_Container_Ex cubeObj = (AniKeyObj_Container_Ex)viewResObj;
	    		switch(value_kind)
	    		{
	    		case 26:
	    			cubeObj.camera_index = (byte)pos_x;
	    			return;
	    		case 42:
	    			cubeObj.action_index = (byte)pos_x;
	    			return;
	    		}
	    		break;//扩展容器
	    	}
	    	}
    	}
    }
 


	/**
	 * Releases each loaded view resource in the first res_count slots through
	 * cons.SAFE_DELETE_VIEWRES and nulls the slot. A later paint then finds null and creates the
	 * resource again through ClbLoader. Empty slots are skipped.
	 */
	public static void FreeViewResAll(myViewRes[] res_list, int res_count)
	{
		for(int i =0;i<res_count;i++)
		{
			if(res_list[i] != null)
			{
				cons.SAFE_DELETE_VIEWRES(res_list[i]);
				res_list[i] = null;
			}
		}
	}

	//リソース内のアニメコンテナのティックをリセットする。
	public static void ResetTickViewResInnerAniContainer(myViewRes[] res_list, int res_count)
	{
		for(int i =0;i<res_count;i++)
		{
			// Only slots whose res_kind is 1 are cast to AniContainer, so images and standing
			// characters are left untouched.
			if(res_list[i] != null && res_list[i].res_kind == 1)
			{
				((AniContainer) res_list[i]).tick = -1;
			}
		}
	}

	//ラップ内のパーツが参照するアニメコンテナのティックをリセットする。
	public static void ResetTickWrapInnerAniContainer(AniKeyObj_Base ani_obj, myViewRes[] res_list)
	{
		AniKeyObj_Base[] partList;
		int partListCount;
		// Each wrap kind keeps its part list in its own subclass, so the kind picks the cast. Any
		// other kind yields an empty list and nothing is reset.
		switch(ani_obj.obj_kind)
		{
			case 0:
			{
				AniKeyObj_Wrap_Base wrap_base = (AniKeyObj_Wrap_Base) ani_obj;
				partListCount = wrap_base.partListCount;
				partList = wrap_base.partList;
				break;
			}
			case 9:
			{
				AniKeyObj_Wrap_Simp wrap_simp = (AniKeyObj_Wrap_Simp) ani_obj;
				partListCount = wrap_simp.partListCount;
				partList = wrap_simp.partList;
				break;
			}
			case 10:
			{
				AniKeyObj_Wrap_Simp_Ex wrap_simp_ex = (AniKeyObj_Wrap_Simp_Ex) ani_obj;
				partListCount = wrap_simp_ex.partListCount;
				partList = wrap_simp_ex.partList;
				break;
			}
			case 22:
			{
				AniKeyObj_Wrap wrap = (AniKeyObj_Wrap) ani_obj;
				partListCount = wrap.partListCount;
				partList = wrap.partList;
				break;
			}
			case 23:
			{
				AniKeyObj_Wrap_Ex wrap_ex = (AniKeyObj_Wrap_Ex) ani_obj;
				partListCount = wrap_ex.partListCount;
				partList = wrap_ex.partList;
				break;
			}
			default:
			{
				partList = null;
				partListCount = 0;
				break;
			}
		}
		for(int i = 0; i < partListCount; i++)
		{
			AniKeyObj_Base part = partList[i];
			// Only part kinds that reference a view resource are visited. Java picks the overload
			// that takes an AniKeyObj_Base and the resource list, not the array version above.
			switch(part.obj_kind)
			{
				case 1:
				case 2:
				case 11:
				case 12:
				case 13:
				case 14:
				case 24:
				case 25:
				case 26:
				case 27:
				{
					ResetTickViewResInnerAniContainer(part, res_list);
					break;
				}
			}
		}
	}

	//パーツが参照するアニメコンテナのティックをリセットする。
	public static void ResetTickViewResInnerAniContainer(AniKeyObj_Base ani_obj, myViewRes[] res_list)
	{
		int img_index;
		// The resource index comes from the stored img_index for base kinds, and from attribute 17
		// evaluated at tick 0 for the others. A keyed image index therefore resets the resource
		// that its list shows at frame 0.
		switch(ani_obj.obj_kind)
		{
			case 1:
			{
				img_index = ((AniKeyObj_ViewRes_Base) ani_obj).img_index;
				break;
			}
			case 2:
			{
				img_index = ((AniKeyObj_ViewRes_Base_Clip) ani_obj).img_index;
				break;
			}
			case 11:
			case 12:
			case 13:
			case 14:
			{
				img_index = getValue_KeyValueAttr((AniKeyObj_Simp) ani_obj, 0, 17);
				break;
			}
			case 24:
			case 25:
			case 26:
			case 27:
			{
				img_index = getValue_KeyValueAttr((AniKeyObj) ani_obj, 0, 17);
				break;
			}
			default:
				return;
		}
		// Only a container resource at that index is reset, and an unloaded (null) slot is
		// skipped. The index must lie within res_list.
		if(res_list[img_index] != null && res_list[img_index].res_kind == 1)
		{
			((AniContainer) res_list[img_index]).tick = -1;
		}
	}

	 
	/**
	 * Forwards to StandingChara.Paint_StandCharacter, and does nothing for a null character.
	 */
	public static void paint_StandingChara(StandingChara standingChara,int x , int y , int objTick  , int alpha ,
			int scaleX ,int scaleY,int angle ,int flip  
			, int pixELOP_kind, int PixelOP_Value ,long PixelOP_Color)
	{
		if(standingChara == null )return;
		
		standingChara.Paint_StandCharacter( x,  y  ,  objTick   ,  alpha ,  
				scaleX , scaleY ,angle ,flip  , pixELOP_kind,  PixelOP_Value ,PixelOP_Color);
	}

	  
	
	
	/**
	 * Unpacks a PixelOp into the kind, value and colour arguments of the full overload. A null op
	 * passes kind 0, value 0 and colour 0, so containers of kinds 35 and 36 fall back to their own
	 * pixel settings.
	 */
	public static int Paint_OP_Container_Ani(AniContainer con, int objTick ,
			int x , int  y ,
			int alpha,int scaleX,int scaleY,int rotat,int flip, PixelOp op)
	{
		if(op != null)
			return Paint_OP_Container_Ani( con,objTick ,x , y,
						alpha,scaleX,scaleY,rotat,   flip, op.kind ,op.value 
						
					,op.color);	
		else
			return Paint_OP_Container_Ani( con,objTick ,x , y,
						alpha,scaleX,scaleY,rotat,   flip, 0 ,0 
					,0L);	
		
	
		 
	}
	
	
	/**
	 * Draws one frame of an animation container. The container's key object decides whether it is
	 * active, where its wrap goes and which wrap is shown; link data adjusts those values, the
	 * camera is updated, and Paint_OP_Wrap_Ani draws the chosen wrap. Returns 0 when the container
	 * is not yet started or is hidden, 1 once its key window has ended, and otherwise the wrap
	 * painter's result. The parameter named alpha is passed on as the wrap's z_level.
	 */
	public static int Paint_OP_Container_Ani(AniContainer con, int objTick ,
			int x , int  y ,
			int alpha,int scaleX,int scaleY,int rotat,int  flip,
			int pixELOP_kind, int PixelOP_Value ,long PixelOP_Color)
	{
		int tmpX = 0;

		int tmpY = 0;   
		// wrapIndex starts from the container's current wrap index, which the view-resource
		// painters set before calling. Kind 7 adds its action index to it; the other kinds replace
		// it.
		int wrapIndex = con.curWrapIndex;
		AniKeyObj_Base ani_obj = con.aniObj;
		// Applet.script.curEditAniContainer points at this container from here on.
		Applet.script.curEditAniContainer = con;
		 
		ScriptInstance curScriptObj = null;
		 
		AniList_Pos listPos = null;
		 
		switch(ani_obj.obj_kind)
		{
			case 7:
			{
				AniKeyObj_Container_Base container_base = (AniKeyObj_Container_Base) ani_obj;
				// A key_end of 0 means the window never closes. Otherwise ticks from key_end on
				// return 1, so callers can tell a finished container from one not yet started.
				if(objTick  <  container_base.key_start)
				{
					return 0;
				}
				if(objTick >= container_base.key_end && container_base.key_end >0)
				{
					return 1;
				}
				// Kind 7 uses its stored position and offsets the caller's wrap index by its
				// action index.
				wrapIndex += container_base.action_index;
				tmpX = container_base.pos_x;
				tmpY = container_base.pos_y;
				break;
			}
			case 19:
			{
				AniKeyObj_Container_Simp container_simp = (AniKeyObj_Container_Simp) ani_obj;
				if(objTick  <  container_simp.key_start)
				{
				 return 0;						 
				}
				if(objTick >= container_simp.key_end && container_simp.key_end >0)
				{
					return 1;
				}
				// Lightweight containers read wrap index and position through their key lists
				// (attributes 42, 0 and 1) and keep the caller's scale, rotation and pixel
				// settings.
				wrapIndex =getValue_KeyValueAttr(container_simp,objTick ,
					42);
			 
				tmpX = getValue_KeyValueAttr(container_simp,
						objTick ,0);
				tmpY = getValue_KeyValueAttr(container_simp,
						objTick ,1);
		 
				break;
			}
			
			case 20:
			{
				AniKeyObj_Container_Simp_Ex container_simp = (AniKeyObj_Container_Simp_Ex) ani_obj;
				if(objTick  <  container_simp.key_start)
				{
					 return 0;						 
				}
				if(objTick >= container_simp.key_end && container_simp.key_end >0)
				{
					return 1;
				}
				
				 
				wrapIndex = getValue_KeyValueAttr(container_simp,objTick ,
						42);
				tmpX = getValue_KeyValueAttr(container_simp,
							objTick ,0);
				tmpY = getValue_KeyValueAttr(container_simp,
							objTick ,1);
				// Only kinds 20 and 36 carry a script list. Its current instance is kept so the
				// script section below can tell whether the code on this tick is already running.
				listPos = container_simp.list_script;
				curScriptObj = container_simp.scriptInst;
				break;
			}
			case 35: 	 
			{
				AniKeyObj_Container container = (AniKeyObj_Container) ani_obj;
				if(objTick  <  container.key_start)
				{
					 return 0;										 
				}
				if(objTick >= container.key_end && container.key_end >0)
				{
					 return 1;
				}
				// Attribute 7 is visibility; a hidden container returns 0, the same as one not yet
				// started.
				if(getValue_KeyValueAttr(container,objTick ,
						7)== 0)
				{
					//非表示
					 return 0;	
				}
				// aniCalcBit flags which values are keyed: 0x80 the wrap index, 1 the position, 4
				// the scale, 2 the rotation and 0x20 the pixel settings. A clear bit uses the
				// stored field and skips the key lookup.
				if(( container.aniCalcBit & 0x80)==0)
					wrapIndex = container.action_index ;
				else
					wrapIndex = getValue_KeyValueAttr(container,objTick ,
							42);
		 				
				if((container.aniCalcBit & 1)==0)
					{
						tmpX = container.pos_x;
						tmpY = container.pos_y;
					}
					else
					{
					 
						tmpX = getValue_KeyValueAttr(container,objTick ,
								0);
						tmpY = getValue_KeyValueAttr(container,objTick ,
								1);
						 
					}
				
					if(( container.aniCalcBit & 4)==0)
					{
						// Scales are percentages that multiply: a caller scale of 50 and a
						// container scale of 200 give 50 * 200 / 100 = 100.
						scaleX = (scaleX  * container.scale_x)/100;
						scaleY = (scaleY * container.scale_y)/100;
						
					}
					else
					{

						
						scaleX = (scaleX * 
								getValue_KeyValueAttr(container,objTick ,
										3))/100;
						scaleY = (scaleY *   getValue_KeyValueAttr(container,objTick,
								4))/100;
						
						
					}
					if(( container.aniCalcBit & 2)==0){
						// Rotations add up along the chain of containers, wraps and parts; the
						// painters test the sum modulo 360.
						rotat += container.rotate;
					}
					else{
						
						rotat += getValue_KeyValueAttr(container,objTick ,
								6);
					}
					// A caller kind other than 0 wins over the container's kind and value, but the
					// colour always comes from the container.
					if(( container.aniCalcBit & 0x20)==0){
						if(pixELOP_kind==0)
						{
							pixELOP_kind = container.pixelop_kind;
							PixelOP_Value = container.pixelop_value;
						}
						PixelOP_Color = container.pixelop_color;
					}
					else{
						if(pixELOP_kind==0)
						{
							pixELOP_kind = getValue_KeyValueAttr(container,objTick ,
								8);
							PixelOP_Value = getValue_KeyValueAttr(container,objTick ,
									9);
						}
						PixelOP_Color = getValue_KeyValueAttr(container,objTick ,
								10);
					}
								 
			
					 
					break;
			}
			case 36:
			{
				AniKeyObj_Container_Ex container = (AniKeyObj_Container_Ex) ani_obj;
 			
				//キャラ生成のタイミングまで待機		
				if(objTick  <  container.key_start)
				{						
					return 0;							 
				}
				if(objTick >= container.key_end && container.key_end >0)
				{
						return 1;
				}
				//表示フラグがOFFの場合は、非表示。
				if(getValue_KeyValueAttr(container,objTick ,
						7)== 0)
				{
					//非表示
					return 0;	
				}
				if(( container.aniCalcBit & 0x80)==0){
					wrapIndex = container.action_index ;
				}else{
					
					wrapIndex = (byte) getValue_KeyValueAttr(container,objTick ,
							42);
				}
				if(( container.aniCalcBit & 1)==0)
				{
					tmpX = container.pos_x;
					tmpY = container.pos_y;
				}
				else
				{
					tmpX = getValue_KeyValueAttr(container,objTick ,
							0);
					tmpY = getValue_KeyValueAttr(container,objTick ,
							1);
				}
				if(( container.aniCalcBit & 4)==0)
				{
					scaleX = (scaleX  * container.scale_x)/100;
					scaleY = (scaleY * container.scale_y)/100;
				}
				else
				{
					scaleX = (scaleX * 
							getValue_KeyValueAttr(container,objTick ,
									3))/100;
					scaleY = (scaleY *   getValue_KeyValueAttr(container,objTick,
							4))/100;
				}
				if(( container.aniCalcBit & 2)==0){
					rotat += container.rotate;
				}
				else{
					
					rotat += getValue_KeyValueAttr(container,objTick ,
							6);
				}
				if(( container.aniCalcBit & 0x20)==0){
					if(pixELOP_kind ==0)
					{
						pixELOP_kind= container.pixelop_kind;
						PixelOP_Value= container.pixelop_value;
					}
					PixelOP_Color=  container.pixelop_color;
				}
				else{
					if(pixELOP_kind ==0)
					{
						pixELOP_kind = getValue_KeyValueAttr(container,objTick ,
								8);
						PixelOP_Value = getValue_KeyValueAttr(container,objTick ,
								9);
					}
					PixelOP_Color = getValue_KeyValueAttr(container,objTick ,
							10);
				}
				
				listPos = container.list_script;

				curScriptObj = container.scriptInst;
				
				break;

			}
			default:
			{
				break;
			}
			
		}
		// With a camera list present, attribute 26 selects the active camera. Kinds without that
		// attribute read 0 and so pick the first camera.
		if(con.cameraList != null  )
		{
			con.curCameraIndex =
 			(byte) getValue_KeyValueAttr(ani_obj, objTick ,26);
		}
		
		//リンク情報
		if(ani_obj.aniLinkCount > 0)
		{
			// Link data is consumed right after AniLinkApply fills it. Position and scale entries
			// pack x in the low byte and y in bits 16 to 23, so a position link of 0x00050003
			// moves the wrap by (3, 5) and a scale link of 0x00640032 applies 50% across and 100%
			// down.
			if(AniLinkApply(ani_obj, objTick)==1)
			{
				byte tempAttr;
				int tempValue;
				  
				for(int i = 0; i < KeyAniManager.link_data_count ; i++)
				{
					tempAttr = link_data_attr_list[i];
					tempValue = link_data_value_list [i];
					switch(tempAttr)
					{
						case 0:
						{
							//移動値
							tmpX += tempValue & 0xFF;
							tmpY += (tempValue >>16) & 0xFF;
							break;
						}				
						case 1:
						{
							scaleX = (scaleX * (tempValue & 0xFF))/100;
							scaleY = (scaleY * ((tempValue >>16) & 0xFF))/100;
							break;
						}
						case 2:
						{
							rotat += tempValue;
							break;
						}
						case 9:
						{
							// Flip links compose with the current flip through FlipToFlipChange
							// rather than replacing it.
							flip = FlipToFlipChange(flip,tempValue);
							break;
						}
						case 32:  
						{
							// Link attribute 32 offsets the wrap index, while link 22 sets the
							// camera index directly.
							wrapIndex+=(byte)tempValue;		 
							break;
						}
						case 22:
						{				 
							if(con.cameraList != null  )
							{
								con.curCameraIndex = (byte)tempValue;
							}
							break;
						}
						case 4:
						{
							if(pixELOP_kind == 0)
							{
								pixELOP_kind = tempValue;	
							}
							break;
						}
						case 5:
						{
							PixelOP_Value = tempValue;	
							break;
						}
						case 6:
						{
							PixelOP_Color = tempValue;	
							break;
						}
					
					}
				}
			}
		}
		
		// The offset is scaled before flipping so it follows the container's size: offset 20 at
		// scale 150 becomes 30. Zero offsets skip the multiply.
		if(tmpX != 0)
		{
			 tmpX = (tmpX * scaleX)/100;
		}
		if(tmpY != 0)
		{
			 tmpY = (tmpY * scaleY)/100;
		}
		
		if(flip ==0 )
		{
			tmpX = tmpX + x;
			tmpY = tmpY+ y;
		}
		else
		{
		  				
			// FlipMoveApply answers through cons.wrapInt_x and cons.wrapInt_y, which are read back
			// at once.
			FlipMoveApply(x, y, tmpX, tmpY, flip);
			tmpX = cons.wrapInt_x;
			tmpY = cons.wrapInt_y;
		}
		
		
		 
		
		//すでにカメラのセット番号を所持している場合は
		//以下の機能は、カメラ移動となる。
		if(con.curCameraIndex >= 0)
		{
			// A held camera index of 0 or more makes this container update Applet.curCameraView
			// from that camera object before the wrap is drawn, so the wrap's parts are projected
			// with the updated view.
			AniKeyObj_Base camera_obj = con.cameraList[con.curCameraIndex];
			Update_OP_Camera_Ani(Applet.curCameraView, camera_obj, objTick);
		}
		 
		// Bits 24 to 63 of the colour are set before drawing. The wrap index must be valid for
		// wrapList_mid2.
		int paint_ret = Paint_OP_Wrap_Ani(con.wrapList_mid2[wrapIndex],con.resList_mid, con.res_id_List,
											con.res_use_idx, objTick , tmpX, tmpY,
											alpha, scaleX, scaleY,rotat,flip, 
											pixELOP_kind, PixelOP_Value, PixelOP_Color | 0xffffffffff000000L);
		if(listPos != null)
		{
			// When a script key covers this tick and its code differs from the running instance, a
			// fresh ScriptInstance is stored on the container object. curScriptObj stays null in
			// that case, so the new instance is first processed and painted on the next call, when
			// it is read back from scriptInst. A matching instance runs now.
			int dbgid = int_script_tick((AniBase_Pos[]) listPos.list, listPos.listCount,objTick);
			if(dbgid >= 0)
			{
				if(curScriptObj != null && curScriptObj.scriptCode.id == dbgid)
				{
				  
				}
				else
				{
					curScriptObj=null;
					ScriptCode_Base code = ScriptObjListManage.getScriptCodeById(dbgid);
					if(ani_obj.obj_kind == 20)
					{
						AniKeyObj_Container_Simp_Ex cont = (AniKeyObj_Container_Simp_Ex) ani_obj;
						 
						cont.scriptInst = new  ScriptInstance(code);
						
				
					}else if( 	ani_obj.obj_kind == 36){
						AniKeyObj_Container_Ex  cont = (AniKeyObj_Container_Ex) ani_obj;
 
						cont.scriptInst = new  ScriptInstance(code);
						
					}
				}
				if(curScriptObj != null)
				{
					Applet.script.ScriptObjectProc(curScriptObj);
					Applet.script.ScriptObjectPaint(curScriptObj);
				}
			}

		}
            
		return paint_ret;
		  
	}
	 
	//カメラの移動等の計算を行う。
	public static void Update_OP_Camera_Ani(CameraView cameraView ,AniKeyObj_Base ani_obj,
			int objTick
			)
	{
		// A missing camera object sets visible to 0 on the view, which makes the painters skip
		// camera projection; a missing view leaves nothing to update.
		if(ani_obj == null || cameraView == null)
		{
			if(cameraView != null)
			{
				cameraView.visible = 0;
			}
			return ;
		}
	
			// Outside the camera's key window the view keeps its previous settings.
			if(objTick  <  ani_obj.key_start)
			{									
				return;							 
			}
			if(objTick >= ani_obj.key_end && ani_obj.key_end >0)
			{
				return;
			}
			// Visibility comes from attribute 7. A zero is stored in the view and leaves every
			// other view field unchanged.
			cameraView.visible =(byte) getValue_KeyValueAttr(ani_obj, objTick ,
					7);
			if(cameraView.visible == 0)return;
			
			// Kind 8 cameras have only a stored position and z and always cover the whole LCD.
			// Kind 21 reads a keyed position and z and takes its screen size from the stored clip
			// size.
			if(ani_obj.obj_kind == 8)
			{
				cameraView.x = ani_obj.pos_x;
				cameraView.y = ani_obj.pos_y;
				cameraView.z = ((AniKeyObj_Camera_Base)ani_obj).pos_z;
				cameraView.screen_width = Graph.lcd_w;
				cameraView.screen_height = Graph.lcd_h;
			}
			else if(ani_obj.obj_kind == 21)
			{
				AniKeyObj_Camera_Simp pCameraSimp = (AniKeyObj_Camera_Simp)ani_obj;
				cameraView.x =  getValue_KeyValueAttr(ani_obj, objTick ,
						0);
				cameraView.y =  getValue_KeyValueAttr(ani_obj, objTick ,
						1);
				cameraView.z =  getValue_KeyValueAttr(ani_obj, objTick ,
						2);
				cameraView.screen_width = pCameraSimp.clip_width;
				cameraView.screen_height =pCameraSimp.clip_height;
						
			}
			else
			{
					AniKeyObj_Camera pCamera =
						(AniKeyObj_Camera)ani_obj;
					// Full cameras use the same aniCalcBit flags as the painters, plus 0x400 for
					// z.
					if(( pCamera.aniCalcBit & 1)==0){
 						cameraView.x = ani_obj.pos_x;
						cameraView.y = ani_obj.pos_y;
					}else{
				 		
						cameraView.x =  getValue_KeyValueAttr(ani_obj, objTick ,
								0);
						cameraView.y =   getValue_KeyValueAttr(ani_obj, objTick ,
								1);
					}
	
					if(( pCamera.aniCalcBit & 4)==0){
						cameraView.scale_x = pCamera.scale_x;
						cameraView.scale_y = pCamera.scale_y;
					}else{
						
						cameraView.scale_x = getValue_KeyValueAttr(ani_obj, objTick ,
								3);
						cameraView.scale_y = getValue_KeyValueAttr(ani_obj, objTick ,
								4);
					}
					if(( pCamera.aniCalcBit & 2)==0){
						cameraView.rotate += pCamera.rotate;
					}else{
						cameraView.rotate +=  getValue_KeyValueAttr(ani_obj, objTick ,
								6);
					}
					if(( pCamera.aniCalcBit & 0x20)==0){
						cameraView.pixel_kind= pCamera.pixelop_kind;
						cameraView.pixel_value = pCamera.pixelop_value;
	 					 
						cameraView.pixel_color = pCamera.pixelop_color;
					}else{
						cameraView.pixel_kind= (byte)getValue_KeyValueAttr(ani_obj, objTick ,
								8);
						cameraView.pixel_value =  getValue_KeyValueAttr(ani_obj, objTick ,
								9);
						cameraView.pixel_color = getValue_KeyValueAttr(ani_obj, objTick ,
								10);
						
					}
					if(( pCamera.aniCalcBit & 0x400)==0){
						cameraView.z = pCamera.pos_z;
					}else{
						cameraView.z =  getValue_KeyValueAttr(ani_obj, objTick ,
								2);
					}      
					
					// A clip width of 0 or less means the full LCD; otherwise width and height
					// come from attributes 23 and 24. The shared temp holds the width in the
					// meantime.
					temp = getValue_KeyValueAttr(ani_obj, objTick ,
							23);
										
					if(temp <= 0)
					{
						cameraView.screen_width = Graph.lcd_w;
						cameraView.screen_height = Graph.lcd_h;
					}
					else
					{
						cameraView.screen_width = temp;
						cameraView.screen_height = getValue_KeyValueAttr(ani_obj, objTick ,
								24);
					}
			}
			 

			
		//リンク情報
			if(ani_obj.aniLinkCount > 0)
			{
				// Camera link attribute 10 shifts z, and 20 sets the screen size from the packed
				// bytes, so a link can only set sizes from 0 to 255.
				if(AniLinkApply(ani_obj, objTick)==1)
				{
					byte tempAttr;
					int tempValue;
					for(int i = 0; i < KeyAniManager.link_data_count ; i++)
					{
						tempAttr = link_data_attr_list[i];
						tempValue = link_data_value_list [i];
						switch(tempAttr)
						{
							case 0:
							{
								//移動値
								cameraView.x += tempValue & 0xFF;
								cameraView.y += (tempValue >>16) & 0xFF;
								break;
							}				
							case 1:
							{
								cameraView.scale_x = (cameraView.scale_x * 
										(tempValue & 0xFF))/100;
								cameraView.scale_y = (cameraView.scale_y * 
										((tempValue >>16) & 0xFF))/100;
								break;
							}
							case 2:
							{
								cameraView.rotate += tempValue;
								break;
							}
							case 4:
							{
								
								if(cameraView.pixel_kind == 0)
								{
									cameraView.pixel_kind = (byte) tempValue;	
								}
								break;
							}
							case 5:
							{
								cameraView.pixel_value = tempValue;	
								break;
							}
							case 6:
							{
								cameraView.pixel_color = tempValue;	
								break;
							}
							case 10:
							{
								cameraView.z += tempValue;
								break;
							}
							
							case 20:
							{
								//画面サイズ
								cameraView.screen_width = tempValue & 0xFF;
								cameraView.screen_height= (tempValue >>16) & 0xFF;
								break;
							}
						}
					}
				}
			}
			return;
	}

    /**
     * Draws one wrap, a group of parts. The wrap's key object sets the origin offset, the flip
     * and, for full kinds, the scale, rotation and pixel settings. Link data adjusts them, and
     * each part is passed to the painter for its kind with the resulting origin. Returns 0 when
     * the wrap is not started, hidden or drawn, and 1 once its key window has ended.
     */
    public static int Paint_OP_Wrap_Ani(AniKeyObj_Base keyAni, myViewRes[] ress, short[] indexes2, short[] indexes3,
            int nKeyTick, int yx, int yy, int z_level, int zoom_x, int zoom_y, int rotate, int flip,
            int pixelopKind, int pixelopValue, long pixelopColor) {
        int nStartDestX;
        int nStartDestY;
        byte nWrapKeyObjCount;
        AniKeyObj_Base[] wrapKeyObjList;
        AniList_Pos list_sound;

        switch (keyAni.obj_kind) {
            case 0: {
                AniKeyObj_Wrap_Base wrapObj_Base = (AniKeyObj_Wrap_Base) keyAni;
                if (nKeyTick < wrapObj_Base.key_start) {
                    return 0;
                }
                if (nKeyTick >= wrapObj_Base.key_end && wrapObj_Base.key_end > 0) {
                    return 1;
                }
                nStartDestX = wrapObj_Base.pos_x;
                nStartDestY = wrapObj_Base.pos_y;
                // Base wraps only offset and flip; scale, rotation and pixel settings pass through
                // unchanged.
                flip = FlipToFlipChange(flip, wrapObj_Base.flip);
                nWrapKeyObjCount = wrapObj_Base.partListCount;
                wrapKeyObjList = wrapObj_Base.partList;
                list_sound = null;
                break;
            }
            case 9: {
                AniKeyObj_Wrap_Simp wrapObj_simp = (AniKeyObj_Wrap_Simp) keyAni;
                if (nKeyTick < wrapObj_simp.key_start) {
                    return 0;
                }
                if (nKeyTick >= wrapObj_simp.key_end && wrapObj_simp.key_end > 0) {
                    return 1;
                }
                // Lightweight wraps read a keyed position but compose their stored flip, not a
                // keyed one.
                nStartDestX = getValue_KeyValueAttr(wrapObj_simp, nKeyTick, 0);
                nStartDestY = getValue_KeyValueAttr(wrapObj_simp, nKeyTick, 1);
                flip = FlipToFlipChange(flip, wrapObj_simp.flip);
                nWrapKeyObjCount = wrapObj_simp.partListCount;
                wrapKeyObjList = wrapObj_simp.partList;
                list_sound = wrapObj_simp.list_sound;
                break;
            }
            case 10: {
                AniKeyObj_Wrap_Simp_Ex keyAniObj_Wrap_Simp_Ex = (AniKeyObj_Wrap_Simp_Ex) keyAni;
                if (nKeyTick < keyAniObj_Wrap_Simp_Ex.key_start) {
                    return 0;
                }
                if (nKeyTick >= keyAniObj_Wrap_Simp_Ex.key_end
                        && keyAniObj_Wrap_Simp_Ex.key_end > 0) {
                    return 1;
                }
                nStartDestX = getValue_KeyValueAttr(keyAniObj_Wrap_Simp_Ex, nKeyTick, 0);
                nStartDestY = getValue_KeyValueAttr(keyAniObj_Wrap_Simp_Ex, nKeyTick, 1);
                flip = FlipToFlipChange(flip, keyAniObj_Wrap_Simp_Ex.flip);
                nWrapKeyObjCount = keyAniObj_Wrap_Simp_Ex.partListCount;
                wrapKeyObjList = keyAniObj_Wrap_Simp_Ex.partList;
                list_sound = keyAniObj_Wrap_Simp_Ex.list_sound;
                AniList_Pos list_script = keyAniObj_Wrap_Simp_Ex.list_script;
                AniList_Pos list_speech = keyAniObj_Wrap_Simp_Ex.list_speech;
                ScriptInstance scriptInst = keyAniObj_Wrap_Simp_Ex.scriptInst;
                break;
            }
            case 22: {
                AniKeyObj_Wrap wrapObj = (AniKeyObj_Wrap) keyAni;
                if (nKeyTick < wrapObj.key_start) {
                    return 0;
                }
                if (nKeyTick >= wrapObj.key_end && wrapObj.key_end > 0) {
                    return 1;
                }
                // Full wraps can be hidden by attribute 7 and use aniCalcBit like the containers:
                // 1 position, 4 scale, 2 rotation, 0x20 pixel settings and 8 flip.
                if (getValue_KeyValueAttr(wrapObj, nKeyTick, 7) == 0) {
                    return 0;
                }
                if ((wrapObj.aniCalcBit & 1) == 0) {
                    nStartDestX = wrapObj.pos_x;
                    nStartDestY = wrapObj.pos_y;
                } else {
                    nStartDestX = getValue_KeyValueAttr(keyAni, nKeyTick, 0);
                    nStartDestY = getValue_KeyValueAttr(keyAni, nKeyTick, 1);
                }
                if ((wrapObj.aniCalcBit & 4) == 0) {
                    // Zoom percentages multiply down the chain: a layer at 200 and a wrap at 50
                    // give 100.
                    zoom_x = zoom_x * wrapObj.scale_x / 100;
                    zoom_y = zoom_y * wrapObj.scale_y / 100;
                } else {
                    zoom_x = zoom_x * getValue_KeyValueAttr(keyAni, nKeyTick, 3) / 100;
                    zoom_y = zoom_y * getValue_KeyValueAttr(keyAni, nKeyTick, 4) / 100;
                }
                if ((wrapObj.aniCalcBit & 2) == 0) {
                    rotate += wrapObj.rotate;
                } else {
                    rotate += getValue_KeyValueAttr(keyAni, nKeyTick, 6);
                }
                if ((wrapObj.aniCalcBit & 0x20) == 0) {
                    if (pixelopKind == 0) {
                        pixelopKind = wrapObj.pixelop_kind;
                        pixelopValue = wrapObj.pixelop_value;
                    }
                    pixelopColor = wrapObj.pixelop_color;
                } else {
                    if (pixelopKind == 0) {
                        pixelopKind = getValue_KeyValueAttr(keyAni, nKeyTick, 8);
                        pixelopValue = getValue_KeyValueAttr(keyAni, nKeyTick, 9);
                    }
                    pixelopColor = getValue_KeyValueAttr(keyAni, nKeyTick, 10);
                }
                // Bit 8 decides whether the flip composed into the chain is the stored field or
                // the keyed attribute 5.
                if ((wrapObj.aniCalcBit & 8) == 0) {
                    flip = FlipToFlipChange(flip, wrapObj.flip);
                } else {
                    flip = FlipToFlipChange(flip, getValue_KeyValueAttr(keyAni, nKeyTick, 5));
                }
                nWrapKeyObjCount = wrapObj.partListCount;
                wrapKeyObjList = wrapObj.partList;
                list_sound = wrapObj.list_sound;
                break;
            }
            case 23: {
                AniKeyObj_Wrap_Ex wrapObj_Ex = (AniKeyObj_Wrap_Ex) keyAni;
                if (nKeyTick < wrapObj_Ex.key_start) {
                    return 0;
                }
                if (nKeyTick >= wrapObj_Ex.key_end && wrapObj_Ex.key_end > 0) {
                    return 1;
                }
                if (getValue_KeyValueAttr(keyAni, nKeyTick, 7) == 0) {
                    return 0;
                }
                if ((wrapObj_Ex.aniCalcBit & 1) == 0) {
                    nStartDestX = wrapObj_Ex.pos_x;
                    nStartDestY = wrapObj_Ex.pos_y;
                } else {
                    nStartDestX = getValue_KeyValueAttr(keyAni, nKeyTick, 0);
                    nStartDestY = getValue_KeyValueAttr(keyAni, nKeyTick, 1);
                }
                if ((wrapObj_Ex.aniCalcBit & 4) == 0) {
                    zoom_x = zoom_x * wrapObj_Ex.scale_x / 100;
                    zoom_y = zoom_y * wrapObj_Ex.scale_y / 100;
                } else {
                    zoom_x = zoom_x * getValue_KeyValueAttr(keyAni, nKeyTick, 3) / 100;
                    zoom_y = zoom_y * getValue_KeyValueAttr(keyAni, nKeyTick, 4) / 100;
                }
                if ((wrapObj_Ex.aniCalcBit & 2) == 0) {
                    rotate += wrapObj_Ex.rotate;
                } else {
                    rotate += getValue_KeyValueAttr(keyAni, nKeyTick, 6);
                }
                if ((wrapObj_Ex.aniCalcBit & 0x20) == 0) {
                    if (pixelopKind == 0) {
                        pixelopKind = wrapObj_Ex.pixelop_kind;
                        pixelopValue = wrapObj_Ex.pixelop_value;
                    }
                    pixelopColor = wrapObj_Ex.pixelop_color;
                } else {
                    if (pixelopKind == 0) {
                        pixelopKind = getValue_KeyValueAttr(keyAni, nKeyTick, 8);
                        pixelopValue = getValue_KeyValueAttr(keyAni, nKeyTick, 9);
                    }
                    pixelopColor = getValue_KeyValueAttr(keyAni, nKeyTick, 10);
                }
                if ((wrapObj_Ex.aniCalcBit & 8) == 0) {
                    flip = FlipToFlipChange(flip, wrapObj_Ex.flip);
                } else {
                    flip = FlipToFlipChange(flip, getValue_KeyValueAttr(keyAni, nKeyTick, 5));
                }
                nWrapKeyObjCount = wrapObj_Ex.partListCount;
                wrapKeyObjList = wrapObj_Ex.partList;
                list_sound = wrapObj_Ex.list_sound;
                AniList_Pos list_script = wrapObj_Ex.list_script;
                AniList_Pos list_speech = wrapObj_Ex.list_speech;
                ScriptInstance scriptInst = wrapObj_Ex.scriptInst;
                break;
            }
            // Any other kind has zero parts and a zero offset, so nothing is drawn.
            default:
                list_sound = null;
                nStartDestX = 0;
                nStartDestY = 0;
                nWrapKeyObjCount = 0;
                wrapKeyObjList = null;
                break;
        }

        if (keyAni.aniLinkCount > 0) {
            int nBoHaveKai = AniLinkApply(keyAni, nKeyTick);
            if (nBoHaveKai == 1) {
                for (int iRelDataIdx = 0; iRelDataIdx < link_data_count; ++iRelDataIdx) {
                    switch (link_data_attr_list[iRelDataIdx]) {
                        case 0:
                            // x is packed in the low byte, y in bits 16..23
                            nStartDestX += link_data_value_list[iRelDataIdx] & 0xFF;
                            nStartDestY += (link_data_value_list[iRelDataIdx] >> 16) & 0xFF;
                            break;
                        case 1:
                            zoom_x = zoom_x * (link_data_value_list[iRelDataIdx] & 0xFF) / 100;
                            zoom_y = zoom_y * ((link_data_value_list[iRelDataIdx] >> 16) & 0xFF) / 100;
                            break;
                        case 2:
                            rotate += link_data_value_list[iRelDataIdx];
                            break;
                        case 4:
                            if (pixelopKind == 0) {
                                pixelopKind = link_data_value_list[iRelDataIdx];
                            }
                            break;
                        case 5:
                            pixelopValue = link_data_value_list[iRelDataIdx];
                            break;
                        case 6:
                            pixelopColor = link_data_value_list[iRelDataIdx];
                            break;
                        case 9:
                            flip = FlipToFlipChange(flip,
                                    link_data_value_list[iRelDataIdx]);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // The offset is scaled, then flipped about the incoming origin, giving the origin from
        // which every part is drawn.
        if (nStartDestX != 0) {
            nStartDestX = nStartDestX * zoom_x / 100;
        }
        if (nStartDestY != 0) {
            nStartDestY = nStartDestY * zoom_y / 100;
        }
        int drawX;
        int drawY;
        if (flip == 0) {
            drawX = yx + nStartDestX;
            drawY = yy + nStartDestY;
        } else {
            FlipMoveApply(yx, yy, nStartDestX, nStartDestY, flip);
            drawX = cons.wrapInt_x;
            drawY = cons.wrapInt_y;
        }
        // force the upper bits (alpha) to opaque
        long opColor = pixelopColor | 0xffffffffff000000L;

        // Parts are drawn in list order, each checking its own key window. Kinds without a painter
        // here, such as containers and cameras, are skipped.
        for (int iWrap = 0; iWrap < nWrapKeyObjCount; ++iWrap) {
            AniKeyObj_Base aniKeyObj = wrapKeyObjList[iWrap];
            byte objKind = aniKeyObj.obj_kind;
            switch (objKind) {
                case 1:
                    Paint_OP_ViewRes_Base((AniKeyObj_ViewRes_Base) aniKeyObj, ress, indexes2, indexes3, nKeyTick,
                            drawX, drawY, z_level, zoom_x, zoom_y, rotate, flip, pixelopKind, pixelopValue, opColor);
                    break;
                case 2:
                    Paint_OP_ViewRes_Base_Clip((AniKeyObj_ViewRes_Base_Clip) aniKeyObj, ress, indexes2, indexes3,
                            nKeyTick, drawX, drawY, z_level, zoom_x, zoom_y, rotate, flip, pixelopKind, pixelopValue,
                            opColor);
                    break;
                case 3:
                    Paint_OP_Rect_Base((AniKeyObj_Rect_Base) aniKeyObj, nKeyTick, drawX, drawY, z_level, zoom_x,
                            zoom_y, rotate, flip, pixelopKind, pixelopValue, opColor);
                    break;
                case 4:
                    Paint_OP_Poly_Base((AniKeyObj_Poly_Base) aniKeyObj, nKeyTick, drawX, drawY, z_level, zoom_x,
                            zoom_y, rotate, flip, pixelopKind, pixelopValue, opColor);
                    break;
                case 5:
                    Paint_OP_Line_Base((AniKeyObj_Line_Base) aniKeyObj, nKeyTick, drawX, drawY, z_level, zoom_x,
                            zoom_y, rotate, flip, pixelopKind, pixelopValue, opColor);
                    break;
                case 6:
                    Paint_OP_Text_Base((AniKeyObj_Text_Base) aniKeyObj, nKeyTick, drawX, drawY, z_level, zoom_x,
                            zoom_y, rotate, flip, pixelopKind, pixelopValue, opColor);
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                    Paint_OP_ViewRes_Simple((AniKeyObj_Simp) aniKeyObj, ress, indexes2, indexes3, nKeyTick, drawX,
                            drawY, z_level, zoom_x, zoom_y, rotate, flip, pixelopKind, pixelopValue, opColor);
                    break;
                case 15:
                    Paint_OP_Rect_Simple((AniKeyObj_Rect_Simp) aniKeyObj, nKeyTick, drawX, drawY, z_level, zoom_x,
                            zoom_y, rotate, flip, pixelopKind, pixelopValue, opColor);
                    break;
                case 16:
                    Paint_OP_Poly_Simple((AniKeyObj_Poly_Simp) aniKeyObj, nKeyTick, drawX, drawY, z_level, zoom_x,
                            zoom_y, rotate, flip, pixelopKind, pixelopValue, opColor);
                    break;
                case 17:
                    Paint_OP_Line_Simple((AniKeyObj_Line_Simp) aniKeyObj, nKeyTick, drawX, drawY, z_level, zoom_x,
                            zoom_y, rotate, flip, pixelopKind, pixelopValue, opColor);
                    break;
                case 18:
                    Paint_OP_Text_Simple((AniKeyObj_Text_Simp) aniKeyObj, nKeyTick, drawX, drawY, z_level, zoom_x,
                            zoom_y, rotate, flip, pixelopKind, pixelopValue, opColor);
                    break;
                case 24:
                case 25:
                case 26:
                case 27:
                    Paint_OP_ViewRes((AniKeyObj) aniKeyObj, ress, indexes2, indexes3, nKeyTick, drawX, drawY,
                            z_level, zoom_x, zoom_y, rotate, flip, pixelopKind, pixelopValue, opColor);
                    break;
                case 28:
                case 29:
                    Paint_OP_Rect((AniKeyObj) aniKeyObj, nKeyTick, drawX, drawY, z_level, zoom_x, zoom_y, rotate,
                            flip, pixelopKind, pixelopValue, opColor);
                    break;
                case 30:
                case 31:
                    Paint_OP_Poly((AniKeyObj) aniKeyObj, nKeyTick, drawX, drawY, z_level, zoom_x, zoom_y, rotate,
                            flip, pixelopKind, pixelopValue, opColor);
                    break;
                case 32:
                    Paint_OP_Line((AniKeyObj_Line) aniKeyObj, nKeyTick, drawX, drawY, z_level, zoom_x, zoom_y,
                            rotate, flip, pixelopKind, pixelopValue, opColor);
                    break;
                case 33:
                case 34:
                    Paint_OP_Text((AniKeyObj) aniKeyObj, nKeyTick, drawX, drawY, z_level, zoom_x, zoom_y, rotate,
                            flip, pixelopKind, pixelopValue, opColor);
                    break;
                default:
                    break;
            }
        }

        if (list_sound != null) {
            int_sound_tick((AniBase_Pos[]) list_sound.list, list_sound.listCount, nKeyTick);
        }

        return 0;
    }

    /**
     * Draws a base rectangle part from its stored fields only: position, size, anchor and
     * rect_kind, with link data applied on top. The incoming zoom scales both the offset and the
     * size, and under a visible camera CameraFrustum projects the position.
     */
    public static void Paint_OP_Rect_Base(AniKeyObj_Rect_Base rectObj, int nKeyTick,
                                          int yx, int yy, int z_level, int zoom_x, int zoom_y,
                                          int rotate, int flip, int pixelopKind, int pixelopValue,
                                          long pixelopColor) {
        if (nKeyTick < rectObj.key_start) {
            return;
        }
        if (nKeyTick >= rectObj.key_end && rectObj.key_end > 0) {
            return;
        }
        short ax = rectObj.anchor_x;
        short ay = rectObj.anchor_y;
        // For this kind, scale_x and scale_y are used as width and height, which the zoom
        // percentages then scale.
        short w = rectObj.scale_x;
        short h = rectObj.scale_y;
        int x = rectObj.pos_x;
        int y = rectObj.pos_y;

        // A non-zero caller kind replaces the rectangle's kind and value; the colour is always the
        // rectangle's own.
        if (pixelopKind != 0) {
            staticPixelOp.kind = pixelopKind;
            staticPixelOp.value = pixelopValue;
            staticPixelOp.color = rectObj.pixelop_color;
        } else {
            staticPixelOp.kind = rectObj.pixelop_kind;
            staticPixelOp.value = rectObj.pixelop_value;
            staticPixelOp.color = rectObj.pixelop_color;
        }
        // Link attribute 10 shifts the depth used for the camera; 4 sets the kind only when the
        // caller gave none.
        if (rectObj.aniLinkCount > 0) {
            int nBoHaveKai = AniLinkApply(rectObj, nKeyTick);
            if (nBoHaveKai == 1) {
                for (int iRelDataIdx = 0; iRelDataIdx < link_data_count; ++iRelDataIdx) {
                    switch (link_data_attr_list[iRelDataIdx]) {
                        case 0:
                            x += link_data_value_list[iRelDataIdx] & 0xFF;
                            y += (link_data_value_list[iRelDataIdx] >> 16) & 0xFF;
                            break;
                        case 1:
                            zoom_x = zoom_x
                                    * (link_data_value_list[iRelDataIdx] & 0xFF)
                                    / 100;
                            zoom_y = zoom_y
                                    * ((link_data_value_list[iRelDataIdx] >> 16) & 0xFF)
                                    / 100;
                            break;
                        case 2:
                            rotate += link_data_value_list[iRelDataIdx];
                            break;
                        case 4:
                            if (pixelopKind == 0) {
                                staticPixelOp.kind = link_data_value_list[iRelDataIdx];
                            }
                            break;
                        case 5:
                            staticPixelOp.value = link_data_value_list[iRelDataIdx];
                            break;
                        case 6:
                            staticPixelOp.color = link_data_value_list[iRelDataIdx];
                            break;
                        case 9:
                            flip = FlipToFlipChange(flip,
                                    link_data_value_list[iRelDataIdx]);
                            break;
                        case 10:
                            z_level += link_data_value_list[iRelDataIdx];
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        if (x != 0) {
            x = (x * zoom_x) / 100;
        }
        if (y != 0) {
            y = (y * zoom_y) / 100;
        }
        {
            int xVrtFilp;
            int yVrtFilp;
            if (flip == 0) {
                xVrtFilp = yx + x;
                yVrtFilp = yy + y;
            } else {
                FlipMoveApply(yx, yy, x, y, flip);
                xVrtFilp = cons.wrapInt_x;
                yVrtFilp = cons.wrapInt_y;
            }
            x = xVrtFilp;
            y = yVrtFilp;
        }
        // With a visible camera, z is the caller depth plus the stored pos_z, and the projected
        // point replaces x and y.
        if (Applet.curCameraView.visible > 0) {
            int z = z_level + rectObj.pos_z;
            Applet.curCameraView.CameraFrustum(x, y, zoom_x, zoom_y, z);
            x = Applet.curCameraView.last_frustum_x;
            y = Applet.curCameraView.last_frustum_y;
        }
        // Bits 24 to 63 of both pixel-op colours are set, so colours given as plain 0xRRGGBB get
        // them filled in.
        staticPixelOp.color |= 0xffffffffff000000L;
        staticPixelOp_2.color |= 0xffffffffff000000L;
        // Any multiple of 360 counts as unrotated and takes the axis-aligned calls. rect_kind 3
        // and 5 call DrawEllipse_Ex without a pixel op, and other kinds draw nothing.
        if (rotate % 360 == 0) {
            int rw = (w * zoom_x) / 100;
            int rh = (h * zoom_y) / 100;
            switch (rectObj.rect_kind) {
                case 0:
                    Graph.FillRect_Ex(x, y, rw, rh, ax, ay, 0,
                            staticPixelOp);
                    break;
                case 1:
                    Graph.DrawRect_Ex(x, y, rw, rh, ax, ay, 0, 0,
                            staticPixelOp);
                    break;
                case 3:
                    Graph.DrawEllipse_Ex(x, y, rw, rh, ax, ay);
                    break;
                case 5:
                    Graph.DrawEllipse_Ex(x, y, rw, rh, ax, ay);
                    break;
                default:
                    break;
            }
        } else {
            // Rotated rectangles get their four corners computed into screenVert around the
            // anchor; only rect_kind 0 (FillRect_Rotate_Ex) and 1 (DrawRect_Rotate_Ex) have a
            // rotated form.
            ClbMath.RotateVertexRect(screenVert, w, h, zoom_x, zoom_y, ax, ay, rotate);
            if (rectObj.rect_kind == 0) {
                Graph.FillRect_Rotate_Ex(x, y, screenVert, staticPixelOp);
            } else if (rectObj.rect_kind == 1) {
                Graph.DrawRect_Rotate_Ex(x, y, screenVert, staticPixelOp);
            }
        }
    }

    /**
     * Draws a lightweight rectangle whose size, position and pixel settings come through
     * getValue_KeyValueAttr. The rest follows Paint_OP_Rect_Base, plus two extra values that only
     * link attributes 22 and 21 can set and that are passed to FillRect_Ex and DrawRect_Ex.
     */
    public static void Paint_OP_Rect_Simple(AniKeyObj_Rect_Simp rectObj, int nKeyTick,
                                            int yx, int yy, int z_level, int zoom_x, int zoom_y,
                                            int rotate, int flip, int pixelopKind, int pixelopValue,
                                            long pixelopColor) {
        if (nKeyTick < rectObj.key_start) {
            return;
        }
        if (nKeyTick >= rectObj.key_end && rectObj.key_end > 0) {
            return;
        }
        short ax = rectObj.anchor_x;
        short ay = rectObj.anchor_y;
        // Attributes 3 and 4 give width and height, interpolated from list_scale when keyed.
        int w = getValue_KeyValueAttr(rectObj, nKeyTick, 3);
        int h = getValue_KeyValueAttr(rectObj, nKeyTick, 4);
        int x = getValue_KeyValueAttr(rectObj, nKeyTick, 0);
        int y = getValue_KeyValueAttr(rectObj, nKeyTick, 1);

        if (pixelopKind != 0) {
            staticPixelOp.kind = pixelopKind;
            staticPixelOp.value = pixelopValue;
            staticPixelOp.color = getValue_KeyValueAttr(rectObj, nKeyTick, 10);
        } else {
            staticPixelOp.kind = getValue_KeyValueAttr(rectObj, nKeyTick, 8);
            staticPixelOp.value = getValue_KeyValueAttr(rectObj, nKeyTick, 9);
            staticPixelOp.color = getValue_KeyValueAttr(rectObj, nKeyTick, 10);
        }
        // extra rect arguments that only link data can set
        int rectParam1 = 0;
        int rectParam2 = 0;
        if (rectObj.aniLinkCount > 0) {
            int nBoHaveKai = AniLinkApply(rectObj, nKeyTick);
            if (nBoHaveKai == 1) {
                for (int iRelDataIdx = 0; iRelDataIdx < link_data_count; ++iRelDataIdx) {
                    switch (link_data_attr_list[iRelDataIdx]) {
                        case 0:
                            x += link_data_value_list[iRelDataIdx] & 0xFF;
                            y += (link_data_value_list[iRelDataIdx] >> 16) & 0xFF;
                            break;
                        case 1:
                            zoom_x = zoom_x
                                    * (link_data_value_list[iRelDataIdx] & 0xFF)
                                    / 100;
                            zoom_y = zoom_y
                                    * ((link_data_value_list[iRelDataIdx] >> 16) & 0xFF)
                                    / 100;
                            break;
                        case 2:
                            rotate += link_data_value_list[iRelDataIdx];
                            break;
                        case 4:
                            if (pixelopKind == 0) {
                                staticPixelOp.kind = link_data_value_list[iRelDataIdx];
                            }
                            break;
                        case 5:
                            staticPixelOp.value = link_data_value_list[iRelDataIdx];
                            break;
                        case 6:
                            staticPixelOp.color = link_data_value_list[iRelDataIdx];
                            break;
                        case 9:
                            flip = FlipToFlipChange(flip,
                                    link_data_value_list[iRelDataIdx]);
                            break;
                        case 10:
                            z_level += link_data_value_list[iRelDataIdx];
                            break;
                        // Links 21 and 22 are the only sources of rectParam2 and rectParam1, which
                        // otherwise stay 0.
                        case 21:
                            rectParam2 = link_data_value_list[iRelDataIdx];
                            break;
                        case 22:
                            rectParam1 = link_data_value_list[iRelDataIdx];
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        if (x != 0) {
            x = (x * zoom_x) / 100;
        }
        if (y != 0) {
            y = (y * zoom_y) / 100;
        }
        {
            int xVrtFilp;
            int yVrtFilp;
            if (flip == 0) {
                xVrtFilp = yx + x;
                yVrtFilp = yy + y;
            } else {
                FlipMoveApply(yx, yy, x, y, flip);
                xVrtFilp = cons.wrapInt_x;
                yVrtFilp = cons.wrapInt_y;
            }
            x = xVrtFilp;
            y = yVrtFilp;
        }
        if (Applet.curCameraView.visible > 0) {
            int z = z_level + rectObj.pos_z;
            Applet.curCameraView.CameraFrustum(x, y, zoom_x, zoom_y, z);
            x = Applet.curCameraView.last_frustum_x;
            y = Applet.curCameraView.last_frustum_y;
        }
        staticPixelOp.color |= 0xffffffffff000000L;
        staticPixelOp_2.color |= 0xffffffffff000000L;
        if (rotate % 360 == 0) {
            int rw = (w * zoom_x) / 100;
            int rh = (h * zoom_y) / 100;
            switch (rectObj.rect_kind) {
                case 0:
                    Graph.FillRect_Ex(x, y, rw, rh, ax, ay, rectParam1,
                            staticPixelOp);
                    break;
                case 1:
                    Graph.DrawRect_Ex(x, y, rw, rh, ax, ay, rectParam1, rectParam2,
                            staticPixelOp);
                    break;
                case 3:
                    Graph.DrawEllipse_Ex(x, y, rw, rh, ax, ay);
                    break;
                case 5:
                    Graph.DrawEllipse_Ex(x, y, rw, rh, ax, ay);
                    break;
                default:
                    break;
            }
        } else {
            ClbMath.RotateVertexRect(screenVert, w, h, zoom_x, zoom_y, ax, ay, rotate);
            if (rectObj.rect_kind == 0) {
                Graph.FillRect_Rotate_Ex(x, y, screenVert, staticPixelOp);
            } else if (rectObj.rect_kind == 1) {
                Graph.DrawRect_Rotate_Ex(x, y, screenVert, staticPixelOp);
            }
        }
    }

	//! draw function Rectangle
	/**
	 *  @param obj  キーアニメオブジェクトの、AniKeyObj_Rect or AniKeyObj_Rect_Ex
	 *  @param frame  描画するフレーム位置
	 *  @param origin_x  レイヤーの原点座標(obj描画時点)
	 *  @param origin_y  レイヤーの原点座標(obj描画時点)
	 *  @param z       レイヤーの座標に加算するZ(obj描画時点)
	 *  @param scale_x  レイヤーのscaleとして乗算するX(%)(obj描画時点)
	 *  @param scale_y  レイヤーのscaleとして乗算するY(%)(obj描画時点)
	 *  @param base_rotate  obj描画時の初期Rotate角度
	 *  @param flip       obj描画時に利用する flip値
	 *  @param kind       レイヤーより PixelOp種別 (0 ならオブジェクトの設定を使う)
	 *  @param value      レイヤーより 半透明値とかZbufferとか
	 *  @param extra      レイヤーより 拡張パラメータ
	 */
	public static void Paint_OP_Rect(final AniKeyObj obj, int frame, int origin_x, int origin_y, int z, int scale_x, int scale_y, int base_rotate, int flip, int kind, int value, long extra) {
		// With a key_end of 0 the window stays open; before key_start, or from key_end on, nothing
		// is drawn.
		if (frame < obj.key_start) {
			return;
		}

		if (frame >= obj.key_end && obj.key_end > 0) {
			return;
		}

		// Attribute 7 is visibility; 0 draws nothing.
		int visible = getValue_KeyValueAttr(obj, frame, 7);
		if (visible == 0) {
			return;
		}

		int pos_x;
		int pos_y;

		// aniCalcBit chooses keyed or stored values: 1 position, 2 rotation, 4 size, 0x40 anchor
		// and 0x20 pixel settings. Further down, 0x1000 selects depth, 0x2000 corner rounding,
		// 0x100 shear and 0x200 perspective.
		if ((obj.aniCalcBit & 1) == 0) {
			pos_x = obj.pos_x;
			pos_y = obj.pos_y;
		} else {
			pos_x = getValue_KeyValueAttr(obj, frame, 0);
			pos_y = getValue_KeyValueAttr(obj, frame, 1);
		}

		int angle;
		if ((obj.aniCalcBit & 2) == 0) {
			angle = base_rotate + obj.rotate;
		} else {
			angle = base_rotate + getValue_KeyValueAttr(obj, frame, 6);
		}

		int di_scale_x;
		int di_scale_y;
		if ((obj.aniCalcBit & 4) == 0) {
			// The object's scale_x and scale_y are its size, while the parameters scale_x and
			// scale_y are the layer's zoom percentages.
			di_scale_x = obj.scale_x;
			di_scale_y = obj.scale_y;
		} else {
			di_scale_x = getValue_KeyValueAttr(obj, frame, 3);
			di_scale_y = getValue_KeyValueAttr(obj, frame, 4);
		}

		int anchor_x;
		int anchor_y;
		if ((obj.aniCalcBit & 0x40) == 0) {
			anchor_x = obj.anchor_x;
			anchor_y = obj.anchor_y;
		} else {
			anchor_x = getValue_KeyValueAttr(obj, frame, 11);
			anchor_y = getValue_KeyValueAttr(obj, frame, 12);
		}

		// A non-zero layer kind overrides kind and value, while the colour stays the object's.
		if ((obj.aniCalcBit & 0x20) == 0) {
			if (kind == 0) {
				staticPixelOp.kind = obj.pixelop_kind;
				staticPixelOp.value = obj.pixelop_value;
			} else {
				staticPixelOp.kind = kind;
				staticPixelOp.value = value;
			}
			staticPixelOp.color = obj.pixelop_color;
		} else {
			if (kind == 0) {
				staticPixelOp.kind = getValue_KeyValueAttr(obj, frame, 8);
				staticPixelOp.value = getValue_KeyValueAttr(obj, frame, 9);
			} else {
				staticPixelOp.kind = kind;
				staticPixelOp.value = value;
			}
			staticPixelOp.color = getValue_KeyValueAttr(obj, frame, 10);
		}

		int depth = 0;
		int corner_round = 0;

		int shear_x = 0;
		int shear_y = 0;
		int perspect_h = 0;
		int perspect_v = 0;

		byte res_kind = 0;

		// res_kind chooses the draw below: 0 FillRect_Ex, 1 DrawRect_Ex, 2 both, 4 and 5
		// DrawEllipse_Ex, 6 and 7 the two gradients. Only kind 29 can shear or add perspective.
		if (obj.obj_kind == 28) {
			AniKeyObj_Rect obj_rect = (AniKeyObj_Rect)obj;

			res_kind = obj_rect.res_kind;

			if ((obj.aniCalcBit & 0x1000) == 0) {
				depth = obj_rect.depth;
			} else {
				depth = getValue_KeyValueAttr(obj, frame, 25);
			}

			if ((obj.aniCalcBit & 0x2000) == 0) {
				corner_round = obj_rect.cornerRound;
			} else {
				corner_round = getValue_KeyValueAttr(obj, frame, 26);
			}

		} else if (obj.obj_kind == 29) {
			AniKeyObj_Rect_Ex obj_rect = (AniKeyObj_Rect_Ex)obj;

			res_kind = obj_rect.res_kind;

			if ((obj.aniCalcBit & 0x1000) == 0) {
				depth = obj_rect.depth;
			} else {
				depth = getValue_KeyValueAttr(obj, frame, 25);
			}

			if ((obj.aniCalcBit & 0x2000) == 0) {
				corner_round = obj_rect.cornerRound;
			} else {
				corner_round = getValue_KeyValueAttr(obj, frame, 26);
			}

			if ((obj.aniCalcBit & 0x100) == 0) {
				shear_x = obj_rect.shear_x;
				shear_y = obj_rect.shear_y;
			} else {
				shear_x = getValue_KeyValueAttr(obj, frame, 13);
				shear_y = getValue_KeyValueAttr(obj, frame, 14);
			}

			if ((obj.aniCalcBit & 0x200) == 0) {
				perspect_h = obj_rect.perspect_h;
				perspect_v = obj_rect.perspect_v;
			} else {
				perspect_h = getValue_KeyValueAttr(obj, frame, 15);
				perspect_v = getValue_KeyValueAttr(obj, frame, 16);
			}
		}

		//Sub PixelOp の取得

		if (res_kind == 2 || (res_kind >= 5 && res_kind <= 7)) {
			// res_kind 2 and 5 to 7 read a second pixel op from attributes 27 to 29; a non-zero
			// layer kind overrides its kind and value too.
			if (kind == 0) {
				staticPixelOp_2.kind = getValue_KeyValueAttr(obj, frame, 27);
				staticPixelOp_2.value = getValue_KeyValueAttr(obj, frame, 28);
			} else {
				staticPixelOp_2.kind = kind;
				staticPixelOp_2.value = value;
			}
			staticPixelOp_2.color = getValue_KeyValueAttr(obj, frame, 29);
		}

//レイヤーリンクの値を利用する <START LINK>
		if (obj.aniLinkCount > 0) {
			// Link attributes 21 and 22 replace depth and corner rounding, and 23 to 25 set the
			// second pixel op.
			if (AniLinkApply(obj, frame) == 1) {
				for (int i = 0; i < link_data_count; i++) {
					switch (link_data_attr_list[i]) {
					case 0:
						pos_x += link_data_value_list[i] & 0xFF;
						pos_y += (link_data_value_list[i] >> 16) & 0xFF;
						break;
					case 1:
						{
							scale_x = (scale_x * (link_data_value_list[i] & 0xFF)) / 100;
							scale_y = (scale_y * ((link_data_value_list[i] >> 16) & 0xFF)) / 100;
						}
						break;
					case 2:
						angle += link_data_value_list[i];
						break;
					case 4:
						if (kind == 0) {
							staticPixelOp.kind = link_data_value_list[i];
						}
						break;
					case 5:
						staticPixelOp.value = link_data_value_list[i];
						break;
					case 6:
						staticPixelOp.color = link_data_value_list[i];
						break;
					case 9:
						flip = FlipToFlipChange(flip, link_data_value_list[i]);
						break;
					case 10:
						z += link_data_value_list[i];
						break;
					case 21: //width
						depth = link_data_value_list[i];
						break;
					case 22:
						corner_round = link_data_value_list[i];
						break;
					case 23:  //Sub PixelOP
						staticPixelOp_2.kind = link_data_value_list[i];
						break;
					case 24:
						staticPixelOp_2.value = link_data_value_list[i];
						break;
					case 25:
						staticPixelOp_2.color = link_data_value_list[i];
						break;
					}
				}
			}
		}
//レイヤーリンクの値を利用する <END LINK>

		if (pos_x != 0) {
			pos_x = (pos_x * scale_x) / 100;
		}

		if (pos_y != 0) {
			pos_y = (pos_y * scale_y) / 100;
		}

		int wrap_x, wrap_y;

		if (flip == 0) {
			wrap_x = origin_x + pos_x;
			wrap_y = origin_y + pos_y;
		} else {
			FlipMoveApply(origin_x, origin_y, pos_x, pos_y, flip);
			wrap_x = cons.wrapInt_x;
			wrap_y = cons.wrapInt_y;
		}

		if (Applet.curCameraView.visible > 0) {

			// Under the camera, Z also gets the key value of attribute 2, the z position, as in the
			// polygon and line paths.
			z += getValue_KeyValueAttr(obj, frame, 2);
			Applet.curCameraView.CameraFrustum(wrap_x, wrap_y, scale_x, scale_y, z);

			wrap_x = Applet.curCameraView.last_frustum_x;
			wrap_y = Applet.curCameraView.last_frustum_y;
		}

		staticPixelOp.color |= 0xffffffffff000000L;
		staticPixelOp_2.color |= 0xffffffffff000000L;

		// Without shear or perspective the rectangle takes the plain or rotated calls; any
		// non-zero shear or perspective value sends it to the deform path.
		if (shear_x == 0 && shear_y == 0 && perspect_h == 0 && perspect_v == 0) {
			if ((angle % 360) == 0) {
				// Drawn size is object size times zoom: 40 wide at zoom 150 draws 60 wide.
				int draw_x = (di_scale_x * scale_x) / 100;
				int draw_y = (di_scale_y * scale_y) / 100;

				switch(res_kind) {
				case 0:
					Graph.FillRect_Ex(wrap_x, wrap_y, draw_x, draw_y, anchor_x, anchor_y, corner_round, staticPixelOp);
					break;
				case 1:
					Graph.DrawRect_Ex(wrap_x, wrap_y, draw_x, draw_y, anchor_x, anchor_y, corner_round, depth, staticPixelOp);
					break;
				case 2:
					Graph.FillRect_Ex(wrap_x, wrap_y, draw_x, draw_y, anchor_x, anchor_y, corner_round, staticPixelOp);
					Graph.DrawRect_Ex(wrap_x, wrap_y, draw_x, draw_y, anchor_x, anchor_y, corner_round, depth, staticPixelOp_2);
					break;
				case 4:
					Graph.DrawEllipse_Ex(wrap_x, wrap_y, draw_x, draw_y, anchor_x, anchor_y);
					break;
				case 5:
					Graph.DrawEllipse_Ex(wrap_x, wrap_y, draw_x, draw_y, anchor_x, anchor_y);
					break;
				case 6:
					Graph.DrawGradient_Horz_Ex(wrap_x, wrap_y, draw_x, draw_y, anchor_x, anchor_y, staticPixelOp, staticPixelOp_2);
					break;
				case 7:
					Graph.DrawGradient_Virt_Ex(wrap_x, wrap_y, draw_x, draw_y, anchor_x, anchor_y, staticPixelOp, staticPixelOp_2);
					break;
				default:
				}
			} else {
				// Rotated corners are computed into screenVert and flipped afterwards; only
				// res_kind 0 to 2 have a rotated form.
				ClbMath.RotateVertexRect(screenVert, di_scale_x, di_scale_y, scale_x, scale_y, anchor_x, anchor_y, angle);

				if (flip != 0) {
					ClbMath.FlipVertex(screenVert, 4, flip);
				}

				switch (res_kind) {
				case 0:
					Graph.FillRect_Rotate_Ex(wrap_x, wrap_y, screenVert, staticPixelOp);
					break;
				case 1:
					Graph.DrawRect_Rotate_Ex(wrap_x, wrap_y, screenVert, staticPixelOp);
					break;
				case 2:
					Graph.FillRect_Rotate_Ex(wrap_x, wrap_y, screenVert, staticPixelOp);
					Graph.DrawRect_Rotate_Ex(wrap_x, wrap_y, screenVert, staticPixelOp_2);
					break;
				default:
				}
			}
		} else {
			// The deform path builds corners from the rectangle size with VertexDeform_Rspc,
			// transforms each corner by the camera matrix and flips them when needed. Again only
			// res_kind 0 to 2 draw.
			staticDeform.init();
			staticDeform.shear_x = shear_x;
			staticDeform.shear_y = shear_y;
			staticDeform.perspect_h = perspect_h;
			staticDeform.perspect_v = perspect_v;
			staticDeform.rotate = angle;
			staticDeform.scale_x = scale_x;
			staticDeform.scale_y = scale_y;
			staticDeform.anchor_x = (short)anchor_x;
			staticDeform.anchor_y = (short)anchor_y;
			staticDeform.deform = 1;

			ClbMath.VertexDeform_Rspc(screenVec3, di_scale_x, di_scale_y, staticDeform);

			for (int i = 0; i < 4; i++) {
				ClbMath.MultVector3_Matrix44(calcVec3[i], screenVec3[i], ClbMath.gCamera.matrix.mat);
			}

			if (flip != 0) {
				ClbMath.FlipVertex_vector3(calcVec3, 4, flip);
			}

			switch(res_kind) {
			case 0:
				Graph.FillRect_Deform_Ex(wrap_x, wrap_y, calcVec3, staticPixelOp);
				break;
			case 1:
				Graph.DrawRect_Deform_Ex(wrap_x, wrap_y, calcVec3, staticPixelOp);
				break;
			case 2:
				Graph.FillRect_Deform_Ex(wrap_x, wrap_y, calcVec3, staticPixelOp);
				Graph.DrawRect_Deform_Ex(wrap_x, wrap_y, calcVec3, staticPixelOp_2);
				break;
			default:
			}
		}
	}

	/**
	 *  @param base  キーアニメオブジェクトの、AniKeyObj_Poly_Base
	 *  @param frame  描画するフレーム位置
	 *  @param origin_x  レイヤーの原点座標(obj描画時点)
	 *  @param origin_y  レイヤーの原点座標(obj描画時点)
	 *  @param z       レイヤーの座標に加算するZ(obj描画時点)
	 *  @param scale_x  レイヤーのscaleとして乗算するX(%)(obj描画時点)
	 *  @param scale_y  レイヤーのscaleとして乗算するY(%)(obj描画時点)
	 *  @param angle    obj描画時の回転角度
	 *  @param flip       obj描画時に利用する flip値
	 *  @param kind       レイヤーより PixelOp種別 (0 ならオブジェクトの設定を使う)
	 *  @param value      レイヤーより 半透明値とかZbufferとか
	 *  @param extra      レイヤーより 拡張パラメータ
	 */
	public static void Paint_OP_Poly_Base(final AniKeyObj_Poly_Base base, int frame, int origin_x, int origin_y, int z, int scale_x, int scale_y, int angle, int flip, int kind, int value, long extra) {
		// Draws a base polygon from stored fields; position and vertices come from the object,
		// with link data and the layer's zoom, rotation and flip on top. vertex_num must be at
		// most 4, the size of screenVert.
		if (frame < base.key_start) {
			return;
		}

		if (frame >= base.key_end && base.key_end > 0) {
			return;
		}

		byte vertex_num = base.vertex_num;

		int pos_x;
		int pos_y;

		pos_x = base.pos_x;
		pos_y = base.pos_y;

		// A non-zero layer kind overrides kind and value; the colour is always the polygon's.
		if (kind == 0) {
			staticPixelOp.kind = base.pixelop_kind;
			staticPixelOp.value = base.pixelop_value;
			staticPixelOp.color = base.pixelop_color;
		} else {
			staticPixelOp.kind = kind;
			staticPixelOp.value = value;
			staticPixelOp.color = base.pixelop_color;
		}

		// Vertices are stored flat as x, y pairs, so vertex i reads vertex[2i] and vertex[2i + 1].
		for (int i = 0; i < vertex_num; i++) {
			screenVert[i].x = base.vertex[(i << 1)];
			screenVert[i].y = base.vertex[(i << 1) + 1];
		}

		//レイヤーリンクの値を利用する <START LINK>
		if (base.aniLinkCount > 0) {
			if (AniLinkApply(base, frame) == 1) {
				for (int i = 0; i < link_data_count; i++) {
					switch (link_data_attr_list[i]) {
						case 0:
							pos_x += link_data_value_list[i] & 0xFF;
							pos_y += (link_data_value_list[i] >> 16) & 0xFF;
							break;
						case 1:
						{
							scale_x = (scale_x * (link_data_value_list[i] & 0xFF)) / 100;
							scale_y = (scale_y * ((link_data_value_list[i] >> 16) & 0xFF)) / 100;
						}
						break;
						case 2:
							angle += link_data_value_list[i];
							break;
						case 4:
							if (kind == 0) {
								staticPixelOp.kind = link_data_value_list[i];
							}
							break;
						case 5:
							staticPixelOp.value = link_data_value_list[i];
							break;
						case 6:
							staticPixelOp.color = link_data_value_list[i];
							break;
						case 9:
							flip = FlipToFlipChange(flip, link_data_value_list[i]);
							break;
						case 10:
							z += link_data_value_list[i];
							break;
						case 28: // 頂点 0..3 の移動
						case 29:
						case 30:
						case 31:
							// Link attributes 28 to 31 move vertices 0 to 3 by the packed byte
							// offsets before scaling, so the movement grows with the zoom.
							screenVert[link_data_attr_list[i] - 28].x += link_data_value_list[i] & 0xFF;
							screenVert[link_data_attr_list[i] - 28].y += (link_data_value_list[i] >> 16) & 0xFF;
							break;
					}
				}
			}
		}
		//レイヤーリンクの値を利用する <END LINK>

		if (pos_x != 0) {
			pos_x = (pos_x * scale_x) / 100;
		}

		if (pos_y != 0) {
			pos_y = (pos_y * scale_y) / 100;
		}

		int wrap_x, wrap_y;

		if (flip == 0) {
			wrap_x = origin_x + pos_x;
			wrap_y = origin_y + pos_y;
		} else {
			FlipMoveApply(origin_x, origin_y, pos_x, pos_y, flip);
			wrap_x = cons.wrapInt_x;
			wrap_y = cons.wrapInt_y;
			// Flipping moves the origin and also passes the vertices through ClbMath.FlipVertex.
			ClbMath.FlipVertex(screenVert, vertex_num, flip);
		}

		if (Applet.curCameraView.visible > 0) {
			// Camera depth is the layer z plus the stored pos_z.
			z += base.pos_z;
			Applet.curCameraView.CameraFrustum(wrap_x, wrap_y, scale_x, scale_y, z);

			wrap_x = Applet.curCameraView.last_frustum_x;
			wrap_y = Applet.curCameraView.last_frustum_y;
		}

		staticPixelOp.color |= 0xffffffffff000000L;
		staticPixelOp_2.color |= 0xffffffffff000000L;

		// Unrotated vertices are scaled by the zoom percentages and shifted to the origin; rotated
		// ones are scaled and rotated by ClbMath.RotateVertex before the shift. A vertex at (10,
		// 4) with zoom 200 and origin (100, 100) lands at (120, 108).
		if ((angle % 360) == 0) {
			for (int i = 0; i < vertex_num; i++) {
				screenVert[i].x = (screenVert[i].x * scale_x) / 100;
				screenVert[i].y = (screenVert[i].y * scale_y) / 100;

				screenVert[i].x += wrap_x;
				screenVert[i].y += wrap_y;
			}
		} else {
			ClbMath.RotateVertex(screenVert, vertex_num, scale_x, scale_y, angle);

			for (int i = 0; i < vertex_num; i++) {
				screenVert[i].x += wrap_x;
				screenVert[i].y += wrap_y;
			}
		}

		// poly_kind 0 calls FillPoly and 1 DrawPoly; any other kind draws nothing.
		switch(base.poly_kind) {
		case 0:
			Graph.FillPoly(screenVert, vertex_num, staticPixelOp);
			break;
		case 1:
			Graph.DrawPoly(screenVert, vertex_num, staticPixelOp);
			break;
		}
	}

	/**
	 *  @param simp  キーアニメオブジェクトの、AniKeyObj_Poly_Simp
	 *  @param frame  描画するフレーム位置
	 *  @param origin_x  レイヤーの原点座標(obj描画時点)
	 *  @param origin_y  レイヤーの原点座標(obj描画時点)
	 *  @param z       レイヤーの座標に加算するZ(obj描画時点)
	 *  @param scale_x  レイヤーのscaleとして乗算するX(%)(obj描画時点)
	 *  @param scale_y  レイヤーのscaleとして乗算するY(%)(obj描画時点)
	 *  @param angle    obj描画時の回転角度
	 *  @param flip       obj描画時に利用する flip値
	 *  @param kind       レイヤーより PixelOp種別 (0 ならオブジェクトの設定を使う)
	 *  @param value      レイヤーより 半透明値とかZbufferとか
	 *  @param extra      レイヤーより 拡張パラメータ
	 */
	public static void Paint_OP_Poly_Simple(final AniKeyObj_Poly_Simp simp, int frame, int origin_x, int origin_y, int z, int scale_x, int scale_y, int angle, int flip, int kind, int value, long extra) {
		// Lightweight polygon: the same steps as Paint_OP_Poly_Base, but position, pixel settings
		// and vertices are read through getValue_KeyValueAttr at this frame.
		if (frame < simp.key_start) {
			return;
		}

		if (frame >= simp.key_end && simp.key_end > 0) {
			return;
		}

		byte vertex_num = simp.vertex_num;
		int pos_x;
		int pos_y;

		pos_x = getValue_KeyValueAttr(simp, frame, 0);
		pos_y = getValue_KeyValueAttr(simp, frame, 1);

		if (kind == 0) {
			staticPixelOp.kind = getValue_KeyValueAttr(simp, frame, 8);
			staticPixelOp.value = getValue_KeyValueAttr(simp, frame, 9);
			staticPixelOp.color = getValue_KeyValueAttr(simp, frame, 10);
		} else {
			staticPixelOp.kind = kind;
			staticPixelOp.value = value;
			staticPixelOp.color = getValue_KeyValueAttr(simp, frame, 10);
		}

		// 頂点座標は属性 34 から X,Y の順に並ぶ
		for (int i = 0; i < vertex_num; i++) {
			screenVert[i].x = getValue_KeyValueAttr(simp, frame, 34 + (i << 1));
			screenVert[i].y = getValue_KeyValueAttr(simp, frame, 34 + (i << 1) + 1);
		}

		//レイヤーリンクの値を利用する <START LINK>
		if (simp.aniLinkCount > 0) {
			if (AniLinkApply(simp, frame) == 1) {
				for (int i = 0; i < link_data_count; i++) {
					switch (link_data_attr_list[i]) {
						case 0:
							pos_x += link_data_value_list[i] & 0xFF;
							pos_y += (link_data_value_list[i] >> 16) & 0xFF;
							break;
						case 1:
						{
							scale_x = (scale_x * (link_data_value_list[i] & 0xFF)) / 100;
							scale_y = (scale_y * ((link_data_value_list[i] >> 16) & 0xFF)) / 100;
						}
						break;
						case 2:
							angle += link_data_value_list[i];
							break;
						case 4:
							if (kind == 0) {
								staticPixelOp.kind = link_data_value_list[i];
							}
							break;
						case 5:
							staticPixelOp.value = link_data_value_list[i];
							break;
						case 6:
							staticPixelOp.color = link_data_value_list[i];
							break;
						case 9:
							flip = FlipToFlipChange(flip, link_data_value_list[i]);
							break;
						case 10:
							z += link_data_value_list[i];
							break;
						case 28: // 頂点 0..3 の移動
						case 29:
						case 30:
						case 31:
							screenVert[link_data_attr_list[i] - 28].x += link_data_value_list[i] & 0xFF;
							screenVert[link_data_attr_list[i] - 28].y += (link_data_value_list[i] >> 16) & 0xFF;
							break;
					}
				}
			}
		}
		//レイヤーリンクの値を利用する <END LINK>

		if (pos_x != 0) {
			pos_x = (pos_x * scale_x) / 100;
		}

		if (pos_y != 0) {
			pos_y = (pos_y * scale_y) / 100;
		}

		int wrap_x, wrap_y;

		if (flip == 0) {
			wrap_x = origin_x + pos_x;
			wrap_y = origin_y + pos_y;
		} else {
			FlipMoveApply(origin_x, origin_y, pos_x, pos_y, flip);
			wrap_x = cons.wrapInt_x;
			wrap_y = cons.wrapInt_y;
			ClbMath.FlipVertex(screenVert, vertex_num, flip);
		}

		if (Applet.curCameraView.visible > 0) {
			z += simp.pos_z;
			Applet.curCameraView.CameraFrustum(wrap_x, wrap_y, scale_x, scale_y, z);

			wrap_x = Applet.curCameraView.last_frustum_x;
			wrap_y = Applet.curCameraView.last_frustum_y;
		}

		if ((angle % 360) == 0) {
			for (int i = 0; i < vertex_num; i++) {
				screenVert[i].x = (screenVert[i].x * scale_x) / 100;
				screenVert[i].y = (screenVert[i].y * scale_y) / 100;

				screenVert[i].x += wrap_x;
				screenVert[i].y += wrap_y;
			}
		} else {
			ClbMath.RotateVertex(screenVert, vertex_num, scale_x, scale_y, angle);

			for (int i = 0; i < vertex_num; i++) {
				screenVert[i].x += wrap_x;
				screenVert[i].y += wrap_y;
			}
		}

		// Only the main pixel op gets its alpha bits here; this path never touches
		// staticPixelOp_2.
		staticPixelOp.color |= 0xffffffffff000000L;

		switch(simp.poly_kind) {
		case 0:
			Graph.FillPoly(screenVert, vertex_num, staticPixelOp);
			break;
		case 1:
			Graph.DrawPoly(screenVert, vertex_num, staticPixelOp);
			break;
		}
	}
	
	//--------------------------------------------------------------------
	public static void Paint_OP_Poly(AniKeyObj obj,int frame,int paintX,int paintY,
			int paintZ,int aniScale_X_Pct,int aniScale_Y_Pct,int aniRotateAngle,int animationFlip,int pixelop_kind,int pixelop_value,long pixelop_color){

		// Full polygon: visibility, then aniCalcBit chooses keyed or stored position, rotation,
		// scale and pixel settings. The layer zoom is folded into scale_x and scale_y, so an
		// object scale of 200 at layer zoom 50 gives 100.
		int pos_x,pos_y,rotate,scale_x,scale_y;

		
		int flip			=	animationFlip;
		//単なる枠外チェック
		if(frame < obj.key_start)
			return;
		else if(frame >= obj.key_end && obj.key_end > 0)
			return;
		
		//可視チェック
		if(getValue_KeyValueAttr(obj,frame,7) == 0)
			return;
		else{
			;
		}
		

		
		if((obj.aniCalcBit & 1) == 0){
			pos_x		=	obj.pos_x;
			pos_y		=	obj.pos_y;
		}else{
			pos_x		=	getValue_KeyValueAttr(obj, frame, 0);
			pos_y		=	getValue_KeyValueAttr(obj, frame, 1);
		}
		
		if((obj.aniCalcBit & 2)== 0){
			rotate		=	aniRotateAngle + obj.rotate;
		}else{
			rotate		= 	aniRotateAngle + getValue_KeyValueAttr(obj, frame, 6);
		}
		
		
		if((obj.aniCalcBit & 4) == 0){
			scale_x		=	obj.scale_x * aniScale_X_Pct / 100;
			scale_y		=	obj.scale_y * aniScale_Y_Pct / 100;
		}else{
			scale_x		=	getValue_KeyValueAttr(obj, frame, 3) * aniScale_X_Pct / 100;
			scale_y		=	getValue_KeyValueAttr(obj, frame, 4) * aniScale_Y_Pct / 100;
		}
		
		//pixelop設定はそのままだとグローバルなので複製しておく。。
		if((obj.aniCalcBit & 0x20) == 0) {
			if(pixelop_kind == 0){
				staticPixelOp.kind		=	obj.pixelop_kind;
				staticPixelOp.value		=	obj.pixelop_value;
			}else{
				staticPixelOp.kind		=	pixelop_kind;
				staticPixelOp.value		=	pixelop_value;
			}
		staticPixelOp.color	=	obj.pixelop_color;
		}else{
			if(pixelop_kind == 0){
				staticPixelOp.kind		=	getValue_KeyValueAttr(obj, frame, 8);
				staticPixelOp.value		=	getValue_KeyValueAttr(obj, frame, 9);
			}else{
				staticPixelOp.kind		=	pixelop_kind;
				staticPixelOp.value		=	pixelop_value;
			}
			staticPixelOp.color = getValue_KeyValueAttr(obj, frame, 10);
		}
		
		// res_kind 2 draws an outline in a second pass, with a second pixel op read from
		// attributes 27 to 29.
		if(obj.res_kind == 2){
			if(pixelop_kind == 0){
				staticPixelOp_2.kind	=	getValue_KeyValueAttr(obj, frame, 27);
				staticPixelOp_2.value	=	getValue_KeyValueAttr(obj, frame, 28);
			}else{
				staticPixelOp_2.kind	=	pixelop_kind;
				staticPixelOp_2.value	=	pixelop_value;
			}
			staticPixelOp_2.color = getValue_KeyValueAttr(obj, frame, 29);
		}
		
		
		int vertex_count;
		int res_kind;
		
		// Kind 31 also composes a keyed flip from attribute 5. Any kind other than 30 or 31 gets
		// no vertices.
		if(obj.obj_kind == 30){
			vertex_count	=	((AniKeyObj_Poly)obj).vertex_num;
			res_kind		=	(int)((AniKeyObj_Poly)obj).res_kind;
			
		}else if(obj.obj_kind == 31){
			vertex_count	=	((AniKeyObj_Poly_Ex)obj).vertex_num;
			res_kind		=	(int)((AniKeyObj_Poly_Ex)obj).res_kind;
			
			flip = FlipToFlipChange(animationFlip,getValue_KeyValueAttr(obj, frame, 5));			
		}else{
			vertex_count	=	0;
			res_kind		=	0;
		}
		
		// Vertex k's x and y come from attributes 34 + 2k and 35 + 2k, so keyed vertices
		// interpolate.
		for(int k = 0;k < vertex_count;k++){
			screenVert[k].x	=	getValue_KeyValueAttr(obj, frame, 34 + k * 2 + 0);
			screenVert[k].y	=	getValue_KeyValueAttr(obj, frame, 34 + k * 2 + 1);
		}
		

		
		// AniLink
		if(obj.aniLinkCount > 0){
			int link_kind =	AniLinkApply(obj,frame);
			if(link_kind == 1){
				for(int k = 0;k < link_data_count;k++){
					switch(link_data_attr_list[k]){
						case 0:
							pos_x += link_data_value_list[k] & 0x000000FF;
							pos_y += (link_data_value_list[k] & 0x00FF0000) >> 16;
							break;
						
						case 1:
							scale_x *= (link_data_value_list[k] & 0x000000FF);
							scale_x /= 100;
							
							scale_y *= ((link_data_value_list[k] & 0x00FF0000) >> 16);
							scale_y /= 100;
							break;
						
						case 2:
							rotate += link_data_value_list[k];
							break;
						
						case 4:
							if(pixelop_kind == 0)
								staticPixelOp.kind = link_data_value_list[k];
							break;
						
						case 5:
							staticPixelOp.value = link_data_value_list[k];
							break;
						
						case 6:
							staticPixelOp.color = link_data_value_list[k];
							break;
	
						case 23:
							staticPixelOp_2.kind = link_data_value_list[k];
							break;
							
						case 24:
							staticPixelOp_2.value = link_data_value_list[k];
							break;
							
						case 25:
							staticPixelOp_2.color = link_data_value_list[k];
							break;
	
						case 9:
							flip = FlipToFlipChange(flip,link_data_value_list[k]);
							break;
							
						case 10:
							paintZ	+= link_data_value_list[k];
							break;
						
						// 頂点ごとの移動量(x:下位8bit, y:16bit目から8bit)
						case 28	:
						case 29	:
						case 30	:
						case 31	:
							screenVert[link_data_attr_list[k] - 28].x	+=	link_data_value_list[k] & 0x000000FF;
							screenVert[link_data_attr_list[k] - 28].y	+=	(link_data_value_list[k] & 0x00FF0000) >> 16;
							break;
					}
				}
			}
		}
		
		//拡大率による移動値の変換
		if(pos_x != 0)
			pos_x			= pos_x * scale_x / 100;
		
		if(pos_y != 0)
			pos_y			= pos_y * scale_y / 100;
		
		
		
		int paint_x;
		int paint_y;
		
		//フリップ適用
		if(flip == 0){
			paint_x 	= 	paintX + pos_x;
			paint_y 	= 	paintY + pos_y;
		}else{
			FlipMoveApply(paintX, paintY, pos_x, pos_y, flip);
			paint_x		=	cons.wrapInt_x;
			paint_y		=	cons.wrapInt_y;
			
			//FlipVertexはFlip後でもPolyVertexのフリップをするので
			ClbMath.FlipVertex(screenVert, vertex_count, flip);
		}
		
		if(Applet.curCameraView.visible > 0){
			
			// Depth is widened to long before attribute 2 is added, then narrowed back to int.
			Applet.curCameraView.CameraFrustum(
				paint_x, paint_y
				,scale_x,scale_y,(int)((long)paintZ + getValue_KeyValueAttr(obj,frame,2)));
			
			paint_x		=	Applet.curCameraView.last_frustum_x;
			paint_y		=	Applet.curCameraView.last_frustum_y;
		}
		
		int vertex_index;
		
		if(rotate % 360 == 0){
			for(vertex_index = 0;vertex_index < vertex_count;vertex_index++){
				screenVert[vertex_index].x	*=	scale_x;	screenVert[vertex_index].x	/=	100;
				screenVert[vertex_index].y	*=	scale_y;	screenVert[vertex_index].y	/=	100;
				
				screenVert[vertex_index].x = screenVert[vertex_index].x + paint_x;
				screenVert[vertex_index].y = screenVert[vertex_index].y + paint_y;
			}
		}else{
			ClbMath.RotateVertex(screenVert, vertex_count, scale_x, scale_y, rotate);
			for(vertex_index = 0;vertex_index < vertex_count;vertex_index++){
				screenVert[vertex_index].x = screenVert[vertex_index].x + paint_x;
				screenVert[vertex_index].y = screenVert[vertex_index].y + paint_y;
			}
		}
		
		staticPixelOp.color |= 0xFFFFFFFF_FF000000l;
		staticPixelOp_2.color |= 0xFFFFFFFF_FF000000l;
		
		
		//------------------------------------------------------------
		// PolyOP
		//
		
		switch(res_kind){
			case 0:
				Graph.FillPoly(screenVert, vertex_count,staticPixelOp);
				break;
				
			case 1:
				Graph.DrawPoly(screenVert, vertex_count, staticPixelOp);
				break;
				
			case 2:
				Graph.FillPoly(screenVert, vertex_count,staticPixelOp);
				Graph.DrawPoly(screenVert, vertex_count, staticPixelOp_2);
				break;
		
		}
		

	}
	//--------------------------------------------------------------------
	public static void Paint_OP_Line_Base(AniKeyObj_Line_Base obj,int frame,int paintX,int paintY,
			int paintZ,int aniScale_X_Pct,int aniScale_Y_Pct,int aniRotateAngle,int animationFlip,int pixelop_kind,int pixelop_value,long pixelop_color){
		//単なる枠外チェック
		if(frame < obj.key_start)
			return;
		else if(frame >= obj.key_end && obj.key_end > 0)
			return;

		// Draws a base line from its stored endpoints. Link data, the layer zoom and rotation, and
		// the flip transform the endpoints about the object's position, and Graph.DrawLine draws
		// between them.
		int pos_x,pos_y;
		
		pos_x	=	obj.pos_x;
		pos_y	=	obj.pos_y;
		
		if(pixelop_kind == 0){
			staticPixelOp.kind		=	obj.pixelop_kind;
			staticPixelOp.value		=	obj.pixelop_value;
			staticPixelOp.color		=	obj.pixelop_color;
		}else{
			staticPixelOp.kind		=	pixelop_kind;
			staticPixelOp.value		=	pixelop_value;
			staticPixelOp.color		=	obj.pixelop_color;
		}
		
		screenVert[0].x	=	obj.sx;
		screenVert[0].y	=	obj.sy;
		screenVert[1].x	=	obj.ex;
		screenVert[1].y	=	obj.ey;
		
		// AniLink
		if(obj.aniLinkCount > 0){
			int link_kind  = AniLinkApply(obj,frame);
			if(link_kind == 1){
				for(int k = 0;k < link_data_count;k++){
					switch(link_data_attr_list[k]){
						case 0:
							pos_x += link_data_value_list[k] & 0x000000FF;
							pos_y += (link_data_value_list[k] & 0x00FF0000) >> 16;
							break;
						
						case 1:
							// Scale links change the layer zoom parameters themselves, which then
							// scale both the position and the endpoints.
							aniScale_X_Pct *= (link_data_value_list[k] & 0x000000FF);
							aniScale_X_Pct /= 100;
							
							aniScale_Y_Pct *= ((link_data_value_list[k] & 0x00FF0000) >> 16);
							aniScale_Y_Pct /= 100;
							break;
						
						case 2:
							aniRotateAngle += link_data_value_list[k];
							break;
						
						case 4:
							if(pixelop_kind == 0)
								staticPixelOp.kind = link_data_value_list[k];
							break;

						case 5:
							staticPixelOp.value = link_data_value_list[k];
							break;
							
						case 6:
							staticPixelOp.color = link_data_value_list[k];
							break;
							
						case 10:
							paintZ	+= link_data_value_list[k];
							break;
						//---------------------------------------------------------
						case 26	:
						// Link attributes 26 and 27 move endpoints 0 and 1 by the packed byte
						// offsets.
						case 27	:
							screenVert[link_data_attr_list[k] - 26].x	+=	link_data_value_list[k] & 0x000000FF;
							screenVert[link_data_attr_list[k] - 26].y	+=	(link_data_value_list[k] & 0x00FF0000) >> 16;
							break;
					}
				}
			}
		}

 
		//拡大率による移動値の変換
		if(pos_x != 0)
			pos_x				= pos_x * aniScale_X_Pct / 100;
		
		if(pos_y != 0)
			pos_y				= pos_y * aniScale_Y_Pct / 100;
		
		int paint_x;
		int paint_y;
		
		//フリップ適用
		if(animationFlip == 0){
			paint_x 	= 	paintX + pos_x;
			paint_y 	= 	paintY + pos_y;
		}else{
			FlipMoveApply(paintX, paintY, pos_x, pos_y, animationFlip);
			paint_x		=	cons.wrapInt_x;
			paint_y		=	cons.wrapInt_y;
			ClbMath.FlipVertex(screenVert, 2, animationFlip);
			
		}
		
		if(Applet.curCameraView.visible > 0){
			Applet.curCameraView.CameraFrustum(paint_x, paint_y ,
					aniScale_X_Pct,aniScale_Y_Pct,(int)((long)paintZ + obj.pos_z));
			paint_x		=	Applet.curCameraView.last_frustum_x;
			paint_y		=	Applet.curCameraView.last_frustum_y;
		}
		
		if(aniRotateAngle % 360 == 0){
			
			// Unrotated endpoints are scaled only when a zoom differs from 100, which saves the
			// multiply and divide.
			if(aniScale_X_Pct != 100){
				screenVert[0].x	*=	aniScale_X_Pct;	screenVert[0].x	/=	100;
				screenVert[1].x	*=	aniScale_X_Pct;	screenVert[1].x	/=	100;
			}
			
			if(aniScale_Y_Pct != 100){
				screenVert[0].y	*=	aniScale_Y_Pct;	screenVert[0].y	/=	100;
				screenVert[1].y	*=	aniScale_Y_Pct;	screenVert[1].y	/=	100;
			}
			
			;
		}else{
			ClbMath.RotateVertex(screenVert, 2, aniScale_X_Pct, aniScale_Y_Pct, aniRotateAngle);
		}
		
		staticPixelOp.color |= 0xFFFFFFFF_FF000000l;
		
		// SetGeometryPixel and UnsetImagePixel bracket the single DrawLine call.
		Graph.SetGeometryPixel(staticPixelOp);
		Graph.DrawLine(
				screenVert[0].x + paint_x,
				screenVert[0].y + paint_y,
				screenVert[1].x + paint_x,
				screenVert[1].y + paint_y);
		
		Graph.UnsetImagePixel();

	}
	
	//--------------------------------------------------------------------
	public static void Paint_OP_Line_Simple(AniKeyObj_Line_Simp obj,int frame,int paintX,int paintY,
			int paintZ,int aniScale_X_Pct,int aniScale_Y_Pct,int aniRotateAngle,int animationFlip,int pixelop_kind,int pixelop_value,long pixelop_color){
		//単なる枠外チェック
		if(frame < obj.key_start)
			return;
		else if(frame >= obj.key_end && obj.key_end > 0)
			return;

		// Lightweight line: the same pipeline as Paint_OP_Line_Base, with position, pixel settings
		// and endpoints (attributes 30 to 33) read through key lists.
		int pos_x,pos_y;
		
		pos_x	=	getValue_KeyValueAttr(obj,frame,0);
		pos_y	=	getValue_KeyValueAttr(obj,frame,1);
		
		if(pixelop_kind == 0){
			staticPixelOp.kind		=	getValue_KeyValueAttr(obj,frame,8);
			staticPixelOp.value		=	getValue_KeyValueAttr(obj,frame,9);
			staticPixelOp.color		=	getValue_KeyValueAttr(obj,frame,10);
		}else{
			staticPixelOp.kind		=	pixelop_kind;
			staticPixelOp.value		=	pixelop_value;
			staticPixelOp.color		=	getValue_KeyValueAttr(obj,frame,10);
		}
		
		screenVert[0].x	=	getValue_KeyValueAttr(obj,frame,30);
		screenVert[0].y	=	getValue_KeyValueAttr(obj,frame,31);
		screenVert[1].x	=	getValue_KeyValueAttr(obj,frame,32);
		screenVert[1].y	=	getValue_KeyValueAttr(obj,frame,33);
		
		// AniLink
		if(obj.aniLinkCount > 0){
			int link_kind  = AniLinkApply(obj,frame);
			if(link_kind == 1){
				for(int k = 0;k < link_data_count;k++){
					switch(link_data_attr_list[k]){
						case 0:
							pos_x += link_data_value_list[k] & 0x000000FF;
							pos_y += (link_data_value_list[k] & 0x00FF0000) >> 16;
							break;
						
						case 1:
							aniScale_X_Pct *= (link_data_value_list[k] & 0x000000FF);
							aniScale_X_Pct /= 100;
							
							aniScale_Y_Pct *= ((link_data_value_list[k] & 0x00FF0000) >> 16);
							aniScale_Y_Pct /= 100;
							break;
						
						case 2:
							aniRotateAngle += link_data_value_list[k];
							break;
						
						case 4:
							if(pixelop_kind == 0)
								staticPixelOp.kind = link_data_value_list[k];
							break;

						case 5:
							staticPixelOp.value = link_data_value_list[k];
							break;
							
						case 6:
							staticPixelOp.color = link_data_value_list[k];
							break;
							
						case 10:
							paintZ	+= link_data_value_list[k];
							break;
						//---------------------------------------------------------
						case 26	:
						case 27	:
							screenVert[link_data_attr_list[k] - 26].x	+=	link_data_value_list[k] & 0x000000FF;
							screenVert[link_data_attr_list[k] - 26].y	+=	(link_data_value_list[k] & 0x00FF0000) >> 16;
							break;
					}
				}
			}
		}

 
		//拡大率による移動値の変換
		if(pos_x != 0)
			pos_x				= pos_x * aniScale_X_Pct / 100;
		
		if(pos_y != 0)
			pos_y				= pos_y * aniScale_Y_Pct / 100;
		
		int paint_x;
		int paint_y;
		
		//フリップ適用
		if(animationFlip == 0){
			paint_x 	= 	paintX + pos_x;
			paint_y 	= 	paintY + pos_y;
		}else{
			FlipMoveApply(paintX, paintY, pos_x, pos_y, animationFlip);
			paint_x		=	cons.wrapInt_x;
			paint_y		=	cons.wrapInt_y;
			ClbMath.FlipVertex(screenVert, 2, animationFlip);
		}
		
		
		if(Applet.curCameraView.visible > 0){
			Applet.curCameraView.CameraFrustum(paint_x, paint_y ,
					aniScale_X_Pct,aniScale_Y_Pct,(int)((long)paintZ + obj.pos_z));
			paint_x		=	Applet.curCameraView.last_frustum_x;
			paint_y		=	Applet.curCameraView.last_frustum_y;
		}
		
		
		
		if(aniRotateAngle % 360 == 0){
			
			if(aniScale_X_Pct != 100){
				screenVert[0].x	*=	aniScale_X_Pct;	screenVert[0].x	/=	100;
				screenVert[1].x	*=	aniScale_X_Pct;	screenVert[1].x	/=	100;
			}
			
			if(aniScale_Y_Pct != 100){
				screenVert[0].y	*=	aniScale_Y_Pct;	screenVert[0].y	/=	100;
				screenVert[1].y	*=	aniScale_Y_Pct;	screenVert[1].y	/=	100;
			}
			
			;
		}else{
			ClbMath.RotateVertex(screenVert, 2, aniScale_X_Pct, aniScale_Y_Pct, aniRotateAngle);
		}
		
		staticPixelOp.color |= 0xFFFFFFFF_FF000000l;
		Graph.SetGeometryPixel(staticPixelOp);
		Graph.DrawLine(
				screenVert[0].x + paint_x,
				screenVert[0].y + paint_y,
				screenVert[1].x + paint_x,
				screenVert[1].y + paint_y);
		
		Graph.UnsetImagePixel();

	}
	
	//--------------------------------------------------------------------
	public static void Paint_OP_Line(AniKeyObj_Line obj,int frame,int paintX,int paintY,
			int paintZ,int aniScale_X_Pct,int aniScale_Y_Pct,int aniRotateAngle,int animationFlip,int pixelop_kind,int pixelop_value,long pixelop_color){
		// Full line: visibility, then aniCalcBit chooses keyed or stored position, pixel settings,
		// rotation and scale. The layer zoom is multiplied into scale_x and scale_y before the
		// endpoints are scaled.
		int pos_x,pos_y,rotate,scale_x,scale_y;
		
		//単なる枠外チェック
		if(frame < obj.key_start)
			return;
		else if(frame >= obj.key_end && obj.key_end > 0)
			return;
		
		//可視チェック
		if(getValue_KeyValueAttr(obj,frame,7) == 0)
			return;
		else{
			;
		}
		
		
		if((obj.aniCalcBit & 1) == 0){
			pos_x		=	obj.pos_x;
			pos_y		=	obj.pos_y;
		}else{
			pos_x		=	getValue_KeyValueAttr(obj, frame, 0);
			pos_y		=	getValue_KeyValueAttr(obj, frame, 1);
		}
		
		if((obj.aniCalcBit & 0x20) == 0) {
			if(pixelop_kind == 0){
				staticPixelOp.kind		=	obj.pixelop_kind;
				staticPixelOp.value		=	obj.pixelop_value;
				staticPixelOp.color	=	obj.pixelop_color;
			}else{
				staticPixelOp.kind		=	pixelop_kind;
				staticPixelOp.value		=	pixelop_value;
				staticPixelOp.color	=	obj.pixelop_color;
			}
		}else{
			if(pixelop_kind == 0){
				staticPixelOp.kind		=	getValue_KeyValueAttr(obj,frame, 8);
				staticPixelOp.value		=	getValue_KeyValueAttr(obj,frame, 9);
				staticPixelOp.color = getValue_KeyValueAttr(obj,frame, 10);
			}else{
				staticPixelOp.kind		=	pixelop_kind;
				staticPixelOp.value		=	pixelop_value;
				staticPixelOp.color = getValue_KeyValueAttr(obj,frame, 10);
			}
		}
		
		if((obj.aniCalcBit & 2)== 0){
			rotate		=	aniRotateAngle + obj.rotate;
		}else{
			rotate		= 	aniRotateAngle + getValue_KeyValueAttr(obj, frame, 6);
		}
		
		
		if((obj.aniCalcBit & 4) == 0){
			scale_x		=	aniScale_X_Pct * obj.scale_x / 100;
			scale_y		=	aniScale_Y_Pct * obj.scale_y / 100;
		}else{
			scale_x		=	aniScale_X_Pct * getValue_KeyValueAttr(obj, frame, 3) / 100;
			scale_y		=	aniScale_Y_Pct * getValue_KeyValueAttr(obj, frame, 4) / 100;
		}
		
		
		// Endpoints always come from attributes 30 to 33; sx and sy share list_point_1, and ex and
		// ey share list_point_2.
		screenVert[0].x	=	getValue_KeyValueAttr(obj, frame, 30);
		screenVert[0].y	=	getValue_KeyValueAttr(obj, frame, 31);
		screenVert[1].x	=	getValue_KeyValueAttr(obj, frame, 32);
		screenVert[1].y	=	getValue_KeyValueAttr(obj, frame, 33);
		

		// AniLink
		if(obj.aniLinkCount > 0){
			int link_kind =	AniLinkApply(obj,frame);
			if(link_kind == 1){
				for(int k = 0;k < link_data_count;k++){
					switch(link_data_attr_list[k]){
						case 0:
							pos_x += link_data_value_list[k] & 0x000000FF;
							pos_y += (link_data_value_list[k] & 0x00FF0000) >> 16;
							break;
						
						case 1:
							scale_x *= (link_data_value_list[k] & 0x000000FF);
							scale_x /= 100;
							
							scale_y *= ((link_data_value_list[k] & 0x00FF0000) >> 16);
							scale_y /= 100;
							break;
						
						case 2:
							rotate += link_data_value_list[k];
							break;
						
						case 4:
							if(pixelop_kind == 0)
								staticPixelOp.kind = link_data_value_list[k];
							break;
						
						case 5:
							staticPixelOp.value = link_data_value_list[k];
							break;
						
						case 6:
							staticPixelOp.color = link_data_value_list[k];
							break;
							
						case 10:
							paintZ	+= link_data_value_list[k];
							break;
						//------------------------------------------------
						case 26	:
						case 27	:
							screenVert[link_data_attr_list[k] - 26].x	+=	link_data_value_list[k] & 0x000000FF;
							screenVert[link_data_attr_list[k] - 26].y	+=	(link_data_value_list[k] & 0x00FF0000) >> 16;
							break;
					}
				}
			}
		}
		
		//拡大率による移動値の変換
		if(pos_x != 0)
			pos_x			= pos_x * scale_x / 100;
		
		if(pos_y != 0)
			pos_y			= pos_y * scale_y / 100;
		
		
		
		int paint_x;
		int paint_y;
		
		//フリップ適用
		if(animationFlip == 0){
			paint_x 	= 	paintX + pos_x;
			paint_y 	= 	paintY + pos_y;
		}else{
			FlipMoveApply(paintX, paintY, pos_x, pos_y, animationFlip);
			paint_x		=	cons.wrapInt_x;
			paint_y		=	cons.wrapInt_y;
			ClbMath.FlipVertex(screenVert, 2, animationFlip);
		}
		
		if(Applet.curCameraView.visible > 0){
			
			Applet.curCameraView.CameraFrustum(
				paint_x, paint_y
				,scale_x,scale_y,(int)((long)paintZ + getValue_KeyValueAttr(obj,frame,2)));
			
			paint_x		=	Applet.curCameraView.last_frustum_x;
			paint_y		=	Applet.curCameraView.last_frustum_y;
		}
		
		if(rotate % 360 == 0){
			
			if(scale_x != 100){
				screenVert[0].x	*=	scale_x;	screenVert[0].x	/=	100;
				screenVert[1].x	*=	scale_x;	screenVert[1].x	/=	100;
			}
			
			if(scale_y != 100){
				screenVert[0].y	*=	scale_y;	screenVert[0].y	/=	100;
				screenVert[1].y	*=	scale_y;	screenVert[1].y	/=	100;
			}
			
			;
		}else{
			ClbMath.RotateVertex(screenVert, 2, scale_x, scale_y, rotate);
		}
		
		staticPixelOp.color |= 0xFFFFFFFF_FF000000l;
		
		Graph.SetGeometryPixel(staticPixelOp);
		Graph.DrawLine(
				screenVert[0].x + paint_x,
				screenVert[0].y + paint_y,
				screenVert[1].x + paint_x,
				screenVert[1].y + paint_y);
		
		Graph.UnsetImagePixel();
	}

    /**
     * Draws a base view-resource part. It loads the part's resource on first use, then draws it as
     * an image, as a nested animation container, or as a standing character, depending on the
     * loaded resource's res_kind. Pixel settings come from the caller, not the part, and link data
     * adjusts position, scale, rotation, flip and depth in each branch. Returns 0 when drawn or
     * not yet started, and 1 when the key window has ended.
     */
    public static int Paint_OP_ViewRes_Base(AniKeyObj_ViewRes_Base key_obj, myViewRes[] view_res_list, short[] view_id_list, short[] view_data_id_list, int key_time, int dst_x, int dst_y, int dst_z,
        int scale_x, int scale_y, int img_angle, int img_flip_in, int pix_op_kind, int pix_op_value, long blend_color)
    {
    	int pos_x, pos_y, tmp_x, tmp_y, aniLinkIndex;
    	int img_flip;

        if(key_time < key_obj.key_start) return 0;
        if(key_time >= key_obj.key_end && key_obj.key_end > 0) return 1;

        pos_x = key_obj.pos_x;
        pos_y = key_obj.pos_y;

        int img_index = (int)(key_obj.img_index);
        
        /* 読み込まれていないイメージがあった場合はロード */
        if(view_res_list[img_index] == null)
        {
            // Slots are filled lazily: the first paint that finds a null entry creates the
            // resource from the parallel id arrays, and later paints reuse it until FreeViewResAll
            // clears the slot.
            view_res_list[img_index] = ClbLoader.CreateMyViewResource(
                view_id_list[img_index],
                ResourceManager.imgResHashTable,
                view_data_id_list[img_index],0);
        }
		
		switch(view_res_list[img_index].res_kind)
        {
			case 0://ImageResource
				{
					// Images use the caller's pixel settings as given; only link attributes 4 to 6
					// can change them.
					staticPixelOp.kind = pix_op_kind;
					staticPixelOp.value = pix_op_value;
					staticPixelOp.color = blend_color;

					img_flip = FlipToFlipChange(img_flip_in, (int)(key_obj.flip));
									   
					if(key_obj.aniLinkCount >0)
                    {//連動オブジェクトで制御する場合
						if(AniLinkApply(key_obj,key_time) == 1)
                        {
							for(aniLinkIndex=0;aniLinkIndex<link_data_count;aniLinkIndex++)
                            {
								switch(link_data_attr_list[aniLinkIndex])
                                {
									case 0:	//imgキーﾌﾚｰﾑ	
										pos_x += link_data_value_list[aniLinkIndex] & 0xff;//pos_x
										pos_y += (link_data_value_list[aniLinkIndex] >> 16) & 0xff;//pos_y
									break;
									case 1://拡大
										scale_x = scale_x * ((link_data_value_list[aniLinkIndex] & 0xff)) / 100;
									    scale_y = scale_y * (((link_data_value_list[aniLinkIndex] >> 16) & 0xff)) / 100;
									 break;
									case 2://回転
										img_angle += link_data_value_list[aniLinkIndex];
									 break;
									 case 4://透過	Pixel
										staticPixelOp.kind = link_data_value_list[aniLinkIndex];
									 break;
									 case 5://透過	Pixel
										staticPixelOp.value = link_data_value_list[aniLinkIndex];
									 break;
									 case 6://透過	Pixel
										staticPixelOp.color = (long)link_data_value_list[aniLinkIndex];
									 break;
									case 9:
										img_flip = FlipToFlipChange( img_flip,(link_data_value_list[aniLinkIndex]));
									 break;
									case 10://Z座標移動
										dst_z += link_data_value_list[aniLinkIndex];
									 break;
								}
							}//連動データループ
						}//アプライ
					}//リンク
					
					if(pos_x !=0)
						pos_x = pos_x * scale_x / 100;
					if(pos_y !=0)
						pos_y = pos_y * scale_y / 100;
					
					if(img_flip == 0)
                    {
						tmp_x = dst_x + pos_x;
						tmp_y = dst_y + pos_y;
					}
					else
                    {
						FlipMoveApply(dst_x,dst_y,pos_x,pos_y,img_flip);
						tmp_x = cons.wrapInt_x;
						tmp_y = cons.wrapInt_y;
					}

					if(Applet.curCameraView.visible > 0)
                    {
                        dst_z += key_obj.pos_z;
						Applet.curCameraView.CameraFrustum(tmp_x,tmp_y,scale_x,scale_y,dst_z);
						tmp_x = Applet.curCameraView.last_frustum_x;
						tmp_y = Applet.curCameraView.last_frustum_y;
					}

					staticPixelOp.color = (staticPixelOp.color | 0xffffffffff000000L);

					
					if(img_angle % 360 != 0)
					{
						if(scale_x !=100 && scale_y !=100)
						{
							Graph.DrawImageRotateZoom(((myImage)view_res_list[img_index]),tmp_x,tmp_y,key_obj.partImg_index,key_obj.pal_index,0,scale_x,scale_y,key_obj.anchor_x,key_obj.anchor_y,img_angle,img_flip,0,staticPixelOp);
						}
						else
						{
							Graph.DrawImageRotate(((myImage)view_res_list[img_index]),tmp_x,tmp_y,key_obj.partImg_index,key_obj.pal_index,0,key_obj.anchor_x,key_obj.anchor_y,img_angle,img_flip,0,staticPixelOp);
						}
					}
					else
					{
						if(scale_x !=100 && scale_y !=100)
							Graph.DrawImageScale(((myImage)view_res_list[img_index]),tmp_x,tmp_y,key_obj.partImg_index,key_obj.pal_index,0,scale_x,scale_y,key_obj.anchor_x,key_obj.anchor_y,img_flip,0,staticPixelOp);
						else
							Graph.DrawImage(((myImage)view_res_list[img_index]),tmp_x,tmp_y,key_obj.partImg_index,key_obj.pal_index,0,key_obj.anchor_x,key_obj.anchor_y,img_flip,staticPixelOp);
					}
				}//Image
			break;
			case 1://AniContainer
				{
					AniContainer aniContainer;

					aniContainer = ((AniContainer)view_res_list[img_index]);
					
					// The container is updated before its wrap is chosen and drawn. The part's
					// action_index selects the wrap, and link attribute 32 can replace it.
					AniContainer.Update(aniContainer);

					img_flip = FlipToFlipChange(img_flip_in,(int)(key_obj.flip));
					aniContainer.curWrapIndex = key_obj.action_index;
                        		
					if(key_obj.aniLinkCount > 0)
                    {//連動オブジェクトで制御する場合
						if(AniLinkApply(key_obj,key_time) == 1)
                        {
							for(aniLinkIndex=0;aniLinkIndex<link_data_count;aniLinkIndex++)
                            {
								switch(link_data_attr_list[aniLinkIndex])
                                {
									case 0:	//imgキーﾌﾚｰﾑ	
										pos_x += link_data_value_list[aniLinkIndex] & 0xff;//pos_x
										pos_y += (link_data_value_list[aniLinkIndex] >> 16) & 0xff;//pos_y
										break;
									case 1://拡大率
										scale_x = scale_x * ((link_data_value_list[aniLinkIndex] & 0xff)) / 100;
										scale_y = scale_y * (((link_data_value_list[aniLinkIndex] >> 16) & 0xff)) / 100;
                                         break;
                                    case 2://回転
										img_angle += link_data_value_list[aniLinkIndex];
                                         break;
									case 4://透過	Pixel
										pix_op_kind = link_data_value_list[aniLinkIndex];
                                         break;
									case 5://透過	Pixel
										pix_op_value = link_data_value_list[aniLinkIndex];
                                         break;
									case 6://透過	Pixel
										blend_color = (long)link_data_value_list[aniLinkIndex];
                                         break;
									case 9://反転
										img_flip = FlipToFlipChange(img_flip,(link_data_value_list[aniLinkIndex]));
                                         break;
									case 10://Z座標移動
										dst_z += link_data_value_list[aniLinkIndex];
                                         break;
									case 32:
                                        aniContainer.curWrapIndex = (byte)link_data_value_list[aniLinkIndex];
                                         break;
                                    }
							}//連動データループ
						}//アプライ
					}//リンク

					if(pos_x !=0) pos_x = pos_x * scale_x / 100;
					if(pos_y !=0) pos_y = pos_y * scale_y / 100;

					if(img_flip == 0)
                    {
						tmp_x = dst_x + pos_x;
                        tmp_y = dst_y + pos_y;
					}
					else
                    {
                        FlipMoveApply(dst_x, dst_y, pos_x, pos_y, img_flip);
                        tmp_x = cons.wrapInt_x;
                        tmp_y = cons.wrapInt_y;
					}
                        
					if(Applet.curCameraView.visible > 0)
                    {
						dst_z += key_obj.pos_z;
                        Applet.curCameraView.CameraFrustum(tmp_x, tmp_y,scale_x, scale_y, dst_z);
						tmp_x = Applet.curCameraView.last_frustum_x;
						tmp_y = Applet.curCameraView.last_frustum_y;
					}
					
					blend_color = blend_color | 0xffffffffff000000L;
                        
					// The container draws at the part's tick plus its own tick offset, with the
					// depth passed in the parameter named alpha.
					Paint_OP_Container_Ani(aniContainer, key_time + aniContainer.tick, tmp_x, tmp_y,dst_z,scale_x,scale_y,img_angle,img_flip,pix_op_kind,pix_op_value,blend_color);
				}//AniContainer
			break;
			case 2:
				{
					StandingChara charaView;

					charaView = ((StandingChara)view_res_list[img_index]);

					img_flip = FlipToFlipChange(img_flip_in, key_obj.flip);

					if(key_obj.aniLinkCount > 0)
					{//連動オブジェクトで制御する場合
						if(AniLinkApply(key_obj, key_time) == 1)
						{
							for(aniLinkIndex = 0; aniLinkIndex < link_data_count; aniLinkIndex++)
							{
								switch(link_data_attr_list[aniLinkIndex])
								{
									case 0://imgキーﾌﾚｰﾑ	
										pos_x += link_data_value_list[aniLinkIndex] & 0xff;//pos_x
										pos_y += (link_data_value_list[aniLinkIndex] >> 16) & 0xff;//pos_y
									break;
									case 1://拡大率
										scale_x = scale_x * ((link_data_value_list[aniLinkIndex] & 0xff)) / 100;
										scale_y = scale_y * (((link_data_value_list[aniLinkIndex] >> 16) & 0xff)) / 100;
									break;
									case 2://回転
										img_angle += link_data_value_list[aniLinkIndex];
									break;
									case 4://透過	Pixel
										pix_op_kind = link_data_value_list[aniLinkIndex];
									break;
									case 5://透過	Pixel
										pix_op_value = link_data_value_list[aniLinkIndex];
									 break;
									case 6://透過	Pixel
										blend_color = (long)link_data_value_list[aniLinkIndex];
									break;
									case 9://反転
										img_flip = FlipToFlipChange(img_flip, (link_data_value_list[aniLinkIndex]));
									break;
									case 10://Z座標移動
										dst_z += link_data_value_list[aniLinkIndex];
									break;
								}
							}//連動データループ
						}//アプライ
					}//リンク

					if(pos_x != 0) pos_x = pos_x * scale_x / 100;
					if(pos_y != 0) pos_y = pos_y * scale_y / 100;

					if(img_flip == 0)
					{
						tmp_x = dst_x + pos_x;
						tmp_y = dst_y + pos_y;
					}
					else
					{
						FlipMoveApply(dst_x, dst_y, pos_x, pos_y, img_flip);
						tmp_x = cons.wrapInt_x;
						tmp_y = cons.wrapInt_y;
					}

					if(Applet.curCameraView.visible > 0)
					{
						dst_z += key_obj.pos_z;
						Applet.curCameraView.CameraFrustum(tmp_x, tmp_y, scale_x, scale_y, dst_z);
						tmp_x = Applet.curCameraView.last_frustum_x;
						tmp_y = Applet.curCameraView.last_frustum_y;
					}

					// The standing character's motion is set from action_index only on the part's
					// first frame; later frames leave the motion as it is.
					if(key_time == key_obj.key_start && key_obj.action_index >= 0)
						charaView.curMotion = key_obj.action_index;

					blend_color = blend_color | 0xffffffffff000000L;

					charaView.Paint_StandCharacter(charaView.tick, tmp_x, tmp_y, dst_z, scale_x, scale_y, img_angle, img_flip, pix_op_kind, pix_op_value, blend_color);

				}
				break;
                }//Switch
                
                return 0;
            }//Paint_OP_ViewRes_Base

	/**
	 * Same as Paint_OP_ViewRes_Base, except that the image branch draws only the clip rectangle,
	 * and a resource that fails to load returns 0 instead of being used.
	 */
	public static int Paint_OP_ViewRes_Base_Clip(AniKeyObj_ViewRes_Base_Clip key_obj_clip, myViewRes[] view_res_list, short[] view_id_list, short[] view_data_id_list, int key_time, int dst_x, int dst_y, int dst_z,
		int scale_x, int scale_y, int img_angle, int img_flip_in, int pix_op_kind, int pix_op_value, long blend_color)
	{
		int pos_x, pos_y, tmp_x, tmp_y, aniLinkIndex;
		int img_flip;
		int work_clip_x;
		int work_clip_y;
		int work_clip_width;
		int work_clip_height;

		if(key_time < key_obj_clip.key_start) return 0;
		if(key_time >= key_obj_clip.key_end && key_obj_clip.key_end > 0) return 1;

		pos_x = key_obj_clip.pos_x;
		pos_y = key_obj_clip.pos_y;

		int img_index = key_obj_clip.img_index;

		/* 読み込まれていないイメージがあった場合はロード */
		if(view_res_list[img_index] == null)
		{
			view_res_list[img_index] = ClbLoader.CreateMyViewResource(
				view_id_list[img_index],
				ResourceManager.imgResHashTable,
				view_data_id_list[img_index], 0);
			// After a failed load the slot stays null, so the next frame tries to load again.
			if(view_res_list[img_index] == null)
				return 0;
		}

		switch(view_res_list[img_index].res_kind)
		{
			case 0://ImageResource
				{
					// Clip values start from the stored clip fields and change only through link
					// attributes 19 and 20.
					work_clip_x = key_obj_clip.clip_x;
					work_clip_y = key_obj_clip.clip_y;
					work_clip_width = key_obj_clip.clip_width;
					work_clip_height = key_obj_clip.clip_height;
					
					staticPixelOp.kind = pix_op_kind;
					staticPixelOp.value = pix_op_value;
					staticPixelOp.color = blend_color;

					img_flip = FlipToFlipChange(img_flip_in, (int)(key_obj_clip.flip));

					if(key_obj_clip.aniLinkCount > 0)
					{//連動オブジェクトで制御する場合
						if(AniLinkApply(key_obj_clip, key_time) == 1)
						{
							for(aniLinkIndex = 0; aniLinkIndex < link_data_count; aniLinkIndex++)
							{
								switch(link_data_attr_list[aniLinkIndex])
								{
									case 0://imgキーﾌﾚｰﾑ
										pos_x += link_data_value_list[aniLinkIndex] & 0xff;//pos_x
										pos_y += (link_data_value_list[aniLinkIndex] >> 16) & 0xff;//pos_y
									 break;
									case 1://拡大
										scale_x = scale_x * ((link_data_value_list[aniLinkIndex] & 0xff)) / 100;
										scale_y = scale_y * (((link_data_value_list[aniLinkIndex] >> 16) & 0xff)) / 100;
									 break;
									case 2://回転
										img_angle += link_data_value_list[aniLinkIndex];
									 break;
									case 4://透過	Pixel
										staticPixelOp.kind = link_data_value_list[aniLinkIndex];
									 break;
									case 5://透過	Pixel
										staticPixelOp.value = link_data_value_list[aniLinkIndex];
									 break;
									case 6://透過	Pixel
										staticPixelOp.color = (long)link_data_value_list[aniLinkIndex];
									 break;
									case 9://反転
										img_flip = FlipToFlipChange(img_flip, (link_data_value_list[aniLinkIndex]));
									 break;
									case 10://Z座標移動
										dst_z += link_data_value_list[aniLinkIndex];
									 break;
									// Link attributes 19 and 20 grow the clip position and size by
									// the packed byte amounts.
									case 19://PixelキーFrame
										work_clip_x += link_data_value_list[aniLinkIndex] & 0xff;//clip_x
										work_clip_y += (link_data_value_list[aniLinkIndex] >> 16) & 0xff;//clip_y
									 break;
									case 20://Pixel用
										work_clip_width += link_data_value_list[aniLinkIndex] & 0xff;
										work_clip_height += (link_data_value_list[aniLinkIndex] >> 16) & 0xff;
									 break;
									
								}
							}//連動データループ
						}//アプライ
					}//リンク

					if(pos_x != 0)
						pos_x = pos_x * scale_x / 100;
					if(pos_y != 0)
						pos_y = pos_y * scale_y / 100;
										
					if(img_flip == 0)
					{
						tmp_x = dst_x + pos_x;
						tmp_y = dst_y + pos_y;
					}
					else
					{
						FlipMoveApply(dst_x, dst_y, pos_x, pos_y, img_flip);
						tmp_x = cons.wrapInt_x;
						tmp_y = cons.wrapInt_y;
					}

					if(Applet.curCameraView.visible > 0)
					{
						dst_z += key_obj_clip.pos_z;
						Applet.curCameraView.CameraFrustum(tmp_x, tmp_y, scale_x, scale_y, dst_z);
						tmp_x = Applet.curCameraView.last_frustum_x;
						tmp_y = Applet.curCameraView.last_frustum_y;
					}

					staticPixelOp.color = (staticPixelOp.color | 0xffffffffff000000L);

					if(img_angle % 360 != 0)
					{
						//拡大縮小回転
						if(scale_x != 100 && scale_y != 100)
						{
							Graph.DrawImageRotateZoomPart(
									((myImage)view_res_list[img_index]),
									tmp_x, tmp_y,
									work_clip_width, work_clip_height,
									work_clip_x, work_clip_y,
									key_obj_clip.partImg_index,
									key_obj_clip.pal_index,
									0,
									scale_x, scale_y,
									key_obj_clip.anchor_x, key_obj_clip.anchor_y,
									img_angle, img_flip, 0,
									staticPixelOp);
						}
						//回転
						else
						{
							Graph.DrawImageRotatePart(
								((myImage)view_res_list[img_index]),
								tmp_x, tmp_y,
								work_clip_width, work_clip_height,
								work_clip_x, work_clip_y,
								key_obj_clip.partImg_index,
								key_obj_clip.pal_index,
								0,
								key_obj_clip.anchor_x, key_obj_clip.anchor_y,
								img_angle, img_flip, 0,
								staticPixelOp);
						}
					}
					else
					{
						//拡大縮小
						if(scale_x != 100 && scale_y != 100)
							Graph.DrawImageScalePart(
									((myImage)view_res_list[img_index]),
									tmp_x, tmp_y,
									work_clip_width, work_clip_height,
									work_clip_x, work_clip_y,
									key_obj_clip.partImg_index,
									key_obj_clip.pal_index,
									0,
									scale_x, scale_y,
									key_obj_clip.anchor_x, key_obj_clip.anchor_y,
									img_flip, 0,
									staticPixelOp);
						//普通の描画
						else
							Graph.DrawImagePart(
								((myImage)view_res_list[img_index]),
								tmp_x, tmp_y,
								work_clip_width, work_clip_height,
								work_clip_x,work_clip_y,
								key_obj_clip.partImg_index,
								key_obj_clip.pal_index,
								0,
								key_obj_clip.anchor_x, key_obj_clip.anchor_y,
								img_flip,
								staticPixelOp);
					}
				}//Image
			break;
			case 1://AniContainer
			{
					AniContainer aniContainer;

					aniContainer = ((AniContainer)view_res_list[img_index]);

					AniContainer.Update(aniContainer);

					img_flip = FlipToFlipChange(img_flip_in, (int)(key_obj_clip.flip));
					aniContainer.curWrapIndex = key_obj_clip.action_index;
                        		
					if(key_obj_clip.aniLinkCount > 0)
					{//連動オブジェクトで制御する場合
						if(AniLinkApply(key_obj_clip, key_time) == 1)
						{
							for(aniLinkIndex = 0; aniLinkIndex < link_data_count; aniLinkIndex++)
							{
								switch(link_data_attr_list[aniLinkIndex])
								{
									case 0://imgキーﾌﾚｰﾑ	
										pos_x += link_data_value_list[aniLinkIndex] & 0xff;//pos_x
										pos_y += (link_data_value_list[aniLinkIndex] >> 16) & 0xff;//pos_y
										break;
									case 1://拡大率
										scale_x = scale_x * ((link_data_value_list[aniLinkIndex] & 0xff)) / 100;
										scale_y = scale_y * (((link_data_value_list[aniLinkIndex] >> 16) & 0xff)) / 100;
                                         break;
									case 2://回転
										img_angle += link_data_value_list[aniLinkIndex];
										break;
									case 4://透過	Pixel
										pix_op_kind = link_data_value_list[aniLinkIndex];
                                         break;
									case 5://透過	Pixel
										pix_op_value = link_data_value_list[aniLinkIndex];
                                         break;
									case 6://透過	Pixel
										blend_color = (long)link_data_value_list[aniLinkIndex];
                                         break;
									case 9://反転
										img_flip = FlipToFlipChange(img_flip, (link_data_value_list[aniLinkIndex]));
										break;
									case 10://Z座標移動
										dst_z += link_data_value_list[aniLinkIndex];
                                         break;
                                   case 32:
                                        aniContainer.curWrapIndex = (byte)link_data_value_list[aniLinkIndex];
                                        break;
                                }
                            }//連動データループ
                        }//アプライ
                    }//リンク

					if(pos_x != 0)
						pos_x = pos_x * scale_x / 100;
					if(pos_y != 0)
						pos_y = pos_y * scale_y / 100;

					if(img_flip == 0)
					{
						tmp_x = dst_x + pos_x;
						tmp_y = dst_y + pos_y;
					}
					else
					{
						FlipMoveApply(dst_x, dst_y, pos_x, pos_y, img_flip);
						tmp_x = cons.wrapInt_x;
						tmp_y = cons.wrapInt_y;
					}

					if(Applet.curCameraView.visible > 0)
					{
						dst_z += key_obj_clip.pos_z;
						Applet.curCameraView.CameraFrustum(tmp_x, tmp_y, scale_x, scale_y, dst_z);
						tmp_x = Applet.curCameraView.last_frustum_x;
						tmp_y = Applet.curCameraView.last_frustum_y;
					}
					
					blend_color = blend_color | 0xffffffffff000000L;

					//key_time に tickつける
					Paint_OP_Container_Ani(aniContainer, key_time + aniContainer.tick, tmp_x, tmp_y, dst_z, scale_x, scale_y, img_angle, img_flip, pix_op_kind, pix_op_value, blend_color);

				}//AniContainer
			break;
			case 2:
				{
					StandingChara charaView;

					charaView = ((StandingChara)view_res_list[img_index]);

					img_flip = FlipToFlipChange(img_flip_in, key_obj_clip.flip);

					if(key_obj_clip.aniLinkCount > 0)
					{//連動オブジェクトで制御する場合
						if(AniLinkApply(key_obj_clip, key_time) == 1)
						{
							for(aniLinkIndex = 0; aniLinkIndex < link_data_count; aniLinkIndex++)
							{
								switch(link_data_attr_list[aniLinkIndex])
								{
									case 0://imgキーﾌﾚｰﾑ	
										pos_x += link_data_value_list[aniLinkIndex] & 0xff;//pos_x
										pos_y += (link_data_value_list[aniLinkIndex] >> 16) & 0xff;//pos_y
									break;
									case 1://拡大率
										scale_x = scale_x * ((link_data_value_list[aniLinkIndex] & 0xff)) / 100;
										scale_y = scale_y * (((link_data_value_list[aniLinkIndex] >> 16) & 0xff)) / 100;
									break;
									case 2://回転
										img_angle += link_data_value_list[aniLinkIndex];
									break;
									case 4://透過	Pixel
										pix_op_kind = link_data_value_list[aniLinkIndex];
									break;
									case 5://透過	Pixel
										pix_op_value = link_data_value_list[aniLinkIndex];
									 break;
									case 6://透過	Pixel
										blend_color = (long)link_data_value_list[aniLinkIndex];
									break;
									case 9://反転
										img_flip = FlipToFlipChange(img_flip, (link_data_value_list[aniLinkIndex]));
									break;
									case 10://Z座標移動
										dst_z += link_data_value_list[aniLinkIndex];
									break;
								}
							}//連動データループ
						}//アプライ
					}//リンク

					if(pos_x != 0) pos_x = pos_x * scale_x / 100;
					if(pos_y != 0) pos_y = pos_y * scale_y / 100;

					if(img_flip == 0)
					{
						tmp_x = dst_x + pos_x;
						tmp_y = dst_y + pos_y;
					}
					else
					{
						FlipMoveApply(dst_x, dst_y, pos_x, pos_y, img_flip);
						tmp_x = cons.wrapInt_x;
						tmp_y = cons.wrapInt_y;
					}

					if(Applet.curCameraView.visible > 0)
					{
						dst_z += key_obj_clip.pos_z;
						Applet.curCameraView.CameraFrustum(tmp_x, tmp_y, scale_x, scale_y, dst_z);
						tmp_x = Applet.curCameraView.last_frustum_x;
						tmp_y = Applet.curCameraView.last_frustum_y;
					}

					if(key_time == key_obj_clip.key_start && key_obj_clip.action_index >= 0)
						charaView.curMotion = key_obj_clip.action_index;

					blend_color = blend_color | 0xffffffffff000000L;

					charaView.Paint_StandCharacter(charaView.tick, tmp_x, tmp_y, dst_z, scale_x, scale_y, img_angle, img_flip, pix_op_kind, pix_op_value, blend_color);

				}
				break;
			}//Switch

            return 0;
        }//Paint_OP_ViewRes_Base_Clip

	/**
	 * Draws a lightweight view-resource part (kinds 11 to 14). Offset, pixel settings and the
	 * resource index (attribute 17) are keyed, and the loaded resource's kind then picks image,
	 * container or standing-character drawing. Returns 0 unless the key window has ended, in which
	 * case it returns 1.
	 */
	public static int Paint_OP_ViewRes_Simple(AniKeyObj_Simp base, myViewRes aViewRes[], short resourceIDs[], short resourceSubIDs[], int key, int x, int y, int z, int scale_x, int scale_y, int angle, int flip, int pixelkind, int alpha, long color) 
	{
		int offset_x, offset_y;
		int out_flip=-1;
		int ResourceIndex;

		if (key < base.key_start)
		{
			return 0;
		}
		if (key >= base.key_end && base.key_end > 0)
		{
			return 1;
		}

		// attributes 0/1: offset x/y
		offset_x = getValue_KeyValueAttr(base, key, 0);
		offset_y = getValue_KeyValueAttr(base, key, 1);
		if (pixelkind == 0)
		{
			// attributes 8/9: pixel op kind and value
			staticPixelOp.kind = getValue_KeyValueAttr(base, key, 8);
			staticPixelOp.value = getValue_KeyValueAttr(base, key, 9);
		}
		else
		{
			staticPixelOp.kind = pixelkind;
			staticPixelOp.value = alpha;
		}
		staticPixelOp.color = getValue_KeyValueAttr(base, key, 10);

		// attribute 17: resource index
		ResourceIndex = getValue_KeyValueAttr(base, key, 17);
		// Lazy load as in the base painters; a resource that fails to load returns 0.
		if (aViewRes[ResourceIndex] == null)
		{
			aViewRes[ResourceIndex] = ClbLoader.CreateMyViewResource(resourceIDs[ResourceIndex], ResourceManager.imgResHashTable, resourceSubIDs[ResourceIndex], 0);
			if (aViewRes[ResourceIndex] == null)
				return 0;
		}
		if (aViewRes[ResourceIndex].res_kind == 0) 
			{
				
				int psic_partImg_index = 0;
				int psic_pal_index = 0;
				int psic_alpha_index = 0;
				
				int response_clip_x = 0;
				int response_clip_y = 0;
				int response_clip_width = 0;
				int response_clip_height = 0;
				// Kinds 11 and 12 take part, palette and alpha indices and flip from stored
				// fields; kinds 13 and 14 read them through key lists. Only kinds 12 and 14 have a
				// clip rectangle: kind 12's is stored and kind 14's is keyed.
				if (base.obj_kind == 11) { 
					AniKeyObj_ViewRes_Simp simp_t = (AniKeyObj_ViewRes_Simp)base;
					psic_partImg_index = simp_t.partImg_index;
					psic_pal_index = simp_t.pal_index;
					psic_alpha_index = simp_t.alpha_index;
					out_flip = FlipToFlipChange(flip, simp_t.flip);
				} else if (base.obj_kind == 12) {
					AniKeyObj_ViewRes_Simp_Clip clip_t = (AniKeyObj_ViewRes_Simp_Clip)base;
					psic_partImg_index = clip_t.partImg_index;
					psic_pal_index = clip_t.pal_index;
					psic_alpha_index = clip_t.alpha_index;
					out_flip = FlipToFlipChange(flip, clip_t.flip);
					response_clip_x = clip_t.clip_x;
					response_clip_y = clip_t.clip_y;
					response_clip_width = clip_t.clip_width;
					response_clip_height = clip_t.clip_height;
				} else { 
					psic_partImg_index = getValue_KeyValueAttr(base, key, 18);
					psic_pal_index = getValue_KeyValueAttr(base, key, 19);
					psic_alpha_index = getValue_KeyValueAttr(base, key, 20);
					out_flip = FlipToFlipChange(flip, getValue_KeyValueAttr(base, key, 5));
					if (base.obj_kind == 14) { 
						// attributes 21-24: clip rectangle
						response_clip_x = getValue_KeyValueAttr(base, key, 21);
						response_clip_y = getValue_KeyValueAttr(base, key, 22);
						response_clip_width = getValue_KeyValueAttr(base, key, 23);
						response_clip_height = getValue_KeyValueAttr(base, key, 24);
					}
				}

				if (base.aniLinkCount > 0)
				{
					if (AniLinkApply(base, key) == 1)
					{
						for (int n = 0; n < link_data_count; n++)
						{
							switch (link_data_attr_list[n])
							{
							case 0:
								offset_x += ((link_data_value_list[n]&0xff));
								offset_y += ((link_data_value_list[n]&0x00ff0000)>>16);
								break;

							case 1:
								scale_x = scale_x*(link_data_value_list[n]&0xff)/100;
								scale_y = scale_y*((link_data_value_list[n]&0x00ff0000)>>16)/100;
								break;

							case 2:
								angle += link_data_value_list[n];
								break;

							case 4:
								staticPixelOp.kind = link_data_value_list[n];
								break;

							case 5:
								staticPixelOp.value = link_data_value_list[n];
								break;

							case 6:
								staticPixelOp.color = link_data_value_list[n];
								break;

							// Link attributes 16 to 18 replace the part, palette and alpha
							// indices, and 19 and 20 grow the clip.
							case 16:
								psic_partImg_index = link_data_value_list[n];
								break;

							case 9:
								out_flip = FlipToFlipChange(out_flip,link_data_value_list[n]);
								break;

								
							case 10:
								z = z+link_data_value_list[n];
								break;

							case 17:
								psic_pal_index = link_data_value_list[n];
								break;

							case 18:
								psic_alpha_index = link_data_value_list[n];
								break;

							case 19:
								response_clip_x = response_clip_x+((link_data_value_list[n]&0xff));
								response_clip_y = response_clip_y+((link_data_value_list[n]&0x00ff0000)>>16);
								break;

							case 20:
								response_clip_width = response_clip_width+((link_data_value_list[n]&0xff));
								response_clip_height = response_clip_height+((link_data_value_list[n]&0x00ff0000)>>16);
								break;
							}
						}
					}
				}
				if (offset_x != 0)
				{
					offset_x = (offset_x*scale_x)/100;
				}
				if (offset_y != 0)
				{
					offset_y = (offset_y*scale_y)/100;
				}

				
				if (out_flip == 0)
				{
					offset_x = x+offset_x;
					offset_y = y+offset_y;
				}
				else
				{
					FlipMoveApply(x, y, offset_x, offset_y, out_flip);
					offset_x = cons.wrapInt_x;
					offset_y = cons.wrapInt_y;
				}

				 
				if (Applet.curCameraView.visible > 0)
				{
					z += getValue_KeyValueAttr(base, key, 2);
					Applet.curCameraView.CameraFrustum(offset_x, offset_y, scale_x, scale_y, z);
					offset_x = Applet.curCameraView.last_frustum_x;
					offset_y = Applet.curCameraView.last_frustum_y;
				}

				
				staticPixelOp.color |= 0xffffffffff000000L;

				// Kinds 12 and 14 draw the clip rectangle; kinds 11 and 13 draw the whole part.
				if (base.obj_kind != 11 
						&& base.obj_kind != 13)
				{
					if (angle % 360 != 0)
					{
						
						if (scale_x != 100 && scale_y != 100)
						{
							Graph.DrawImageRotateZoomPart((myImage)aViewRes[ResourceIndex], offset_x, offset_y, response_clip_width, response_clip_height, response_clip_x, response_clip_y, psic_partImg_index, psic_pal_index, psic_alpha_index, scale_x, scale_y, base.anchor_x, base.anchor_y, angle, out_flip, 0, staticPixelOp);
						}
						else
						{
							Graph.DrawImageRotatePart((myImage)aViewRes[ResourceIndex], offset_x, offset_y, response_clip_width, response_clip_height, response_clip_x, response_clip_y, psic_partImg_index, psic_pal_index, psic_alpha_index, base.anchor_x, base.anchor_y, angle, out_flip, 0, staticPixelOp);
						}
					}
					else
					{
						
						if (scale_x != 100 && scale_y != 100)
						{
							Graph.DrawImageScalePart((myImage)aViewRes[ResourceIndex], offset_x, offset_y, response_clip_width, response_clip_height, response_clip_x, response_clip_y, psic_partImg_index, psic_pal_index, psic_alpha_index, scale_x, scale_y, base.anchor_x, base.anchor_y, out_flip, 0, staticPixelOp);
						}
						else
						{
							Graph.DrawImagePart((myImage)aViewRes[ResourceIndex], offset_x, offset_y, response_clip_width, response_clip_height, response_clip_x, response_clip_y, psic_partImg_index, psic_pal_index, psic_alpha_index, base.anchor_x, base.anchor_y, out_flip, staticPixelOp);
						}
					}
				}
				else
				{
					if (angle % 360 != 0)
					{
						
						if (scale_x != 100 && scale_y != 100)
						{
							Graph.DrawImageRotateZoom((myImage)aViewRes[ResourceIndex], offset_x, offset_y, psic_partImg_index, psic_pal_index, psic_alpha_index, scale_x, scale_y, base.anchor_x, base.anchor_y, angle, out_flip, 0, staticPixelOp);
						}
						else
						{
							Graph.DrawImageRotate((myImage)aViewRes[ResourceIndex], offset_x, offset_y, psic_partImg_index, psic_pal_index, psic_alpha_index, base.anchor_x, base.anchor_y, angle, out_flip, 0, staticPixelOp);
						}
					}
					else
					{
						
						if (scale_x != 100 && scale_y != 100)
						{
							Graph.DrawImageScale((myImage)aViewRes[ResourceIndex], offset_x, offset_y, psic_partImg_index, psic_pal_index, psic_alpha_index, scale_x, scale_y, base.anchor_x, base.anchor_y, out_flip, 0, staticPixelOp);
						}
						else
						{
							Graph.DrawImage((myImage)aViewRes[ResourceIndex], offset_x, offset_y, psic_partImg_index, psic_pal_index, psic_alpha_index, base.anchor_x, base.anchor_y, out_flip, staticPixelOp);
						}
					}
				}
			}
			else if (aViewRes[ResourceIndex].res_kind == 1) 
			{
				 
				AniContainer pContainer = (AniContainer)aViewRes[ResourceIndex];
				AniContainer.Update(pContainer);
				// For container and standing-character resources the flip always comes from
				// attribute 5, whichever of kinds 11 to 14 the part is.
				out_flip = FlipToFlipChange(flip, getValue_KeyValueAttr(base, key, 5));

				// attribute 42: wrap index
				int wrapIndex = getValue_KeyValueAttr(base, key, 42);
				pContainer.curWrapIndex = (byte)wrapIndex;

				if (base.aniLinkCount > 0)
				{
					if (AniLinkApply(base, key) == 1)
					{
						for (int n = 0; n < link_data_count; n++)
						{
							switch (link_data_attr_list[n])
							{
							case 0:
								offset_x += ((link_data_value_list[n]&0xff));
								offset_y += ((link_data_value_list[n]&0x00ff0000)>>16);
								break;

							case 1:
								scale_x = scale_x*(link_data_value_list[n]&0xff)/100;
								scale_y = scale_y*((link_data_value_list[n]&0x00ff0000)>>16)/100;
								break;

							case 2:
								angle += link_data_value_list[n];
								break;

							case 4:
								pixelkind = link_data_value_list[n];
								break;

							case 5:
								alpha = link_data_value_list[n];
								break;

							case 6:
								color = link_data_value_list[n];
								break;

							case 9:
								out_flip = FlipToFlipChange(out_flip,link_data_value_list[n]);
								break;

							case 10:
								z = z+link_data_value_list[n];
								break;

							case 32:
								pContainer.curWrapIndex = (byte)link_data_value_list[n];
								break;
							}
						}
					}
				}
				if (offset_x != 0)
				{
					offset_x = (offset_x*scale_x)/100;
				}
				if (offset_y != 0)
				{
					offset_y = (offset_y*scale_y)/100;
				}

				
				if (out_flip == 0)
				{
					offset_x = x+offset_x;
					offset_y = y+offset_y;
				}
				else
				{
					FlipMoveApply(x, y, offset_x, offset_y, out_flip);
					offset_x = cons.wrapInt_x;
					offset_y = cons.wrapInt_y;
				}

				//camera
				if (Applet.curCameraView.visible > 0)
				{
					z += getValue_KeyValueAttr(base, key, 2);
					Applet.curCameraView.CameraFrustum(offset_x, offset_y, scale_x, scale_y, z);
					offset_x = Applet.curCameraView.last_frustum_x;
					offset_y = Applet.curCameraView.last_frustum_y;
				}

				
				// The int literal 0xff000000 is negative and sign-extends to a long, so this sets
				// bits 24 to 63 of color, the same mask the other painters use.
				color |= 0xff000000;
				Paint_OP_Container_Ani(pContainer, key+((AniContainer)aViewRes[ResourceIndex]).tick, offset_x, offset_y, z, scale_x, scale_y, angle, out_flip, pixelkind, alpha, color);

			}
			else if (aViewRes[ResourceIndex].res_kind == 2) 
			{
				 
				StandingChara pSC = (StandingChara)aViewRes[ResourceIndex];
				out_flip = FlipToFlipChange(flip, getValue_KeyValueAttr(base, key, 5));

				if (base.aniLinkCount > 0)
				{
					if (AniLinkApply(base, key) == 1)
					{
						for (int n = 0; n < link_data_count; n++)
						{
							switch (link_data_attr_list[n])
							{
							case 0:
								offset_x += ((link_data_value_list[n]&0xff));
								offset_y += ((link_data_value_list[n]&0x00ff0000)>>16);
								break;

							case 1:
								scale_x = scale_x*(link_data_value_list[n]&0xff)/100;
								scale_y = scale_y*((link_data_value_list[n]&0x00ff0000)>>16)/100;
								break;

							case 2:
								angle += link_data_value_list[n];
								break;

							case 4:
								pixelkind = link_data_value_list[n];
								break;

							case 5:
								alpha = link_data_value_list[n];
								break;

							case 6:
								color = link_data_value_list[n];
								break;

							case 9:
								out_flip = FlipToFlipChange(out_flip,link_data_value_list[n]);
								break;

							case 10:
								z = z+link_data_value_list[n];
								break;
							}
						}
					}
				}
				if (offset_x != 0)
				{
					offset_x = (offset_x*scale_x)/100;
				}
				if (offset_y != 0)
				{
					offset_y = (offset_y*scale_y)/100;
				}

				
				if (out_flip == 0)
				{
					offset_x = x+offset_x;
					offset_y = y+offset_y;
				}
				else
				{
					FlipMoveApply(x, y, offset_x, offset_y, out_flip);
					offset_x = cons.wrapInt_x;
					offset_y = cons.wrapInt_y;
				}

				//camera
				if (Applet.curCameraView.visible > 0)
				{
					z += getValue_KeyValueAttr(base, key, 2);
					Applet.curCameraView.CameraFrustum(offset_x, offset_y, scale_x, scale_y, z);
					offset_x = Applet.curCameraView.last_frustum_x;
					offset_y = Applet.curCameraView.last_frustum_y;
				}

				//动作
				if (key == base.key_start)
				{
					

					// On the part's first frame the character's motion, face and cloth are taken
					// from the action, palette and alpha indices, which only kinds 11 and 13
					// provide. 255 or -1 means unset and becomes 0, so every other kind resets all
					// three to 0.
					int psaf_action_index = 0;
					int psaf_pal_index = 0;
					int psaf_alpha_index = 0;
					if (base.obj_kind == 11) { 
						AniKeyObj_ViewRes_Simp simp_t = (AniKeyObj_ViewRes_Simp)base;
						psaf_action_index = simp_t.action_index;
						psaf_pal_index = simp_t.pal_index;
						psaf_alpha_index = simp_t.alpha_index;
					} else if (base.obj_kind == 13) { 
						AniKeyObj_ViewRes_Simp_Ex simp_ex_t = (AniKeyObj_ViewRes_Simp_Ex)base;
						psaf_action_index = simp_ex_t.action_index;
						psaf_pal_index = simp_ex_t.pal_index;
						psaf_alpha_index = simp_ex_t.alpha_index;							
					} else {
						psaf_action_index = -1;
						psaf_pal_index = -1;
						psaf_alpha_index = -1;
					}
					if (psaf_action_index == 255) {
						psaf_action_index = -1;
					}
					if (psaf_pal_index == 255) {
						psaf_pal_index = -1;
					}     
					if (psaf_alpha_index == 255) {
						psaf_alpha_index = -1;
					}     
					if (psaf_action_index == -1) {
						psaf_action_index = 0; 
					}     
					if (psaf_pal_index == -1) {
						psaf_pal_index = 0; 
					}     
					if (psaf_alpha_index == -1) {
						psaf_alpha_index = 0; 
					}
					if (psaf_action_index >= 0)
					{
						pSC.curMotion = (byte)psaf_action_index;
					}
					if (psaf_pal_index >= 0)
					{
						pSC.curFace = (byte)psaf_pal_index;
					}
					if (psaf_alpha_index >= 0)
					{
						pSC.curCloth = (byte)psaf_alpha_index;
					}
				}
				else
				{
					// On later frames only kind 13 updates the character, and only where its
					// action or palette list has a key exactly on this frame; other frames keep
					// the current motion and face.
					if (base.obj_kind == 13) { 
						AniKeyObj_ViewRes_Simp_Ex pAniDataEX = (AniKeyObj_ViewRes_Simp_Ex)base;
						int index_data = 0;
						if (pAniDataEX.list_actionIndex != null)
						{
							index_data = getValue_precision(pAniDataEX.list_actionIndex, key, 42);
							if (index_data >= 0)
							{
								pSC.curMotion = (byte)index_data;
							}
						}

						if (pAniDataEX.list_paletteIndex != null)
						{
							index_data = getValue_precision(pAniDataEX.list_paletteIndex, key, 19);
							if (index_data >= 0)
							{
								pSC.curFace = (byte)index_data;
							}
						}
					}
				}

				
				color |= 0xff000000;
				pSC.Paint_StandCharacter(pSC.tick, offset_x, offset_y, z, scale_x, scale_y, angle, out_flip, pixelkind, alpha, color);


				
			}
		
		return 0;
	}

	/**
	 * リソースの描画
	 * (画像、コンテナ、立ち絵キャラ)
	 *
	 * @param akob                : キーオブジェクト
	 * @param aor_res             : リソース配列
	 * @param apres_ResourceID    : リソースID配列
	 * @param apres_Count         : リソース生成用の値の配列
	 * @param aaf_frame           : 現在のフレーム
	 * @param amx, amy            : キーオブジェクトの基準点
	 * @param depth               : 奥行き値(カメラでの計算に使用)
	 * @param ascale_x, ascale_y  : スケール値
	 * @param arotate             : 回転
	 * @param flip                : 反転
	 * @param kind                : シェーダ種類
	 * @param value               : シェーダ補助値
	 * @param color               : シェーダ色
	 * @return キー終了フレームに達していれば1、それ以外は0
	 */
	public static int Paint_OP_ViewRes(AniKeyObj akob,
			myViewRes[] aor_res,
			short[] apres_ResourceID,
			short[] apres_Count,
			int aaf_frame,
			int amx, int amy,
			int depth,
			int ascale_x, int ascale_y,
			int arotate,
			int flip,
			int kind, int value,
			long color)
	{

		//クリップ値
		int clip_x, clip_y, clip_width, clip_height;

		// Attribute values are resolved in a fixed order: key window, visibility, position, scale,
		// rotation and pixel settings; the loaded resource's kind then decides the remaining
		// steps.
		int act_index;

		int pos_xO, pos_yO;

		int alpha_index, pal_index;

		int x, y;

		// キーだけチェック
		if(aaf_frame < akob.key_start) {
			return 0;
		}

		if(aaf_frame >= akob.key_end && akob.key_end > 0) {
			return 1;
		}
		
		int anchor_x,anchor_y;
		int scale_x, scale_y;

		int rotate;

		// アトリビュート計算
		// 表示
		if(getValue_KeyValueAttr(akob, aaf_frame, 7) == 0) {
			return 0;
		}
		
		// aniCalcBit uses the same flags as the other full painters: 1 position, 4 scale, 2
		// rotation, 0x20 pixel settings, and later 0x40 anchor, 0x100 shear, 0x200 perspective and
		// 0x8000 clip.
		if((akob.aniCalcBit & 1) == 0)
		{
			pos_xO = akob.pos_x;
			pos_yO = akob.pos_y;
		}
		else
		{
			pos_xO = getValue_KeyValueAttr(akob, aaf_frame, 0);
			pos_yO = getValue_KeyValueAttr(akob, aaf_frame, 1);
		}
		// スケール取得
		if((akob.aniCalcBit & 4) == 0)
		{
			// Layer zoom and object scale multiply: 80 and 150 give 120.
			scale_x = ascale_x * akob.scale_x / 100;
			scale_y = ascale_y * akob.scale_y / 100;
		}
		else
		{
			//各アトリビュート値取得.
			scale_x = ascale_x * getValue_KeyValueAttr(akob, aaf_frame, 3) / 100;
			scale_y = ascale_y * getValue_KeyValueAttr(akob, aaf_frame, 4) / 100;
		}
		
		// 回転取得
		if((akob.aniCalcBit & 2) == 0)
		{
			rotate = arotate + akob.rotate;
		}
		else
		{
			//各アトリビュート値取得.
			rotate = arotate + getValue_KeyValueAttr(akob, aaf_frame, 6);
		}
	
		// PixelOP
		if((akob.aniCalcBit & 0x20) == 0)
		{
			if(kind == 0){
				staticPixelOp.kind  = akob.pixelop_kind;
				staticPixelOp.value = akob.pixelop_value;
			}else{
				staticPixelOp.kind  = kind;
				staticPixelOp.value = value;
			}
			staticPixelOp.color = akob.pixelop_color;
		}
		else
		{
			if(kind == 0){
				staticPixelOp.kind  = getValue_KeyValueAttr(akob, aaf_frame, 8);
				staticPixelOp.value = getValue_KeyValueAttr(akob, aaf_frame, 9);
			}else{
				staticPixelOp.kind  = kind;
				staticPixelOp.value = value;
			}
			staticPixelOp.color = getValue_KeyValueAttr(akob, aaf_frame, 10);
		}

		int ResourceNo;

		// リソースNo取得.
		ResourceNo 	= getValue_KeyValueAttr(akob, aaf_frame, 17);

		// Lazy load as in the other view-resource painters; a resource that fails to load returns
		// 0.
		if(aor_res[ResourceNo] == null) {
			// リソース読み込み
			aor_res[ResourceNo] = ClbLoader.CreateMyViewResource
			(apres_ResourceID[ResourceNo],
					ResourceManager.imgResHashTable,
					apres_Count[ResourceNo],
					0);

			if(aor_res[ResourceNo] == null) {
				return 0; // リソースなし
			}
		}

		if(aor_res[ResourceNo].res_kind == 0) {
			//////////////////////////////////////////////////////////////////////
			//
			// 画像
			//
			//////////////////////////////////////////////////////////////////////

			clip_x = clip_y = clip_width = clip_height = 0;
			int perspect_h, perspect_v;
			perspect_h = perspect_v = 0;
			int shear_x, shear_y;
			shear_x = shear_y = 0;

			// Kinds 24 and 25 use stored part, palette and alpha indices and flip; 26 and 27 read
			// them through keys and add shear and perspective. Kinds 25 and 27 carry a clip
			// rectangle, which kind 27 reads from keys when aniCalcBit 0x8000 is set.
			if(akob.obj_kind == 24) {
				AniKeyObj_ViewRes ckaov = (AniKeyObj_ViewRes)akob;
				act_index = ckaov.partImg_index;
				pal_index = ckaov.pal_index;
				alpha_index = ckaov.alpha_index;
				flip = FlipToFlipChange(flip, ckaov.flip);
			}
			else if(akob.obj_kind == 25) 
			{
				AniKeyObj_ViewRes_Clip ckaovc = (AniKeyObj_ViewRes_Clip)akob;
				act_index = ckaovc.partImg_index;
				pal_index = ckaovc.pal_index;
				alpha_index = ckaovc.alpha_index;
				flip = FlipToFlipChange(flip, ckaovc.flip);

				// クリップ
				clip_x  = ckaovc.clip_x;
				clip_y  = ckaovc.clip_y;
				clip_width  = ckaovc.clip_width;
				clip_height = ckaovc.clip_height;
			}
			else
			{
				act_index = getValue_KeyValueAttr(akob, aaf_frame, 18);
				pal_index = getValue_KeyValueAttr(akob, aaf_frame, 19);
				alpha_index = getValue_KeyValueAttr(akob, aaf_frame, 20);
				flip = FlipToFlipChange(flip, getValue_KeyValueAttr(akob, aaf_frame, 5));

				if(akob.obj_kind == 26) 
				{
				
					AniKeyObj_ViewRes_Ex ckaovx = (AniKeyObj_ViewRes_Ex)akob;
					// パース
					if((ckaovx.aniCalcBit & 0x200) == 0)
					{
						perspect_h = ckaovx.perspect_h;
						perspect_v = ckaovx.perspect_v;
					}
					else
					{
						//各アトリビュート値取得.
						perspect_h = getValue_KeyValueAttr(akob, aaf_frame, 15);
						perspect_v = getValue_KeyValueAttr(akob, aaf_frame, 16);
					}
	
					// シアー
					if((ckaovx.aniCalcBit & 0x100) == 0)
					{
						shear_x = ckaovx.shear_x;
						shear_y = ckaovx.shear_y;
					}
					else
					{
						//各アトリビュート値取得.
						shear_x = getValue_KeyValueAttr(akob, aaf_frame, 13);
						shear_y = getValue_KeyValueAttr(akob, aaf_frame, 14);
					}
				}else{
					AniKeyObj_ViewRes_Ex_Clip ckaovxc = (AniKeyObj_ViewRes_Ex_Clip)akob;

					// パース
					if((ckaovxc.aniCalcBit & 0x200) == 0)
					{
						perspect_h = ckaovxc.perspect_h;
						perspect_v = ckaovxc.perspect_v;
					}
					else
					{
						//各アトリビュート値取得.
						perspect_h = getValue_KeyValueAttr(akob, aaf_frame, 15);
						perspect_v = getValue_KeyValueAttr(akob, aaf_frame, 16);
					}
	
					// シアー
					if((ckaovxc.aniCalcBit & 0x100) == 0)
					{
						shear_x = ckaovxc.shear_x;
						shear_y = ckaovxc.shear_y;
					}
					else
					{
						//各アトリビュート値取得.
						shear_x = getValue_KeyValueAttr(akob, aaf_frame, 13);
						shear_y = getValue_KeyValueAttr(akob, aaf_frame, 14);
					}
					// クリップ
					if((akob.aniCalcBit & 0x8000) == 0)
					{
						clip_x  = ckaovxc.clip_x;
						clip_y  = ckaovxc.clip_y;
						clip_width  = ckaovxc.clip_width;
						clip_height = ckaovxc.clip_height;
					}
					else
					{
						//各アトリビュート値取得.
						clip_x  = getValue_KeyValueAttr(akob, aaf_frame, 21);
						clip_y  = getValue_KeyValueAttr(akob, aaf_frame, 22);
						clip_width  = getValue_KeyValueAttr(akob, aaf_frame, 23);
						clip_height = getValue_KeyValueAttr(akob, aaf_frame, 24);
					}

				}
			}

			// アンカー
			if((akob.aniCalcBit & 0x40) == 0)
			{
				anchor_x = akob.anchor_x;
				anchor_y = akob.anchor_y;
			}
			else
			{
				anchor_x = getValue_KeyValueAttr(akob, aaf_frame, 11);
				anchor_y = getValue_KeyValueAttr(akob, aaf_frame, 12);
			}

			// リンクによる値の変更
			if(akob.aniLinkCount > 0 && AniLinkApply(akob, aaf_frame) == 1) {
				// In the image branch, link attributes 4 to 6 are accepted but change nothing, so
				// links cannot alter an image's pixel settings here. Attributes 7 and 8 replace
				// the anchor, and 11 to 14 add to shear and perspective.
				for(int i = 0; i < link_data_count ; ++i) {
					switch(link_data_attr_list[i]){

						case 0: // 位置
							pos_xO += link_data_value_list[i] & 0xff;
							pos_yO += (link_data_value_list[i] >> 16) & 0xff;
							break;
						case 1: // スケール
							scale_x = scale_x * (link_data_value_list[i] & 0xff) / 100;
							scale_y = scale_y * ((link_data_value_list[i] >> 16) & 0xff) / 100;
							break;
						case 2: // 回転
							rotate += link_data_value_list[i];
							break;
						case 4:
							break;
						case 5:
							break;
						case 6:
							break;
						case 7: // アンカーX
							anchor_x = link_data_value_list[i];
							break;
						case 8: // アンカーY
							anchor_y = link_data_value_list[i];
							break;
						case 9: // 反転
							flip = FlipToFlipChange(flip, link_data_value_list[i]);
							break;
						case 10: // 奥行き
							depth += link_data_value_list[i];
							break;
						case 11:
							shear_x += link_data_value_list[i];
							break;
						case 12:
							shear_y += link_data_value_list[i];
							break;
						case 13:
							perspect_h += link_data_value_list[i];
							break;
						case 14:
							perspect_v += link_data_value_list[i];
							break;
						case 16:
							act_index = link_data_value_list[i];
							break;
						case 17:
							pal_index = link_data_value_list[i];
							break;
						case 18:
							alpha_index = link_data_value_list[i];
							break;
						case 19: // クリップ位置
							clip_x += link_data_value_list[i] & 0xff;
							clip_y += (link_data_value_list[i] >> 16) & 0xff;
							break;
						case 20: // クリップサイズ
							clip_width += link_data_value_list[i] & 0xff;
							clip_height += (link_data_value_list[i] >> 16) & 0xff;
							break;
						default:
							break;
					}
				}
			}
			// 位置修正
			// スケール補正分修正
			if(pos_xO != 0 
					&& (anchor_x <0 || anchor_x > 2))
			{
				// The offset is scaled only when the anchor lies outside 0 to 2: a position of 20
				// stays 20 at scale 150 with anchor 1, but becomes 30 with anchor 3.
				pos_xO = pos_xO * scale_x / 100;
			}
			
			if(pos_yO != 0 
					&& (anchor_y <0 || anchor_y > 2))
			{
				pos_yO = pos_yO * scale_y / 100;
			}

			if(flip != 0) {
				// 反転の適用
				KeyAniManager.FlipMoveApply(amx, amy, pos_xO, pos_yO,
					flip);
				x = cons.wrapInt_x;
				y = cons.wrapInt_y;
			}
			else {
				x = amx + pos_xO;
				y = amy + pos_yO;
			}

			// カメラ
			if(Applet.curCameraView.visible > 0){
				depth += getValue_KeyValueAttr(akob, aaf_frame, 2);
				
				Applet.curCameraView.CameraFrustum(
					x, y, scale_x, scale_y, depth);
				
				x = Applet.curCameraView.last_frustum_x;
				y = Applet.curCameraView.last_frustum_y;
			}

			// The int literal sign-extends to a long, so bits 24 to 63 of the colour are set.
			staticPixelOp.color |= 0xFF000000;

			// Kinds other than 24 and 26 always draw a clip rectangle and are never deformed.
			// Kinds 24 and 26 draw the whole part, deformed when any shear or perspective value is
			// non-zero.
			if(akob.obj_kind != 24 && akob.obj_kind != 26) {
				// クリップ付きの描画
				if(rotate % 360 == 0){
					if(scale_x != 100 && scale_y != 100){
						Graph.DrawImageScalePart(
							(myImage)aor_res[ResourceNo], 
							x, y, 
							clip_width, clip_height, clip_x, clip_y,
							act_index, pal_index, alpha_index, 
							scale_x, scale_y, 
							anchor_x,  anchor_y,
							flip, 0, 
							staticPixelOp);
					}else{
						Graph.DrawImagePart(
							(myImage)aor_res[ResourceNo],
							x, y,
							clip_width, clip_height, clip_x, clip_y,
							act_index, pal_index, alpha_index,
							anchor_x,  anchor_y,
							flip, staticPixelOp);
					}
				}else{
					if(scale_x != 100 && scale_y != 100){
						Graph.DrawImageRotateZoomPart(
								(myImage)aor_res[ResourceNo],
								x, y,
								clip_width, clip_height, clip_x, clip_y,
								act_index, pal_index, alpha_index,
								scale_x, scale_y,
								anchor_x, anchor_y,
								rotate,
								flip, 0,
								staticPixelOp);				
					}else{
						Graph.DrawImageRotatePart(
							(myImage)aor_res[ResourceNo],
							x, y,
							clip_width, clip_height, clip_x, clip_y,
							act_index, pal_index, alpha_index,
							anchor_x, anchor_y,
							rotate,
							flip, 0,
							staticPixelOp);
					}
				}
			}
			else
			{
				if(shear_x == 0 && shear_y == 0 
						&& perspect_h == 0 && perspect_v == 0){
					if(rotate % 360 != 0){
						if(scale_x != 100 && scale_y != 100){
							Graph.DrawImageRotateZoom(
								(myImage)aor_res[ResourceNo],
								x, y,
								act_index, pal_index, alpha_index,
								scale_x, scale_y,
								anchor_x, anchor_y,
								rotate,
								flip, 0,
								staticPixelOp);
							return 0;
						}
						Graph.DrawImageRotate(
							(myImage)aor_res[ResourceNo],
							x, y,
							act_index, pal_index, alpha_index,
							anchor_x, anchor_y,
							rotate,
							flip, 0,
							staticPixelOp);
						return 0;
					}
					if(scale_x != 100 && scale_y != 100){
						Graph.DrawImageScale(
							(myImage)aor_res[ResourceNo],
							x, y,
							act_index, pal_index, alpha_index,
							scale_x, scale_y,
							anchor_x, anchor_y,
							flip, 0,
							staticPixelOp);
						return 0;
					}
					Graph.DrawImage(
						(myImage)aor_res[ResourceNo],
						x, y,
						act_index, pal_index, alpha_index,
						anchor_x, anchor_y,
						flip,
						staticPixelOp);
					return 0;
				}
				// 変形拡大
				staticDeform.init();

				// The deform path sizes the corners from the part's image dimensions, transforms
				// them by the camera matrix, flips them, and draws with the default texture
				// coordinates.
				staticDeform.shear_x = shear_x;
				staticDeform.shear_y = shear_y;
				staticDeform.perspect_h = perspect_h;
				staticDeform.perspect_v = perspect_v;
				
				staticDeform.rotate = rotate;
				staticDeform.scale_x = scale_x;
				staticDeform.scale_y = scale_y;

				staticDeform.flip = (byte)flip;
				staticDeform.anchor_x = (short)anchor_x;
				staticDeform.anchor_y = (short)anchor_y;
				staticDeform.deform = 1;

				ClbMath.set_DefaultCoordinate(coord4);
				ClbMath.VertexDeform_Rspc(
					screenVec3,
					myImage.getWidth_Image((myImage)aor_res[ResourceNo], act_index),
					myImage.getHeight_Image((myImage)aor_res[ResourceNo], act_index),
					staticDeform);

				for(int ii = 0; ii < 4; ii++) {
					ClbMath.MultVector3_Matrix44(calcVec3[ii],
							screenVec3[ii],
							ClbMath.gCamera.matrix.mat);
				}
				// 反転処理
				if (flip != 0 ){
					// 頂点位置の反転
					ClbMath.FlipVertex_vector3(calcVec3, 4, flip);
				}
				Graph.DrawImage_Deform(

					(myImage)aor_res[ResourceNo],
					x,
					y,
					act_index, pal_index, alpha_index,

					calcVec3,
					coord4,
					staticPixelOp);
			}
		}
		else if(aor_res[ResourceNo].res_kind == 1)
		{
			//////////////////////////////////////////////////////////////////////
			//
			// コンテナ
			//
			//////////////////////////////////////////////////////////////////////

			// コンテナ用リソース準備
			AniContainer acon = (AniContainer)aor_res[ResourceNo];

			// コンテナリソースアップデート
			AniContainer.Update(acon);

			// コンテナ内壁紙保持
			acon.curWrapIndex = (byte)getValue_KeyValueAttr(akob, aaf_frame, 42);

			// リンクによる値の変更
			if(akob.aniLinkCount > 0 && AniLinkApply(akob, aaf_frame) == 1) {
				// For containers, link attributes 4 to 6 replace the kind, value and colour passed
				// down, and 32 replaces the wrap index.
				for(int i = 0; i < link_data_count ; ++i)
				{
					switch(link_data_attr_list[i]){
						case 0: // 位置
							pos_xO += link_data_value_list[i] & 0xff;
							pos_yO += (link_data_value_list[i] >> 16) & 0xff;
							break;
						case 1: // スケール
							scale_x = scale_x * (link_data_value_list[i] & 0xff) / 100;
							scale_y = scale_y * ((link_data_value_list[i] >> 16) & 0xff) / 100;
							break;
						case 2: // 回転
							rotate += link_data_value_list[i];
							break;
						case 4:
							kind = link_data_value_list[i];
							break;
						case 5:
							value = link_data_value_list[i];
							break;
						case 6:
							color = link_data_value_list[i];
							break;
						case 9: // 反転
							flip = FlipToFlipChange(flip, link_data_value_list[i]);
							break;
						case 10: // 奥行き
							depth += link_data_value_list[i];
							break;
						case 32:
							acon.curWrapIndex = (byte)link_data_value_list[i];
							break;
						default:
							break;
					}
				}
			}

			// 位置修正
			if(pos_xO != 0)
			{
				pos_xO = pos_xO * scale_x / 100;
			}
			if(pos_yO != 0)
			{
				pos_yO = pos_yO * scale_y / 100;
			}

			if(flip != 0) {
				// 反転の適用
				KeyAniManager.FlipMoveApply(amx, amy, pos_xO, pos_yO,	flip);
				x = cons.wrapInt_x;
				y = cons.wrapInt_y;
			} else {
				x = amx + pos_xO;
				y = amy + pos_yO;
			}

			// カメラ
			if(Applet.curCameraView.visible > 0) {
				depth += getValue_KeyValueAttr(akob, aaf_frame, 2);
				Applet.curCameraView.CameraFrustum(
						x, y, scale_x, scale_y, depth);

				x = Applet.curCameraView.last_frustum_x;
				y = Applet.curCameraView.last_frustum_y;
			}

			color |= 0xFF000000;
			// The container is driven at this frame plus its own tick offset.
			int refTime = aaf_frame + acon.tick;

			Paint_OP_Container_Ani(acon, refTime,
					x, y,
					depth,
					scale_x, scale_y,
					rotate,
					flip,
					kind, value,
					color);
		}
		else if(aor_res[ResourceNo].res_kind == 2)
		{
			//////////////////////////////////////////////////////////////////////
			//
			// 立ち絵キャラ
			//
			//////////////////////////////////////////////////////////////////////			
			StandingChara generalStand = (StandingChara)aor_res[ResourceNo];

			// リンクによる値の変更
			if(akob.aniLinkCount > 0 && AniLinkApply(akob, aaf_frame) == 1) {
				for(int i = 0; i < link_data_count ; ++i)
				{
					switch(link_data_attr_list[i]){
						case 0: // 位置
							pos_xO += link_data_value_list[i] & 0xff;
							pos_yO += (link_data_value_list[i] >> 16) & 0xff;
							break;
						case 1: // スケール
							scale_x = scale_x * (link_data_value_list[i] & 0xff) / 100;
							scale_y = scale_y * ((link_data_value_list[i] >> 16) & 0xff) / 100;
							break;
						case 2: // 回転
							rotate += link_data_value_list[i];
							break;
						case 4:
							kind = link_data_value_list[i];
							break;
						case 5:
							value = link_data_value_list[i];
							break;
						case 6:
							color = link_data_value_list[i];
							break;
						case 9: // 反転
							flip = FlipToFlipChange(flip, link_data_value_list[i]);
							break;
						case 10: // 奥行き
							depth += link_data_value_list[i];
							break;
						default:
							break;
					}
				}
			}

			// 位置修正
			if(pos_xO != 0) {
				pos_xO = pos_xO * scale_x / 100;
			}

			if(pos_yO != 0) {
				pos_yO = pos_yO * scale_y / 100;
			}

			if(flip != 0) {
				// 反転の適用
				KeyAniManager.FlipMoveApply(amx, amy, pos_xO, pos_yO, flip);
				x = cons.wrapInt_x;
				y = cons.wrapInt_y;
			} else {
				x = amx + pos_xO;
				y = amy + pos_yO;
			}
			
			
			// カメラ
			if(Applet.curCameraView.visible > 0) {
				depth += getValue_KeyValueAttr(akob, aaf_frame, 2);
				Applet.curCameraView.CameraFrustum(x, y, scale_x, scale_y, depth);

				x = Applet.curCameraView.last_frustum_x;
				y = Applet.curCameraView.last_frustum_y;
			}


			if(aaf_frame == akob.key_start)
			{
				int action_index;
				int search_index;
				int effect_index;
				int palette_index;

				// On the first frame every index defaults to 0, and 255 or -1 also becomes 0. Kind
				// 26 additionally sends shear_x and shear_y to the accessory and effect, which are
				// set only when non-negative.
				action_index = alpha_index = palette_index = 0;
				search_index = -1;
				effect_index = -1;
				if(akob.obj_kind == 24) {
					AniKeyObj_ViewRes ckaov = (AniKeyObj_ViewRes)akob;
					action_index = ckaov.action_index;
					palette_index = ckaov.pal_index;
					alpha_index = ckaov.alpha_index;
				}
				else if(akob.obj_kind == 26) {
					AniKeyObj_ViewRes_Ex ckaovx = (AniKeyObj_ViewRes_Ex)akob;
					action_index = ckaovx.action_index;
					palette_index = ckaovx.pal_index;
					alpha_index = ckaovx.alpha_index;
					search_index = ckaovx.shear_x;
					effect_index = ckaovx.shear_y;
				}

				if(action_index == 255 || action_index == -1)
				{
					action_index = 0;
				}
				if(palette_index == 255 || palette_index == -1)
				{
					palette_index = 0;
				}
				if(alpha_index == 255 || alpha_index == -1)
				{
					alpha_index = 0;
				}

				if(action_index >= 0)
				{
					generalStand.curMotion = (byte)action_index;
				}
				if(palette_index >= 0)
				{
					generalStand.curFace = (byte)palette_index;
				}
				if(alpha_index >= 0)
				{
					generalStand.curCloth = (byte)alpha_index;
				}
				if(search_index >= 0)
				{
					generalStand.curAccesory = search_index;
				}
				if(effect_index >= 0)
				{
					generalStand.curEffect = (byte)effect_index;
				}
			}
			else
			{
				if(akob.obj_kind == 24)
				{
					AniKeyObj_ViewRes ckvrs = (AniKeyObj_ViewRes) akob;

					// On later frames only exact key hits change the character: getValue_precision
					// returns -100 between keys, which the >= 0 tests skip.
					int action_index = (ckvrs.list_actionIndex != null) ? getValue_precision(ckvrs.list_actionIndex, aaf_frame, 42) : -1;

					if(action_index >= 0)
					{
						generalStand.curMotion = (byte)action_index;
					}
				}
				else if(akob.obj_kind == 26)
				{
					AniKeyObj_ViewRes_Ex ckvrsx = (AniKeyObj_ViewRes_Ex) akob;

					int action_index = (ckvrsx.list_actionIndex != null) ? getValue_precision(ckvrsx.list_actionIndex, aaf_frame, 42) : -1;
					int palette_index = (ckvrsx.list_paletteIndex != null) ? getValue_precision(ckvrsx.list_paletteIndex, aaf_frame, 19) : -1;
					alpha_index = (ckvrsx.list_alphaIndex != null) ? getValue_precision(ckvrsx.list_alphaIndex, aaf_frame, 20) : -1;
					int search_index = (ckvrsx.list_shear_x != null) ? getValue_precision(ckvrsx.list_shear_x, aaf_frame, 13) : -1;
					int effect_index = (ckvrsx.list_shear_y != null) ? getValue_precision(ckvrsx.list_shear_y, aaf_frame, 14) : -1;

					if(action_index >= 0)
					{
						generalStand.curMotion = (byte)action_index;
					}
					if(palette_index >= 0)
					{
						generalStand.curFace = (byte)palette_index;
					}
					if(alpha_index >= 0)
					{
						generalStand.curCloth = (byte)alpha_index;
					}
					if(search_index >= 0)
					{
						generalStand.curAccesory = search_index;
					}
					if(effect_index >= 0)
					{
						generalStand.curEffect = (byte)effect_index;
					}
				}
			}

			// リソース表示
			color |= 0xFF000000;

			int tick = generalStand.tick;

			generalStand.Paint_StandCharacter(
				tick, x, y, depth,
				scale_x, scale_y, rotate,
				flip, kind, value,
				color);
		}
		
		return 0;
	}

	/**
	 * Draws one string of a base text part. From the call in Paint_OP_Wrap_Ani, _poz_z receives
	 * the rotation, _stat the flip, _ChickMode and _anka the pixel kind and value, and _pixelop_a
	 * the colour. The position is the stored offset plus link data, scaled and flipped like the
	 * other parts. Link attribute 32 picks the string, which otherwise defaults to index 0.
	 */
	public static void Paint_OP_Text_Base(AniKeyObj_Text_Base _sck,
	int _anim,int _ox ,int _oy ,int _oz ,int _sx ,int _sy 
	, int _poz_z , int _stat,  int _ChickMode, int _anka , long _pixelop_a ){


if (_anim < _sck.key_start){ return ;}
if ( (_anim >= _sck.key_end) && (_sck.key_end > 0 )){	return;}
int dx  = _sck.pos_x;
int dy  = _sck.pos_y;
int _lt_anka = 0;
int str_id = 0;

	long _lt_op_color = _sck.pixelop_color;
	

 if( (_sck.aniLinkCount > 0) && (AniLinkApply(_sck , _anim) == 1) )
	 {
			for (int itr_link=0;itr_link < link_data_count;itr_link++)
			{
			switch (link_data_attr_list[itr_link])
				{
					// position offset: x in the low byte, y in bits 16-23
					case 0:
								dx += (link_data_value_list[itr_link] & 0x000000FF);
								dy += (link_data_value_list[itr_link] >> 16) & 0x000000FF; 
						break;
				// zoom in percent, packed like the position
				case 1  :
								_sx = (_sx *(link_data_value_list[itr_link] & 0x000000FF)) /100;
								_sy = (_sy *((link_data_value_list[itr_link] >> 16) & 0x000000FF)) /100; 
									break;
				case 2  :
						_lt_anka = (link_data_value_list[itr_link]);
					break;
				case 6 :
					_lt_op_color = ((long)(link_data_value_list[itr_link]));
					break;	
				case 10 :
					_oz += _sck.pos_z;
					break;
				case 32 :
						str_id = ((link_data_value_list[itr_link]));
					break;
				default:
					break;
				}
			}
		}
		

	if (dx != 0 ){
		  dx =(  dx * _sx )/ 100;
		 }
	if (dy != 0 ){  dy =(  dy * _sy )/ 100;}
		
	
	if ( _stat == 0)
	{
	_ox += dx;
	_oy += dy;
	}
	else
	{ 
		FlipMoveApply(_ox, _oy,dx,dy,_stat);
		_ox = cons.wrapInt_x;	_oy = cons.wrapInt_y; 
	}
	
	
	if (Applet.curCameraView.visible >0){
	 Applet.curCameraView.CameraFrustum( _ox,_oy, _sx,  _sy, _sck.pos_z+_oz );
	
	_ox = Applet.curCameraView.last_frustum_x;
	_oy = Applet.curCameraView.last_frustum_y;	
	 }
	 // Nothing is drawn without a string list, or when the chosen index lies outside it.
	 if (_sck.strList == null){ return ;}
	if (str_id < 0)return;
	if (str_id >= _sck.strList.length)return;
// 0xff000000 sign-extends, so OR-ing it sets bits 24 to 63 of the colour before Graph.SetColor.
Graph.SetColor(0xff000000 | _lt_op_color);
ClbTextData.DrawString(_sck.strList[str_id], _ox,  _oy,
 _sck.anchor_x, _sck.anchor_y  ,0 ,-1,-1);
	}
	
	
	/**
	 * Lightweight text: the string index (attribute 42) and the offset are keyed. Links can also
	 * set the anchor (7, 8), font size (17) and style (18), two drawing options packed in
	 * attribute 26, and the string (32). The index is not range-checked here, so it must be valid
	 * for strList.
	 */
	public static void Paint_OP_Text_Simple(AniKeyObj_Text_Simp _sck,
	int _anim,int _ox ,int _oy ,int _oz ,int _sx ,int _sy 
	, int _poz_z , int _stat,  int _ChickMode, int _anka , long _pixelop_a )
	{
if (_anim < _sck.key_start){ return ;}
if ( (_anim >= _sck.key_end) && (_sck.key_end > 0 )){	return;}
int dx;
int dy;
int _lt_anka;
int _lt_option_a;
int _lt_option_b;
int _lt_font_size;
int _lt_font_style;
int str_id;
int _lt_anchor_x;
int _lt_anchor_y;

	long _lt_op_color;
	
	_lt_anka = 0;
	_lt_option_a = 0; _lt_option_b = -1;
	_lt_font_size = 0; _lt_font_style = 0;
	// The two drawing options start at 0 and -1, and font size and style at 0, until a link sets
	// them.
	str_id = getValue_KeyValueAttr( _sck, _anim,42);
	dx = getValue_KeyValueAttr( _sck, _anim,0);
	dy= getValue_KeyValueAttr( _sck, _anim, 1);
	_lt_anchor_x = _sck.anchor_x;_lt_anchor_y = _sck.anchor_y;
	 _lt_op_color = _sck.pixelop_color;
	

 if( (_sck.aniLinkCount > 0) && (AniLinkApply(_sck , _anim) == 1) )
	 {
			for (int itr_link=0;itr_link < link_data_count;itr_link++)
			{
			switch (link_data_attr_list[itr_link])
				{
					case 0:
								dx += (link_data_value_list[itr_link] & 0x000000FF);
								dy += (link_data_value_list[itr_link] >> 16) & 0x000000FF; 
						break;
				case 1  :
								_sx = (_sx *(link_data_value_list[itr_link] & 0x000000FF)) /100;
								_sy = (_sy *((link_data_value_list[itr_link] >> 16) & 0x000000FF)) /100; 
									break;
				case 2  :
						_lt_anka = ((link_data_value_list[itr_link]));
					break;
				case 6 :
					_lt_op_color = ((long)(link_data_value_list[itr_link]));
					break;	
				case 7 :
						_lt_anchor_x = ((link_data_value_list[itr_link]));
					break;
				case 8 :
						_lt_anchor_y = ((link_data_value_list[itr_link]));
					break;
				case 10 :
					_oz += _sck.pos_z;
					break;
				case 17:
						_lt_font_size = link_data_value_list[itr_link];
						break;
				case 18 :
						_lt_font_style  = link_data_value_list[itr_link];
						break;				
					case 26:
						_lt_option_a = (link_data_value_list[itr_link] & 0x000000FF);
						_lt_option_b = (link_data_value_list[itr_link] >> 16) & 0x000000FF;
						break;
					case 32 :
						str_id = link_data_value_list[itr_link];
						break;
					default:
						break;
				}
				
			}
		}
		

	if (dx != 0 ){
		  dx =(  dx * _sx )/ 100;
		 }
	if (dy != 0 ){  dy =(  dy * _sy )/ 100;}
		
	
	if ( _stat == 0)
	{
	_ox += dx;
	_oy += dy;

	}
	else
	{ 
		FlipMoveApply(_ox,_oy, dx,dy,_stat  );
		_ox = cons.wrapInt_x;	_oy = cons.wrapInt_y; 
	}
	
	
	if (Applet.curCameraView.visible >0){
	 Applet.curCameraView.CameraFrustum( _ox,_oy, _sx,  _sy, _sck.pos_z+_oz );
	
	_ox = Applet.curCameraView.last_frustum_x;
	_oy = Applet.curCameraView.last_frustum_y;	
	 }
	 
		ClbTextData.SetFont(str_id);
		ClbTextData.SetFontStyle(_lt_font_style);
		ClbTextData.SetFontSize(_lt_font_size);
Graph.SetColor(0xff000000 | _lt_op_color);
ClbTextData.DrawString(_sck.strList[str_id], _ox,  _oy,
 _lt_anchor_x, _lt_anchor_y  ,_lt_option_a ,_lt_option_b,-1);
	}	
	
	
	/**
	 * Full text: visibility, then aniCalcBit 1 and 64 choose keyed or stored position and anchor.
	 * Kind 33 uses its stored font height and style; kind 34 reads size, style and the two
	 * word-range values through keys and passes the word range as drawing options. Other kinds
	 * pass a null string.
	 */
	public static void Paint_OP_Text(AniKeyObj _sck,int _anim,
	int _ox,int _oy, int _oz ,int _sx ,int _sy , int _poz_z 
	,int _stat,  int _ChickMode, int _anka , long _pixelop_a )
	{
if ( _anim < _sck.key_start){ return ;}
if ( (_anim >= _sck.key_end) && (_sck.key_end > 0 )){	return;}
	// attribute 7 is the visibility flag
	if (getValue_KeyValueAttr( _sck, _anim, 7) == 0){ return; }
	int dx;
	int dy;
	int _lt_anka=0;
	int _ankaX;
	int _ankaY;
	
	if( ((_sck.aniCalcBit &1) == 0))
	{
		dx = _sck.pos_x; dy = _sck.pos_y;
	}
	else
	{
		dx = getValue_KeyValueAttr( _sck, _anim,0);
		dy= getValue_KeyValueAttr( _sck, _anim, 1);
	}
	if( ((_sck.aniCalcBit &64) == 0))
	{
		_ankaX = _sck.anchor_x; _ankaY = _sck.anchor_y;
	}
	else
	{
		_ankaX = getValue_KeyValueAttr( _sck, _anim,11);
		_ankaY = getValue_KeyValueAttr( _sck, _anim,12);
	}
	// The colour always comes from attribute 10, keyed when a list exists, regardless of
	// aniCalcBit.
	long  _lt_op_color = getValue_KeyValueAttr( _sck, _anim, 10 );
	
	int str_id;
	int _lt_size;
	int _lt_style;
	int _lt_option_a;
	int _lt_option_b;
	String _lt_str;
	
	// The string index is read through attribute 42 and used directly on strList, so it must lie
	// within the list.
	if (_sck.obj_kind ==  33)
	{
		AniKeyObj_Text mcs = (AniKeyObj_Text)_sck;
		str_id = getValue_KeyValueAttr( _sck, _anim,42);
		_lt_size = mcs.fontHeight;
		_lt_style = mcs.fontStyle;
		_lt_str = mcs.strList[str_id];
		_lt_option_a = 0;
		_lt_option_b = 0;
	}
	else if (_sck.obj_kind ==  34)
	{
		AniKeyObj_Text_Ex mcb = (AniKeyObj_Text_Ex)_sck;
		str_id = getValue_KeyValueAttr( _sck, _anim,42);
		_lt_size = getValue_KeyValueAttr( _sck, _anim,19);
		_lt_style = getValue_KeyValueAttr( _sck, _anim,20);
		_lt_option_a = getValue_KeyValueAttr( _sck, _anim,30);
		_lt_option_b = getValue_KeyValueAttr( _sck, _anim,31);
		_lt_str = mcb.strList[str_id];
	}
	else
	{
		_lt_str = null;
		_lt_option_a = 0;
		str_id = 0;
		_lt_style = 0;
		_lt_size = 0;
		_lt_option_b = 0;
	}
		
		 if( (_sck.aniLinkCount > 0) && (AniLinkApply(_sck , _anim) == 1) )
	 {
			for (int itr_link=0;itr_link < link_data_count;itr_link++)
			{
				switch (link_data_attr_list[itr_link])
				{
					case 0:
								dx += (link_data_value_list[itr_link] & 0x000000FF);
								dy += (link_data_value_list[itr_link] >> 16) & 0x000000FF; 
						break;
						case 1  :
								_sx = (_sx *(link_data_value_list[itr_link] & 0x000000FF)) /100;
								_sy = (_sy *((link_data_value_list[itr_link] >> 16) & 0x000000FF)) /100; 
									break;
				case 2  :
						_lt_anka = ((link_data_value_list[itr_link]));
					break;
				case 6 :
					_lt_op_color = ((long)(link_data_value_list[itr_link]));
					break;	
				case 7 :
						_ankaX = link_data_value_list[itr_link];
					break;
				case 8 :
						_ankaY = link_data_value_list[itr_link];
					break;
				case 10 :
						_oz += link_data_value_list[itr_link];
					break;
				case 17:
						_lt_size= (link_data_value_list[itr_link]);
						break;
					case 18 :
						_lt_style  = link_data_value_list[itr_link];
						break;
					case 26:
						_lt_option_a  = link_data_value_list[itr_link]&0x000000FF;
						_lt_option_b = (link_data_value_list[itr_link] >> 16) & 0x000000FF;
						break;
					case 32 :
						str_id = link_data_value_list[itr_link];
						break;
					default:
						break;
				}
			}
		}
		
	if (dx != 0 ){
		  dx =(  dx * _sx )/ 100;
		 }
	if (dy != 0 ){  dy =(  dy * _sy )/ 100;}
		
	
	if ( _stat == 0)
	{
	_ox += dx;
	_oy += dy;
	}
	else
	{ 
		FlipMoveApply(_ox, _oy, dx,dy,_stat);
		_ox = cons.wrapInt_x;	_oy = cons.wrapInt_y; 
	}
	
	
	// Camera depth is the keyed attribute 2 plus the layer z.
	if (Applet.curCameraView.visible >0){
	 Applet.curCameraView.CameraFrustum( _ox,_oy, _sx,  _sy, getValue_KeyValueAttr( _sck, _anim, 2)+_oz );
	
	_ox = Applet.curCameraView.last_frustum_x;
	_oy = Applet.curCameraView.last_frustum_y;	
	 }
		 
		ClbTextData.SetFont(str_id);
		ClbTextData.SetFontStyle(_lt_style);
	 ClbTextData.SetFontSize(_lt_size);
Graph.SetColor(0xff000000 | _lt_op_color);
ClbTextData.DrawString(_lt_str, _ox,  _oy,
_ankaX, _ankaY  ,_lt_option_a ,_lt_option_b,-1);
	}
	
	
	/**
	 * Collects the values of every link active at this tick into the link arrays and returns 1, or
	 * returns 0 when the caller must ignore them. A link is active from time_start through
	 * time_start + time_len inclusive and reads its lists at the local time since its start; links
	 * that haven't started are skipped. An expired link, or a visibility list reading 0, ends the
	 * whole call with 0, even if other links already added entries.
	 */
	public static int AniLinkApply(AniKeyObj_Base _ptr, int _time_cnt){
	int itr_link;
	AniLinkBase obj_itr;
int  detectTimeC;
AniListPack pack;
		
		// Cleared first, so the arrays describe only this call.
		link_data_count=0;
		for(itr_link=0; itr_link<_ptr.aniLinkCount;itr_link++)
		{
		obj_itr  = _ptr.aniLinkList[itr_link];
		if (obj_itr.time_start <= _time_cnt)
		{

		if ((obj_itr.time_start+obj_itr.time_len) < _time_cnt)
		{return 0;
		}
		// Local time: a link starting at 10 and evaluated at tick 14 reads its lists at 4.
		detectTimeC = _time_cnt - (obj_itr.time_start);
		
		// link_kind 0 adds every list of a pack, using each list's own kind as the attribute code.
		// Kind 1 adds one list under the link's chosen attribute. Kind 2 adds each list of a frame
		// pack once the local time reaches that list's frame offset.
		if (obj_itr.link_kind == 0)
		{
			pack = ((AniPackLink)obj_itr).aniListPack;
			for(int i=0;i < pack.listCount;i++)
		{
		if (AddLinkDataList(
		pack.aniList[i],detectTimeC,pack.aniList[i].aniKind ) == 0)
			{return 0;}
		}
		}
		else
		if (obj_itr.link_kind == 1 ) 
		{
		if 	( AddLinkDataList(
		((AniLinkFreedom)obj_itr).aniSrc,  detectTimeC,  
			((AniLinkFreedom)obj_itr).attr  ) == 0
			){return 0;}
		}else if (obj_itr.link_kind == 2) 
		{
		// Frame-pack lists are read relative to their offset: with offsets 0 and 5 at local time
		// 7, the first list reads at 7 and the second at 2; at local time 3 the second list is
		// skipped.
		pack = (((AniFramePack)obj_itr).listPack);
		for(int i=0;i < pack.listCount;i++)
		{
			// each list of a frame pack starts at its own frame offset
			if (detectTimeC >= (((AniFramePack)obj_itr).list_frame_offset_arr[i]))
			{
				if (AddLinkDataList(
		pack.aniList[i],detectTimeC-(((AniFramePack)obj_itr).list_frame_offset_arr[i]),pack.aniList[i].aniKind ) == 0)
			{return 0;}
			}
			
		}
		}
		
		}
		}
		
		
		// Reached only when every active link evaluated without a visibility stop or an expiry.
		return 1;
	}
	
	/**
	 * Evaluates one list at the given time and appends the result. The list's own aniKind decides
	 * which attributes are read and how they are packed, while _attr is the code recorded for the
	 * painters' switches, so the two can differ for freely chosen links.
	 */
	public static int AddLinkDataList(AniList _aniList ,int _time_cnt,int _attr )
	{
		switch (_aniList.aniKind)
					{
					case 0 :
	
								// Position and scale pack two values: x in the low bits and y
								// shifted up by 16, so (3, 5) becomes 0x00050003. Painters read
								// back only the low byte of each half, so each part must lie
								// between 0 and 255 to come back intact.
								link_data_value_list[link_data_count] = 
								(getValue_AniList( _aniList , _time_cnt, 0 )) |
							(getValue_AniList( _aniList , _time_cnt, 1 ) << 16);
						break;		
					case 1 :
							link_data_value_list[link_data_count] = 
								(getValue_AniList( _aniList , _time_cnt, 3 )) |
							(getValue_AniList( _aniList , _time_cnt, 4 ) << 16); 
						break;		
					case 2 :
							link_data_value_list[link_data_count] = (getValue_AniList( _aniList , _time_cnt, 6 ));
								
						break;
						
					// visibility: a hidden frame stops the link
					case 3 :
							// A visibility list stores no value: a 0 makes the whole AniLinkApply
							// fail, and otherwise only the attribute code is appended.
							if (getValue_AniList( _aniList , _time_cnt, 7 ) == 0){return 0;}
								
						break;		
					case 4 :
							link_data_value_list[link_data_count] = (getValue_AniList( _aniList , _time_cnt, 8 ) );
								
						break;

					case 5 :
							link_data_value_list[link_data_count] = (getValue_AniList( _aniList , _time_cnt, 9 ) );	
						break;
					case 6 :
							link_data_value_list[link_data_count] = (getValue_AniList( _aniList , _time_cnt, 10 ) );
						break;
					case 7 :
							link_data_value_list[link_data_count] = (getValue_AniList( _aniList , _time_cnt, 11 ) );
						break;
					case 8 :
							link_data_value_list[link_data_count] = (getValue_AniList( _aniList , _time_cnt, 12 ) );
						break;		
					default :	
					break;
					}
					// The code is recorded and the count advanced for every aniKind, including
					// visibility and unknown kinds.
					link_data_attr_list[link_data_count++] = (byte)_attr; 

return 1;
	}
	
	
	/**
	 * Combines two flip codes into one by table lookup. A 0 on either side returns the other code,
	 * so 0 is the identity. The table is symmetric: 1 with 2 gives 6 either way, 1 with 1 cancels
	 * to 0, and 4 with 5 gives 3.
	 */
	public static int FlipToFlipChange(int flip_a,int flip_b)
	{
		if (flip_b == 0){return flip_a;}
		if (flip_a == 0){return flip_b;}
		// Pairs missing from the table, and any first code outside 1 to 5 combined with a non-zero
		// second code, fall through to 0. For example, 6 combined with 1 returns 0.
		switch (flip_a)
		{
		case 1 :	
			switch (flip_b)
			{
			case 1 : return 0;  
			case 2 : return 6;  
			case 3 : return 0; 
			case 4 : return 2;  
			case 5 : return 0;  
			default : break;
			} 
			break;
		
		case 2 :
			switch (flip_b)
			{
			case 1 : return 6;  
			case 2 : return 0;
			case 3 : return 0;
			case 4 : return 1;  
			case 5 : return 0;  
			default : break;
			} 
			break;
		case 3 :
			switch (flip_b)
			{
			case 1 : return 0;  
			case 2 : return 0;
			case 3 : return 4;
			case 4 : return 5;  
			case 5 : return 0;  
			default : break;
			} 
			break;
		
		case 4 :
			switch (flip_b)
			{
			case 1 : return 2;  
			case 2 : return 1;
			case 3 : return 5;
			case 4 : return 0;  
			case 5 : return 3;  
			default : break;
			} 
			break;
		case 5 :
			switch (flip_b)
			{
			case 1 : return 0;  
			case 2 : return 0;
			case 3 : return 0;
			case 4 : return 3;  
			case 5 : return 4;  
			default : break;
			} 
			break;
		default : break;
		}
		
		return 0;
	}
	
	/**
	 * Returns 1 for the attribute ids 0, 1, 19, 20, 26 to 31, 34 and 35, and 0 for all others.
	 */
	public static int getAniListKind(int _aniID)
	{
		switch (_aniID)
		{	case 0: return 1;
		case 1: return 1; case 19: return 1;
		case 20: return 1;case 26: return 1;
		case 27: return 1;case 28: return 1;
		case 29: return 1;
		case 30: return 1;case 31: return 1;
		case 34: return 1;case 35: return 1;
		}
		return 0;
	}
}
