package com.ellator.game.puzzjc.lib;

public class KeyAniManager {

	/**
	 * Reads a single animated value from a key-animation object. Objects of kind below 9 are
	 * read as base objects; otherwise an animation list for the attribute takes precedence,
	 * and without one the field is chosen by the object's kind and by the attribute id.
	 * Unknown combinations yield 0.
	 */
	public static int getValue_KeyValueAttr(AniKeyObj_Base obj, int frame, int aniKeyValueId){

		// Base objects never consult an animation list, so frame has no effect for kinds below 9.
		if(obj.obj_kind < 9){
			return getValue_BaseObject(obj, aniKeyValueId);
		}

		// Kinds 9 to 21 are the simple variants. Only ids 0, 1, 11 and 12 are shared by all of
		// them here. Every other id, even 2, 5 or 8 to 10, must be listed under each kind that
		// carries it.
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

			// The animation list is looked up before any cast. An animated attribute is therefore
			// returned even for an id that the kind switch below would map to 0.
			AniList aniList = KeyAniManager.getAniList_KeyValueAttr(obj, aniKeyValueId);
			if(aniList != null){
				// frame is used only on this path. A static field read ignores it.
				value = getValue_AniList(aniList, frame, aniKeyValueId);
			}else{
				switch( aniKeyValueId ){
					case 0:
						value = obj.pos_x; break;
					case 1:
						value = obj.pos_y; break;
					case 11:
						value = obj.anchor_x; break;
					case 12:
						value = obj.anchor_y; break;
					// The casts below require obj_kind to match the object's class. A mismatched
					// kind throws ClassCastException rather than returning 0.
					default:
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
									// For the simple view-resource kinds, ids 8 to 10 read
									// pixel_kind, pixel_value and pixel_color. Rect, poly, line
									// and text use the pixelop_ fields for the same ids.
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
									// Only the simple rect exposes scale on ids 3 and 4. Any other
									// simple kind returns 0 for them unless an animation list
									// exists.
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
										// Ids 34 to 41 map to vertex indices 0 to 7, so id 36
										// reads vertex[2]. A vertex array with fewer than 8
										// entries throws for the higher ids.
										if(aniKeyValueId >= 34 && aniKeyValueId <= 41){
											// This break leaves only the inner switch. The break
											// after the switch then ends the case.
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

									// Line ids 30 to 33 are the start and end coordinates in the
									// order sx, sy, ex, ey.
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

									// For text, id 42 reads textIndex. Other kinds use the same id
									// for action_index.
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
									// Id 26 means camera_index only for the extended container.
									// Rect kinds use 26 for cornerRound.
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
									// The simple camera reads visible per kind because id 7 is not
									// among the shared ids of this branch. Other simple kinds
									// return 0 for it.
									case 7:
										value = obj_camera_simp.visible; break;
									default:
										value = 0;
								}

								break;

							// An unlisted kind between 9 and 21 yields 0, the same as a real field
							// value of 0.
							default:
								value = 0;
						}
				}
			}
			return value;
		}else{
			// Kinds 22 and above must be AniKeyObj instances. Otherwise this cast throws before
			// any lookup.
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

			// As in the simple branch, an animation list overrides every stored field, including
			// the common ones handled next.
			AniList aniList = KeyAniManager.getAniList_KeyValueAttr(anikeyObj, aniKeyValueId);
			if(aniList != null){
				value = getValue_AniList(aniList, frame, aniKeyValueId);
			}else{
				value = 0;
				// These ids are common to all full kinds and are answered before the kind switch.
				// A kind-specific case for 3, 4, 6, 7 or 8 to 12 would never be reached.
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
						// Only ids outside the common set reach this switch. Each inner default
						// falls back to 0 for an id the kind does not carry.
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
									// View-resource ids 17 to 20 read image, part-image, palette
									// and alpha indices. Text kinds reuse 19 and 20 for font
									// height and style.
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
									// Ids 21 to 24 are the clip rectangle as x, y, width, height.
									// Cameras reuse 23 and 24 for their own clip size.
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

									// Ids 13 to 16 read shear and perspective. Only the extended
									// view-resource, rect and poly kinds carry them.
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
									// Id 25 reads depth for rects and lines. Ids 27 to 29 read the
									// second pixel operation, whose kind, value and color are
									// separate from the common 8 to 10.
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

									// Of the rect kinds, only the extended rect answers flip on id
									// 5.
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
										// Vertex ids 34 to 41 behave as in the simple poly, so id
										// 41 reads vertex[7].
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
										// The extended poly uses the same vertex mapping. It also
										// answers flip, shear and perspective, which the plain
										// poly does not.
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

									// For text, 19 and 20 are font height and style, not palette
									// and alpha indices.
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

									// Only the extended text uses 30 and 31, here for wordStart
									// and wordLen. On lines these ids are sx and sy.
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

									// The full camera has no visible case because id 7 is already
									// answered by the common switch above.
									case 23:
										value = obj_camera.clip_width; break;
									case 24:
										value = obj_camera.clip_height; break;
									default:
										value = 0;
								}

								break;

							// An unlisted kind of 22 or more yields 0 for every non-common id.
							default:
								value = 0;
						}
				}
			}
			return value;
		}
	}

}
