package com.ellator.game.puzzjc.lib;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cons;

public class KeyAniManager{
	static int b;
	static int link_data_count;
	static byte[] link_data_attr_list=new byte[30];
	static int[] link_data_value_list=new int[30];

	public static void Paint_OP_Text_Base(AniKeyObj_Text_Base _sck,
	int _anim,int _ox ,int _oy ,int _oz ,int _sx ,int _sy 
	, int _poz_z , int _stat,  int _ChickMode, int _anka , long _pixelop_a ){


// Draws nothing before key_start. A key_end of 0 or less means the key never ends; otherwise
// key_end itself is already outside the range.
if (_anim < _sck.key_start){ return ;}
if ( (_anim >= _sck.key_end) && (_sck.key_end > 0 )){	return;}
int dx  = _sck.pos_x;
int dy  = _sck.pos_y;
int _lt_anka = 0;
int str_id = 0;

	// This starts as the object's own colour. A link entry with attribute 6 replaces it.
	long _lt_op_color = _sck.pixelop_color;
	

 // Link effects are applied only when AniLinkApply returns 1. If any link has expired or is
 // hidden, none of the link entries are used, even ones already collected, but the text is still
 // drawn.
 if( (_sck.aniLinkCount > 0) && (AniLinkApply(_sck , _anim) == 1) )
	 {
			for (int itr_link=0;itr_link < link_data_count;itr_link++)
			{
			switch (link_data_attr_list[itr_link])
				{
					// position offset: x in the low byte, y in bits 16-23
					case 0:
								// Each part is masked to 0..255, so a link can only move the text
								// forward. For example, 0x00140005 adds 5 to dx and 20 to dy.
								dx += (link_data_value_list[itr_link] & 0x000000FF);
								dy += (link_data_value_list[itr_link] >> 16) & 0x000000FF; 
						break;
				// zoom in percent, packed like the position
				case 1  :
								// Each factor is a percentage from 0 to 255. For example,
								// 0x00320064 keeps _sx unchanged (100%) and halves _sy (50%).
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
					// Here attribute 10 adds the object's own pos_z, not the link value.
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
		

	// The offset is scaled by the zoom percentage after the link offsets are added. For example,
	// dx 10 with _sx 150 becomes 15.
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
		// FlipMoveApply returns its result through cons.wrapInt_x and cons.wrapInt_y, so those
		// must be read right after this call.
		FlipMoveApply(_ox, _oy,dx,dy,_stat);
		_ox = cons.wrapInt_x;	_oy = cons.wrapInt_y; 
	}
	
	
	// When the camera is visible, its projected position replaces _ox and _oy.
	if (Applet.curCameraView.visible >0){
	 Applet.curCameraView.CameraFrustum( _ox,_oy, _sx,  _sy, _sck.pos_z+_oz );
	
	_ox = Applet.curCameraView.last_frustum_x;
	_oy = Applet.curCameraView.last_frustum_y;	
	 }
	 if (_sck.strList == null){ return ;}
	// A str_id outside strList draws nothing. The default id, when no link supplies one, is 0.
	if (str_id < 0)return;
	if (str_id >= _sck.strList.length)return;
// Alpha is forced to fully opaque, so only the low 24 bits of the colour have any effect.
Graph.SetColor(0xff000000 | _lt_op_color);
ClbTextData.DrawString(_sck.strList[str_id], _ox,  _oy,
 _sck.anchor_x, _sck.anchor_y  ,0 ,-1,-1);
	}
	
	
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
	// Position and string id come from the key's animated values at _anim. Link entries then
	// adjust them.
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
	 
		// Unlike Paint_OP_Text_Base, str_id is used here without a bounds check against strList.
		ClbTextData.SetFont(str_id);
		ClbTextData.SetFontStyle(_lt_font_style);
		ClbTextData.SetFontSize(_lt_font_size);
Graph.SetColor(0xff000000 | _lt_op_color);
ClbTextData.DrawString(_sck.strList[str_id], _ox,  _oy,
 _lt_anchor_x, _lt_anchor_y  ,_lt_option_a ,_lt_option_b,-1);
	}	
	
	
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
	
	// Bit 1 of aniCalcBit selects an animated position over the fixed pos_x and pos_y.
	if( ((_sck.aniCalcBit &1) == 0))
	{
		dx = _sck.pos_x; dy = _sck.pos_y;
	}
	else
	{
		dx = getValue_KeyValueAttr( _sck, _anim,0);
		dy= getValue_KeyValueAttr( _sck, _anim, 1);
	}
	// Bit 64 of aniCalcBit selects an animated anchor over the fixed anchor.
	if( ((_sck.aniCalcBit &64) == 0))
	{
		_ankaX = _sck.anchor_x; _ankaY = _sck.anchor_y;
	}
	else
	{
		_ankaX = getValue_KeyValueAttr( _sck, _anim,11);
		_ankaY = getValue_KeyValueAttr( _sck, _anim,12);
	}
	long  _lt_op_color = getValue_KeyValueAttr( _sck, _anim, 10 );
	
	int str_id;
	int _lt_size;
	int _lt_style;
	int _lt_option_a;
	int _lt_option_b;
	String _lt_str;
	
	// Only kinds 33 and 34 provide a string. Any other kind reaches DrawString with a null string
	// and zero font settings.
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
						// Here attribute 10 adds the link value itself to _oz.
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
	
	
	if (Applet.curCameraView.visible >0){
	 // Depth comes from the animated value 2 plus _oz, not from pos_z.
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
	 * Refills link_data_* from scratch for the time _time_cnt. Returns 0 as soon as a started link
	 * has run past time_start + time_len, or a visibility entry is 0. Links that have not started
	 * yet are skipped.
	 */
	public static int AniLinkApply(AniKeyObj_Base _ptr, int _time_cnt){
	int itr_link;
	AniLinkBase obj_itr;
int  detectTimeC;
AniListPack pack;
		
		link_data_count=0;
		for(itr_link=0; itr_link<_ptr.aniLinkCount;itr_link++)
		{
		obj_itr  = _ptr.aniLinkList[itr_link];
		if (obj_itr.time_start <= _time_cnt)
		{

		// The end is inclusive: a link with time_len 10 starting at 5 still applies at time 15.
		if ((obj_itr.time_start+obj_itr.time_len) < _time_cnt)
		{return 0;
		}
		// Each link's lists are evaluated at a time relative to that link's own start.
		detectTimeC = _time_cnt - (obj_itr.time_start);
		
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
		pack = (((AniFramePack)obj_itr).listPack);
		for(int i=0;i < pack.listCount;i++)
		{
			// each list of a frame pack starts at its own frame offset
			if (detectTimeC >= (((AniFramePack)obj_itr).list_frame_offset_arr[i]))
			{
				// For example, with detectTimeC 12 and an offset of 4, this list is evaluated at
				// time 8. Lists whose offset has not been reached add nothing.
				if (AddLinkDataList(
		pack.aniList[i],detectTimeC-(((AniFramePack)obj_itr).list_frame_offset_arr[i]),pack.aniList[i].aniKind ) == 0)
			{return 0;}
			}
			
		}
		}
		
		}
		}
		
		
		return 1;
	}
	
	/**
	 * Appends one entry at index link_data_count. There is room for at most 30 entries per
	 * AniLinkApply pass. Kinds 0 and 1 pack two values as low | high << 16, matching the way
	 * callers unpack them.
	 */
	public static int AddLinkDataList(AniList _aniList ,int _time_cnt,int _attr )
	{
		switch (_aniList.aniKind)
					{
					case 0 :
	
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
							// For this kind and for unknown kinds no value is written, but the
							// attribute is still recorded. The value slot keeps whatever was
							// stored there before.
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
					// The stored attribute is the one supplied by the caller, not the list's
					// aniKind. It is narrowed to a byte.
					link_data_attr_list[link_data_count++] = (byte)_attr; 

return 1;
	}
	
	
	/**
	 * Combines two flip codes. 0 acts as identity, the table is symmetric, and pairs not listed
	 * give 0. For example, combining 1 and 4 gives 2, and 3 combined with itself gives 4.
	 */
	public static int FlipToFlipChange(int flip_a,int flip_b)
	{
		if (flip_b == 0){return flip_a;}
		if (flip_a == 0){return flip_b;}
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
	 * Returns 1 only for the listed ids and 0 for all others.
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
