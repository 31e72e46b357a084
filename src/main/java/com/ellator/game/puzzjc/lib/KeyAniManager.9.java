package com.ellator.game.puzzjc.lib;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.ResourceManager;
import com.ellator.game.puzzjc.cons;

public class KeyAniManager 
{
	/**
	 * One shared PixelOp is reused by every image draw. Each image branch resets kind, value and
	 * colour from its arguments before links may override them, so no call inherits values from
	 * the one before. These methods are therefore not reentrant across threads.
	 */
	static PixelOp staticPixelOp = new PixelOp();
	/**
	 * Scratch buffers filled by AniLinkApply. Only the first link_data_count entries are valid,
	 * and only after that call returns 1. Each entry pairs an attribute code with its int value,
	 * and the draw branches read them in order, so later entries of the same attribute stack onto
	 * earlier ones.
	 */
	static byte[] link_data_attr_list = new byte[30];
	static int[] link_data_value_list = new int[30];
	static int link_data_count;

    /**
     * Draws one view-resource key at key_time. It returns 0 before the key starts and while it is
     * active, and returns 1 once key_time reaches a positive key_end. A key_end of 0 or less means
     * the key never ends. The resource slot is loaded on first use, then the path depends on
     * res_kind: 0 is an image, 1 is an AniContainer, 2 is a StandingChara. Link data can adjust
     * position, scale, angle, pixel op, flip and z before the position is scaled, flipped and
     * projected.
     */
    public static int Paint_OP_ViewRes_Base(AniKeyObj_ViewRes_Base key_obj, myViewRes[] view_res_list, short[] view_id_list, short[] view_data_id_list, int key_time, int dst_x, int dst_y, int dst_z,
        int scale_x, int scale_y, int img_angle, int img_flip_in, int pix_op_kind, int pix_op_value, long blend_color)
    {
    	int pos_x, pos_y, tmp_x, tmp_y, aniLinkIndex;
    	int img_flip;

        // A key that has not started yet still reports 0, so the caller treats it like an active
        // key, not a finished one.
        if(key_time < key_obj.key_start) return 0;
        if(key_time >= key_obj.key_end && key_obj.key_end > 0) return 1;

        pos_x = (int)(key_obj.pos_x);
        pos_y = (int)(key_obj.pos_y);

        int img_index = (int)(key_obj.img_index);
        
        /* 読み込まれていないイメージがあった場合はロード */
        if(view_res_list[img_index] == null)
        {
            view_res_list[img_index] = ClbLoader.CreateMyViewResource(
                view_id_list[img_index],
                ResourceManager.imgResHashTable,
                view_data_id_list[img_index],0);
        }
		
		switch(view_res_list[img_index].res_kind)
        {
			case 0://ImageResource
				{
					staticPixelOp.kind = pix_op_kind;
					staticPixelOp.value = pix_op_value;
					staticPixelOp.color = blend_color;

					// Combines the caller's flip with the key's own flip. Link attribute 9 can
					// then combine a further flip onto this result.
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
										// Link attribute 0 packs two offsets into one int: the low
										// byte is the x offset and bits 16-23 the y offset, each
										// read as 0-255, so a link can only push the position
										// right or down. A value of 0x00050003 adds 3 to x and 5
										// to y.
										pos_x += link_data_value_list[aniLinkIndex] & 0xff;//pos_x
										pos_y += (link_data_value_list[aniLinkIndex] >> 16) & 0xff;//pos_y
									break;
									case 1://拡大
										// Link attribute 1 packs two percentages the same way and
										// multiplies onto the incoming scale, so 150 passed in
										// with a low byte of 50 gives 75. A byte of 0 collapses
										// that axis to 0, and the integer division truncates
										// toward zero.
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
					
					// The key offset is scaled by the final scale percent, after links have
					// applied, so links that change scale also move the anchor offset. For
					// example, offset 20 at scale 150 becomes 30.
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
						// A flipped offset is computed by FlipMoveApply and returned through the
						// static cons.wrapInt_x/y fields, so these two reads must follow the call
						// immediately.
						FlipMoveApply(dst_x,dst_y,pos_x,pos_y,img_flip);
						tmp_x = cons.wrapInt_x;
						tmp_y = cons.wrapInt_y;
					}

					// The key's own z is added only when the camera is visible; otherwise dst_z
					// reaches the draw untouched and the projected position is skipped.
					if(Applet.curCameraView.visible > 0)
                    {
                        dst_z += (int)(key_obj.pos_z);
						Applet.curCameraView.CameraFrustum(tmp_x,tmp_y,scale_x,scale_y,dst_z);
						tmp_x = Applet.curCameraView.last_frustum_x;
						tmp_y = Applet.curCameraView.last_frustum_y;
					}

					// The top 40 bits of the colour are forced on before drawing, so a colour that
					// came from a link value (attribute 6) or the caller always reaches the draw
					// call with those bits set, whatever its sign.
					staticPixelOp.color = (staticPixelOp.color | 0xffffffffff000000L);

					
					// Rotation is checked modulo 360, so 360 or -720 draws through the unrotated
					// path. The zoom variants are chosen only when both scales differ from 100; if
					// just one axis is scaled, the plain rotate or draw call is used and that
					// scale is not passed on.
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
					
					// The container is updated before its action index is set, so a link attribute
					// 32 in this pass overrides the key's action_index for this draw.
					AniContainer.Update(aniContainer);

					img_flip = FlipToFlipChange(img_flip_in,(int)(key_obj.flip));
					aniContainer.curWrapIndex = (byte)key_obj.action_index;
                        		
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
                        tmp_x = (int)cons.wrapInt_x;
                        tmp_y = (int)cons.wrapInt_y;
					}
                        
					if(Applet.curCameraView.visible > 0)
                    {
						dst_z += key_obj.pos_z;
                        Applet.curCameraView.CameraFrustum(tmp_x, tmp_y,scale_x, scale_y, dst_z);
						tmp_x = Applet.curCameraView.last_frustum_x;
						tmp_y = Applet.curCameraView.last_frustum_y;
					}
					
					blend_color = blend_color | 0xffffffffff000000L;
                        
					// The child animation is drawn at key_time plus the container's own tick, so
					// its timing runs offset from this key's clock. The pixel-op values travel as
					// arguments here instead of through the shared PixelOp.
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
						tmp_x = (int)cons.wrapInt_x;
						tmp_y = (int)cons.wrapInt_y;
					}

					if(Applet.curCameraView.visible > 0)
					{
						dst_z += key_obj.pos_z;
						Applet.curCameraView.CameraFrustum(tmp_x, tmp_y, scale_x, scale_y, dst_z);
						tmp_x = Applet.curCameraView.last_frustum_x;
						tmp_y = Applet.curCameraView.last_frustum_y;
					}

					// The motion is switched only on the exact starting frame and only for a
					// non-negative index. If key_time skips past key_start, no switch happens. A
					// negative action_index keeps the current motion.
					if(key_time == key_obj.key_start && key_obj.action_index >= 0)
						charaView.curMotion = (byte)key_obj.action_index;

					blend_color = blend_color | 0xffffffffff000000L;

					charaView.Paint_StandCharacter(charaView.tick, tmp_x, tmp_y, dst_z, scale_x, scale_y, img_angle, img_flip, pix_op_kind, pix_op_value, blend_color);

				}
				break;
                }//Switch
                
                return 0;
            }//Paint_OP_ViewRes_Base

	/**
	 * Same as Paint_OP_ViewRes_Base, but image resources are drawn through a clip rectangle taken
	 * from the key. Links may shift the clip origin (attribute 19) and grow its size (attribute
	 * 20). If the resource cannot be loaded, the method returns 0 and draws nothing.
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
			if(view_res_list[img_index] == null)
				return 0;
		}

		switch(view_res_list[img_index].res_kind)
		{
			case 0://ImageResource
				{
					// The clip rectangle is copied into locals so links can adjust it for this
					// draw only, leaving the key object unchanged.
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
									case 19://PixelキーFrame
										// This uses the same byte packing as attribute 0: the low
										// byte is added to clip x and bits 16-23 to clip y, so the
										// clip can only move right or down.
										work_clip_x += link_data_value_list[aniLinkIndex] & 0xff;//clip_x
										work_clip_y += (link_data_value_list[aniLinkIndex] >> 16) & 0xff;//clip_y
									 break;
									case 20://Pixel用
										// The width and height deltas are unsigned bytes too, so
										// links can enlarge the clip but never shrink it.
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
						tmp_x = (int)cons.wrapInt_x;
						tmp_y = (int)cons.wrapInt_y;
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
					// Unlike the non-clip variant, there is no byte cast here, so the key's
					// action_index is assigned directly.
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
						tmp_x = (int)cons.wrapInt_x;
						tmp_y = (int)cons.wrapInt_y;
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
						tmp_x = (int)cons.wrapInt_x;
						tmp_y = (int)cons.wrapInt_y;
					}

					if(Applet.curCameraView.visible > 0)
					{
						dst_z += key_obj_clip.pos_z;
						Applet.curCameraView.CameraFrustum(tmp_x, tmp_y, scale_x, scale_y, dst_z);
						tmp_x = Applet.curCameraView.last_frustum_x;
						tmp_y = Applet.curCameraView.last_frustum_y;
					}

					if(key_time == key_obj_clip.key_start && key_obj_clip.action_index >= 0)
						charaView.curMotion = (byte)key_obj_clip.action_index;

					blend_color = blend_color | 0xffffffffff000000L;

					charaView.Paint_StandCharacter(charaView.tick, tmp_x, tmp_y, dst_z, scale_x, scale_y, img_angle, img_flip, pix_op_kind, pix_op_value, blend_color);

				}
				break;
			}//Switch

            return 0;
        }//Paint_OP_ViewRes_Base_Clip
}
