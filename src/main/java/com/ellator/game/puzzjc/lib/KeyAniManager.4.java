package com.ellator.game.puzzjc.lib;

public class KeyAniManager
{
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
	    	// Attributes every lightweight kind shares are settled here and return at once, so the
	    	// per-kind switch below never sees value kinds 0, 1, 11 or 12.
	    	switch(value_kind)
	    	{
	    	case 0:
	    		// Position values are stored as full ints; only narrower fields are truncated by
	    		// their casts.
	    		viewResObj.pos_x = pos_x;
	    		return;
	    	case 1:
	    		viewResObj.pos_y = pos_x;
	    		return;
	    	case 11:
	    		// A short cast keeps the low 16 bits, so values outside -32768..32767 wrap; 40000
	    		// becomes -25536.
	    		viewResObj.anchor_x = (short)pos_x;
	    		return;
	    	case 12:
	    		viewResObj.anchor_y = (short)pos_x;
	    		return;
	    	}
	    	// The cast in each branch assumes obj_kind matches the object's real class; a mismatch
	    	// throws ClassCastException. Any obj_kind or value_kind not listed falls through and
	    	// the call changes nothing, with no error.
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
	    		// Kinds 1 and 2 accept the same image attributes, and kind 2 adds clip_x, clip_y,
	    		// clip_width and clip_height (value kinds 21 to 24).
	    		AniKeyObj_ViewRes_Base resObj = (AniKeyObj_ViewRes_Base)viewResObj;
	    		switch(value_kind)
	    		{
	    		// pos_z is handled per kind rather than with the shared attributes because some
	    		// kinds, such as 0, 7, 9 and 10, have no depth field here.
	    		case 2:
	    			resObj.pos_z = pos_x;
	    			return;
	    		case 5:
	    			resObj.flip = (byte)pos_x;
	    			return;
	    		// Value kind 42 selects a different field depending on the object kind:
	    		// action_index here, but textIndex on text kinds 18, 33 and 34.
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
	    		// Kinds 3 and 15 are the only lightweight kinds that accept scale (value kinds 3
	    		// and 4).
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
	    			// The pixel operation colour is stored as a full int, while its kind and value
	    			// are cut to bytes.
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
	    			// Value kinds 34 to 41 map in order onto vertex[0] to vertex[7]; for example,
	    			// 37 writes vertex[3]. The vertex array must be longer than value_kind - 34,
	    			// or an ArrayIndexOutOfBoundsException is thrown.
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
	    			// Value kinds 30 to 33 set the line's start point (sx, sy) and end point (ex,
	    			// ey).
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
	    		// On camera kinds, value kind 7 sets visible. On full kinds, value kind 7 is a
	    		// shared attribute handled before the per-kind switch.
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
	    		// The simple resource kinds 11 to 14 name their pixel fields pixel_kind,
	    		// pixel_value and pixel_color rather than pixelop_*, but they take the same value
	    		// kinds 8, 9 and 10.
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
	    			// Value kind 20 sets alpha_index on resource kinds, but fontStyle on full text
	    			// kinds 33 and 34.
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
	    			// On text kinds, value kind 42 sets the text index, not an action index.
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
	    		// Value kind 26 sets camera_index on extended containers, but cornerRound on full
	    		// rectangle kinds 28 and 29.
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
	    			// Only this lightweight camera kind accepts clip size; kind 8 ignores value
	    			// kinds 23 and 24.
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
	    	// Every kind from 22 up must be an AniKeyObj, because the cast above runs before any
	    	// kind check. These attributes, including scale, rotate, visible and the pixel
	    	// operation, are shared by all full kinds and return before the per-kind switch.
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
	    		// rotate is cut to a short, so it wraps outside -32768..32767.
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
	    	// Only attributes specific to a kind reach this switch. Anything unmatched is ignored
	    	// silently.
	    	switch(viewResObj.obj_kind)
	    	{
	    	case 21:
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
	    		// The wrap kinds 22 and 23 accept only flip beyond the shared attributes.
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
	    		// Value kinds 13 to 16 set shear and perspective, and exist only on the extended
	    		// kinds 26, 27, 29 and 31.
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
	    			// Value kinds 25 to 29 set the rectangle's depth, corner rounding and second
	    			// pixel operation. pixel2_color keeps the full int.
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
	    			// The vertex mapping matches the lightweight polygons: 34 to 41 go to
	    			// vertex[0] to vertex[7].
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
	    			// On full text kinds, value kind 19 sets fontHeight instead of a palette
	    			// index.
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
	    			// On this kind, value kinds 30 and 31 set wordStart and wordLen rather than
	    			// line coordinates. Both are cut to shorts.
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
	    			// camera_index is cut to a byte, so it wraps above 127.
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
}
