package com.ellator.game.puzzjc.lib;

/**
 * Maps an attribute code to the key list that animates it on a given key object. The two static
 * fields are output slots for the most recent call, so callers should read them straight after
 * calling and before any other call. Nothing here guards them against concurrent callers.
 */
public class KeyAniManager {

	/**
	 * Value the attribute had when looked up. It is -1 for list-only attributes such as sound,
	 * speech and script, which hold no single current value. It keeps its previous value when the
	 * method returns null.
	 */
	static int	storeAttrValue;
	/**
	 * Written only for kinds below 0x16 (the simple objects). For the other kinds it keeps
	 * whatever an earlier call stored.
	 */
	static int	storeKeyStart;

	/**
	 * Returns the key list that animates the given attribute of a key object and
	 * stores the attribute's current value in storeAttrValue. Returns null when
	 * the object kind has no such attribute.
	 */
	public static AniList getAniList_KeyValueAttr( AniKeyObj_Base keyObj, int keyAttribute ) {
		// obj_kind decides the concrete class for every cast below. A kind that does not match its
		// object's real class fails with ClassCastException. Any kind below 0x16, including
		// negatives and 0 to 8, is cast to AniKeyObj_Simp.
		if( keyObj.obj_kind < 0x16 ) {
			AniKeyObj_Simp simpObj = (AniKeyObj_Simp)keyObj;
			// Set before the attribute is checked, so it is updated even when the method goes on
			// to return null.
			storeKeyStart = simpObj.key_start;

			// Attributes 0 and 1 are answered here for every simple kind, so per-kind cases for
			// them would never be reached. X and Y share one list, list_pos.
			if( keyAttribute == 0 ) {
				storeAttrValue = simpObj.pos_x;
				return simpObj.list_pos;
			} else if( keyAttribute == 1 ) {
				storeAttrValue = simpObj.pos_y;
				return simpObj.list_pos;
			}

			// Kinds 0 to 8 have no case here, so they support only attributes 0 and 1. An
			// attribute code means different things per kind. For example, 30 and 31 select speech
			// for kind 10 but the start point for kind 17.
			switch( keyObj.obj_kind ) {
			case 9:
				AniKeyObj_Wrap_Simp wrapSimpObj = (AniKeyObj_Wrap_Simp)simpObj;
				{
					switch( keyAttribute ) {
					case 47:
					case 48:
						// Sound keys have no scalar current value, so -1 marks "no value". Codes
						// 47 and 48 both lead to the same list.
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
					// X and Y clip share list_clip_xy, and width and height share list_clip_wh.
					// Two codes therefore return the same list with different stored values.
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
					// Scale X and Y share list_scale.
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
					// Codes 34 to 41 map to vertex indices 0 to 7. Each pair of coordinates shares
					// one list, e.g. code 37 gives vertex[3] and list_vertex[1]. The vertex array
					// needs at least 8 entries and list_vertex at least 4.
					case 41: // vertex
					{
						// Subtracting 34 gives a range of 0 to 7 only because of the case labels
						// above, so any new label added here must stay within 34 to 41.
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
					// For text, 42 selects the text index. For view resources and containers it
					// selects the action index.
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
						// Code 26 selects the camera for containers but the corner rounding for
						// rects (kinds 0x1C, 0x1D).
						storeAttrValue = containerSimpExObj.camera_index;
						return containerSimpExObj.list_camera;
					case 45:
						// Only 45 is mapped for containers, while wrap objects accept both 45 and
						// 46 for script.
						storeAttrValue = -1;
						return containerSimpExObj.list_script;
					}
				}
				break;

			case 21:
				AniKeyObj_Camera_Simp cameraSimpObj = (AniKeyObj_Camera_Simp)simpObj;
				{
					switch( keyAttribute ) {
					case 2:
						storeAttrValue = cameraSimpObj.pos_z;
						return cameraSimpObj.list_zPos;
					}
				}
				break;
			}

		} else {
			// Kinds 0x16 and up are treated as AniKeyObj, which carries the shared transform
			// attributes checked first.
			AniKeyObj keyObject = (AniKeyObj)keyObj;

			// These common codes (0, 1, 3, 4 and 6 to 12) are resolved before the kind switch. A
			// per-kind case with one of these codes would never be reached.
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

			// Kinds from 0x26 up fall through this switch to the null return, as do codes not
			// listed for a kind.
			switch( keyObj.obj_kind ) {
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
						// Same mapping as the simple polygon: codes 34 to 41 give vertex indices 0
						// to 7, with two coordinates per list.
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

					// For Text_Ex, 19 and 20 mean font height and style rather than palette and
					// alpha indices.
					case 19:
						storeAttrValue = textExObj.fontHeight;
						return textExObj.list_fontHeight;
					case 20:
						storeAttrValue = textExObj.fontStyle;
						return textExObj.list_fontStyle;

					// Word start and length share list_wordRange, unlike the speech meaning of 30
					// and 31 on wrap objects.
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

					// Camera width and height share list_clip_wh, as the clip objects do.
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

		// Reached for unknown kinds or attributes a kind does not have. storeAttrValue is left
		// unchanged.
		return null;
	}

}
