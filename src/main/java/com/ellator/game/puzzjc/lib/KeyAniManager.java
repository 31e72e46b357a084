package com.ellator.game.puzzjc.lib;
import com.ellator.game.puzzjc.cons;

public class KeyAniManager
{
	static PixelOp staticPixelOp = new PixelOp();
	static PixelOp staticPixelOp_2 = new PixelOp();
	static Deform_RSP staticDeform = new Deform_RSP();
	
	static stVector3[] screenVec3 = new stVector3[4];
	static stVector3[] calcVec3 = new stVector3[4];
	static stScreenVertex[] screenVert = new stScreenVertex[4];
	static stCoordinate[] coord4 = new stCoordinate[4];
	
	static byte[] link_data_attr_list = new byte[30];
	static int[] link_data_value_list = new int[30];
	static int link_data_count;
	
	// storekey 의 data 를 위한 변수들.
	static int storeAttrValue;
	static int storeKeyStart;
	
	// 보간을 위한 변수들.
	static int gap;
	static int r, r_gap;
	static int g, g_gap;
	static int b, b_gap;
	static int temp;
		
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
		int n = listCount - 1;
		AniBase_Pos list_n, list_n1;
		
		// Keys are scanned from the last one backwards, so the first key whose tick is not greater
		// than the requested tick is the left end of the span. Keys must be sorted by ascending
		// tick.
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
					// The slope is taken in cons fixed point before dividing, so spans shorter
					// than the value change still move. For example, a change of 3 over 10 ticks
					// would be 0 in plain integer division. Consecutive keys must have different
					// ticks, or this divides by zero.
					int xGap = cons.FIX(list_n1.x - list_n.x) / (list_n1.tick - list_n.tick);
					return list_n.x + cons.UNFIX(xGap * (tick - list_n.tick));
				}
			}
			else if (i == 0 && list_n.tick != storeKeyStart) {			// tick < list[0].tick 인 경우, storekey 가 동작.
				int xGap = cons.FIX(list_n.x - storeAttrValue) / (list_n.tick - storeKeyStart);
				return storeAttrValue + cons.UNFIX(xGap * (tick - storeKeyStart));
			}
		}
		// -100 is the "no value" marker shared by these lookups. Callers cannot tell it apart from
		// a real coordinate of -100.
		return -100;
	}
	
	// interpolate 2 value from keys in list.
	public static int interpolate_pos_y_tick(AniBase_Pos[] list, int listCount, int tick)
	{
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
					// gap and temp are shared statics, so these methods must not run on two
					// threads at once.
					temp = list_n1.y - list_n.y;
					gap = cons.FIX(temp) / (list_n1.tick - list_n.tick);
					return list_n.y + cons.UNFIX(gap * (tick - list_n.tick));
				}
			}
			else if (i == 0 && list_n.tick != storeKeyStart) {			// tick < list[0].tick 인 경우, storekey 가 동작.
				temp = list_n.y - storeAttrValue;
				gap = cons.FIX(temp) / (list_n.tick - storeKeyStart);
				return storeAttrValue + cons.UNFIX(gap * (tick - storeKeyStart));
			}
		}
		return -100;
	}
	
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
					temp = list_n1.value - list_n.value;
					gap = cons.FIX(temp) / (list_n1.tick - list_n.tick);
					return list_n.value + cons.UNFIX(gap * (tick - list_n.tick));
				}
			}
			else if (i == 0 && list_n.tick != storeKeyStart) {			// tick < list[0].tick 인 경우, storekey 가 동작.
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
					// The fraction of the span is computed once and applied to each 8-bit channel
					// separately. Interpolating the packed int directly would carry between
					// channels.
					temp = cons.FIXDIV(tick - list_n.tick, list_n1.tick - list_n.tick);
					r = (list_n1.value >> 16 & 0xff) - (list_n.value >> 16 & 0xff);
					r_gap = (list_n.value >> 16 & 0xff) + cons.UNFIX(r * temp);
					g = (list_n1.value >> 8 & 0xff) - (list_n.value >> 8 & 0xff);
					g_gap = (list_n.value >> 8 & 0xff) + cons.UNFIX(g * temp);
					b = (list_n1.value & 0xff) - (list_n.value & 0xff);
					b_gap = (list_n.value & 0xff) + cons.UNFIX(b * temp);
					
					// Only the low 24 bits are rebuilt, so any bits above blue-green-red in the
					// key values are dropped.
					return r_gap << 16 | g_gap << 8 | b_gap;
				}
			}
			else if (i == 0) {			// tick < 첫 키 tick 인 경우.
				temp = cons.FIXDIV(tick, list_n.tick);
				r = (list_n.value >> 16 & 0xff) - (storeAttrValue >> 16 & 0xff);
				r_gap = (storeAttrValue >> 16 & 0xff) + cons.UNFIX(r * temp);
				g = (list_n.value >> 8 & 0xff) - (storeAttrValue >> 8 & 0xff);
				g_gap = (storeAttrValue >> 8 & 0xff) + cons.UNFIX(g * temp);
				b = (list_n.value & 0xff) - (storeAttrValue & 0xff);
				b_gap = (storeAttrValue & 0xff) + cons.UNFIX(b * temp);
				
				return r_gap << 16 | g_gap << 8 | b_gap;
			}
		}
		return 0;
	}
	
	// get step value from key.
	public static int int_scalar_tick(AniBase_Scalar[] list, int listCount, int tick)
	{
		int n = listCount - 1;
		
		for (int i = n; i >= 0; i--) {
			if (list[i].tick <= tick) {
				return list[i].value;
			}
			else if (i == 0) {				// tick < first key's tick.
				return storeAttrValue;
			}
		}
		return -100;
	}
	
	// get precise value from key.
	public static int int_scalar_precision_tick(AniBase_Scalar[] list, int listCount, int tick)
	{
		for (int n = listCount - 1; n >= 0; n--) {
			if (list[n].tick == tick) {
				return list[n].value;
			}
		}
		// Only an exact tick match returns a value. There is no interpolation or holding of the
		// previous key.
		return -100;			// key 목록에 tick 값이 없다면 -100 을 return 한다.
	}
	
	// get precise value from key.
	public static int int_pos_precision_x_tick(AniBase_Pos[] list, int listCount, int tick)
	{
		for (int i = listCount - 1; i >= 0; i--) {
			if (list[i].tick == tick) {
				return list[i].x;
			}
		}
		return -100;
	}

	public static int int_pos_precision_y_tick(AniBase_Pos[] list, int listCount, int tick)
	{
		for (int i = listCount - 1; i >= 0; i--) {
			if (list[i].tick == tick) {
				return list[i].y;
			}
		}
		return -100;
	}
	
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
		for (int i = listCount - 1; i >= 0; i--) {
			if (list[i].tick <= tick) {
				// The y field holds the script mode. Mode 0 keeps returning the code on every tick
				// from the key onwards. Mode 1 returns it only on the key's own tick.
				if (list[i].y == 0) {			// SCR_REPEAT
					return list[i].x;
				}
				else if (list[i].y == 1) {		// SCR_ONCE
					if (list[i].tick == tick) {
						return list[i].x;
					}
					else {
						// A once-key that has already passed hides any earlier key, because the
						// scan stops here.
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
		int value = -100;
		int resultTick;
		
		AniBase[] list = objList.list;
		if (list == null) {
			return -100;
		}
		
		// listCount must be at least 1 whenever list is non-null.
		int lastKeyTick = list[objList.listCount-1].tick;
		
		if (tick > lastKeyTick) {				// 현재 tick 이 마지막 키 tick 보다 더 큰 경우.
			// start is the first key tick plus endDelayTime. Ticks past the last key are mapped
			// back into the range from start to lastKeyTick.
			int start = list[0].tick + objList.endDelayTime;		// 시작 tick 에는 delayTime 을 더해줌.
			
			switch(objList.endState)
			{
				// endState 1 holds at start. Any other value not handled here leaves the tick as
				// is, so the last key is held.
				case 1:
					resultTick = start;
					break;
					
				case 2:
				{
					// This plays the range once in reverse, then holds at start. For example, with
					// start 0, last key 10 and tick 13, difference is 12, which is not more than
					// 20, so resultTick is 10-2, giving 8.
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
					int difference = tick - start - 1;
					// This loops the range. For example, with start 0, last 10 and tick 13,
					// resultTick is 0 + 12%10, giving 2. lastKeyTick must differ from start, or
					// this divides by zero.
					resultTick = start + difference % (lastKeyTick-start);
				}
				break;
					
				case 4:
				{
					// This ping-pongs through the range. Odd passes run backwards. With start 0
					// and last 10, tick 13 gives difference 12, remainder 2 and factor 1, so the
					// result is 8. Tick 25 gives factor 2 and remainder 4, so the result is 4.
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
					resultTick = tick;
			}
		}
		else {
			resultTick = tick;					// 현재 tick 이 마지막 키 이내일 때.
		}
		
		// attr selects both the key layout, position or scalar, and the lookup method. The cast
		// below fails if objList.list holds the other key type.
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
				
			// An unknown attr returns -100.
			default:
				break;
		}
		return value;
	}
	
	// getValue_AniList 와 별도로 정확한 tick 의 값을 읽는다. attr 은 사용하지 않는다.
	public static int getValue_precision(AniList objList, int tick, int attr)
	{
		// The attr argument is ignored, and the list must hold scalar keys.
		return KeyAniManager.int_scalar_precision_tick((AniBase_Scalar[])objList.list, objList.listCount, tick);
	}

	public static ScriptCode_Base getValue_ScriptCode(AniList objList, int tick)
	{
		int codeNum = int_script_tick((AniBase_Pos[])objList.list, objList.listCount, tick);

		// A negative code means no script runs at this tick.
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
		
		// An obj_kind of 9 or more must be an AniKeyObj_Simp, or this cast throws.
		AniKeyObj_Simp tempObj = (AniKeyObj_Simp)keyObj;
		
		if (tempObj.key_start == tempObj.key_end) {						// keyStart == keyEnd 는 항상 수행토록 허용.
			return 1;
		}
		else {
			// The range is half-open: key_end itself is already outside.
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
		// Position and anchor attrs are read first for every kind, before the kind-specific cast.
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
						// Attrs 34 to 41 map to vertex indices 0 to 7.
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
		// A missing attr returns 0 here, unlike the -100 returned by the key lookups.
		return 0;
	}
}
