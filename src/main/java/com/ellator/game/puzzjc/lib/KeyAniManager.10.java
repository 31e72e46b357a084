package com.ellator.game.puzzjc.lib;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.ResourceManager;
import com.ellator.game.puzzjc.cons;

public class KeyAniManager {

	static PixelOp staticPixelOp = new PixelOp();

	static int link_data_count = 0;
	static byte[] link_data_attr_list = new byte[30];
	static int[] link_data_value_list = new int[30];

	/**
	 * Draws one key object at frame key. Returns 0 before key_start, when drawn, and when the
	 * resource cannot be created. Returns 1 once key reaches key_end. A key_end of 0 or less means
	 * the object never ends. Because staticPixelOp and the link_data lists are shared statics,
	 * this method is not reentrant.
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
		// key_end is exclusive, so with key_start 10 and key_end 20 the object draws on keys 10
		// through 19.
		if (key >= base.key_end && base.key_end > 0)
		{
			return 1;
		}

		// attributes 0/1: offset x/y
		offset_x = getValue_KeyValueAttr(base, key, 0);
		offset_y = getValue_KeyValueAttr(base, key, 1);
		// A pixelkind of 0 means the caller gives no pixel op, so the key's own kind and value are
		// used. Any other pixelkind overrides both, and alpha becomes the value.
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
		// The view resource is created lazily on first use and cached in the caller's array. If
		// creation fails, the object is skipped for this frame and creation is tried again on the
		// next call.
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
				// Kinds 11 and 12 take part, palette, alpha and flip from fixed fields. Other
				// kinds read them per key. Only kinds 12 and 14 carry a clip rectangle; the others
				// keep a zero clip.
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
					// AniLinkApply fills the shared link_data lists. They are read here only when
					// it returns 1.
					if (AniLinkApply(base, key) == 1)
					{
						for (int n = 0; n < link_data_count; n++)
						{
							switch (link_data_attr_list[n])
							{
							case 0:
								// The pair is packed as an x byte in bits 0-7 and a y byte in bits
								// 16-23. Both are unsigned, so 0x00050003 adds 3 to x and 5 to y,
								// and a link can never move the object left or up.
								offset_x += ((link_data_value_list[n]&0xff));
								offset_y += ((link_data_value_list[n]&0x00ff0000)>>16);
								break;

							case 1:
								// The scale factors are percent values packed the same way.
								// 0x00320064 keeps x at 100% and halves y, so scale_y 100 becomes
								// 50.
								scale_x = scale_x*(link_data_value_list[n]&0xff)/100;
								scale_y = scale_y*((link_data_value_list[n]&0x00ff0000)>>16)/100;
								break;

							case 2:
								angle += link_data_value_list[n];
								break;

							case 4:
								// In this branch, link pixel ops overwrite staticPixelOp directly.
								// The container and character branches change the local pixelkind,
								// alpha and color instead.
								staticPixelOp.kind = link_data_value_list[n];
								break;

							case 5:
								staticPixelOp.value = link_data_value_list[n];
								break;

							case 6:
								staticPixelOp.color = link_data_value_list[n];
								break;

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
				// The offset is scaled by the final percent after the links are applied. For
				// example, an offset of 20 at scale 150 becomes 30. Integer division truncates
				// toward zero.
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
					// FlipMoveApply returns its result through the static cons.wrapInt_x and
					// cons.wrapInt_y, so read them right after the call.
					FlipMoveApply(x, y, offset_x, offset_y, out_flip);
					offset_x = cons.wrapInt_x;
					offset_y = cons.wrapInt_y;
				}

				 
				// The depth from attribute 2 is added to z only when the camera is visible. The
				// screen position is then replaced by the camera's projection.
				if (Applet.curCameraView.visible > 0)
				{
					z += getValue_KeyValueAttr(base, key, 2);
					Applet.curCameraView.CameraFrustum(offset_x, offset_y, scale_x, scale_y, z);
					offset_x = Applet.curCameraView.last_frustum_x;
					offset_y = Applet.curCameraView.last_frustum_y;
				}

				
				// This forces the alpha byte to 0xff. Because the literal is a long, bits 32-63
				// are also set.
				staticPixelOp.color |= 0xffffffffff000000L;

				// Kinds 11 and 13 draw the whole image. Every other kind draws a part using the
				// clip rectangle.
				if (base.obj_kind != 11 
						&& base.obj_kind != 13)
				{
					// Any multiple of 360, including negative ones, takes the unrotated path.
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
				// The container is advanced before drawing. Its wrap index comes from attribute 42
				// and is truncated to a byte.
				AniContainer.Update(pContainer);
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

							// Link attribute 32 replaces the wrap index set from attribute 42
							// above.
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

				
				// The int literal 0xff000000 is negative, so widening it to long sets bits 24-63.
				// This matches the long mask used for image resources.
				color |= 0xff000000;
				// The container is drawn at key offset by its own tick.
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
					// Both 255 and -1 mean "unset" and end up as index 0. After this block every
					// index is at least 0, so the following checks always pass.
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
					if (base.obj_kind == 13) { 
						AniKeyObj_ViewRes_Simp_Ex pAniDataEX = (AniKeyObj_ViewRes_Simp_Ex)base;
						int index_data = 0;
						if (pAniDataEX.list_actionIndex != null)
						{
							// A negative result from getValue_precision leaves the current motion
							// unchanged. The same applies to the face below.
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
				// The character is drawn with its own tick rather than the key.
				pSC.Paint_StandCharacter(pSC.tick, offset_x, offset_y, z, scale_x, scale_y, angle, out_flip, pixelkind, alpha, color);


				
			}
		
		return 0;
	}

}
