package com.ellator.game.puzzjc.lib;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.ResourceManager;
import com.ellator.game.puzzjc.cons;

// Keyframe animation manager: draws animated key objects (images, containers, standing characters).

public class KeyAniManager {
	
	static int link_data_count;

	/**
	 * Scratch output from AniLinkApply: attribute codes and packed values, valid for
	 * link_data_count entries.
	 */
	static byte[] link_data_attr_list = new byte[30];
	static int[] link_data_value_list = new int[30];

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

		int act_index;

		int pos_xO, pos_yO;

		int alpha_index, pal_index;

		int x, y;

		// キーだけチェック
		if(aaf_frame < akob.key_start) {
			return 0;
		}

		// A key_end of 0 or less means the key never ends, so 1 is never returned for it.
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
			// Scales are percentages: the caller's scale times the key's scale, divided by 100.
			// For example, 50 and 200 give 100. Integer division truncates toward zero.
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
			// The caller's rotation and the key's rotation add, so nested containers accumulate
			// their rotations.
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
			// A non-zero kind from the caller overrides the key's own shader kind and value. The
			// shader colour always comes from the key.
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

		// A slot in aor_res is loaded once, on first draw, and then reused on later frames; if
		// loading still gives null, nothing is drawn and the call reports "not finished" (0).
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
				clip_width  = ckaovc.clip_height;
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
						clip_x  = ckaovxc.clip_height;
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
				for(int i = 0; i < link_data_count ; ++i) {
					switch(link_data_attr_list[i]){

						case 0: // 位置
							// A link position value packs X in its low byte and Y in bits 16 to
							// 23; only those 8 bits are added, so each axis offset is between 0
							// and 255. For example, 0x00050003 adds 3 to X and 5 to Y.
							pos_xO += link_data_value_list[i] & 0xff;
							pos_yO += (link_data_value_list[i] >> 16) & 0xff;
							break;
						case 1: // スケール
							// A link scale is packed the same way as position, as a percentage of
							// the current scale per axis. For example, 0x00320064 keeps X at 100%
							// and halves Y (50%).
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
							// The clip offset uses the same packing as position: low byte for X,
							// bits 16 to 23 for Y.
							clip_x += link_data_value_list[i] & 0xff;
							clip_y += (link_data_value_list[i] >> 16) & 0xff;
							break;
						case 20: // クリップサイズ
							// The clip size uses the same packing: low byte adds to width, bits 16
							// to 23 add to height.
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
				pos_xO = pos_xO * scale_x / 100;
			}
			
			if(pos_yO != 0 
					&& (anchor_y <0 || anchor_y > 2))
			{
				pos_yO = pos_yO * scale_y / 100;
			}

			// FlipMoveApply returns its result through cons.wrapInt_x and cons.wrapInt_y. Those
			// shared fields must be read right after the call.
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

			// Alpha is forced to full in the top byte. Any alpha coming from the key or the caller
			// is discarded.
			staticPixelOp.color |= 0xFF000000;

			// Kinds 24 and 26 draw the whole part image; every other kind goes through the clipped
			// draw calls that use clip_x, clip_y, clip_width and clip_height.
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
				// The deform path is taken only when shear or perspective is non-zero. Otherwise
				// the cheaper rotate, zoom or plain draw calls are used.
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

				// The four corner vertices are transformed by the global camera matrix before any
				// flip. Flipping after this mirrors the projected quad.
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
							// For containers and standing characters, link attributes 4 to 6
							// replace the caller's shader kind, value and colour, which are then
							// passed down instead of staticPixelOp.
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
			// The container plays on its own timeline, offset from this frame by acon.tick.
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


			// On the first key frame, the standing character's indices come from the key's fixed
			// fields. 255 and -1 are mapped to 0, and the shear fields of kind 26 are reused as
			// the accessory and effect indices.
			if(aaf_frame == akob.key_start)
			{
				int action_index;
				int search_index;
				int effect_index;
				int palette_index;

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

				// Negative values leave the character's current setting unchanged.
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

					// After the first frame, the indices are looked up per frame from the key's
					// lists. A negative result keeps the previous setting.
					int action_index = getValue_precision(ckvrs.list_actionIndex, aaf_frame, 42);

					if(action_index >= 0)
					{
						generalStand.curMotion = (byte)action_index;
					}
				}
				else if(akob.obj_kind == 26)
				{
					AniKeyObj_ViewRes_Ex ckvrsx = (AniKeyObj_ViewRes_Ex) akob;

					int action_index = getValue_precision(ckvrsx.list_actionIndex, aaf_frame, 42);
					int palette_index = getValue_precision(ckvrsx.list_paletteIndex, aaf_frame, 19);
					alpha_index = getValue_precision(ckvrsx.list_alphaIndex, aaf_frame, 20);
					int search_index = getValue_precision(ckvrsx.list_shear_x, aaf_frame, 13);
					int effect_index = getValue_precision(ckvrsx.list_shear_y, aaf_frame, 14);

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
		
		// Reaching here means the key is still within its range, so 0 is returned.
		return 0;
	}

	static PixelOp staticPixelOp = new PixelOp();
	static Deform_RSP staticDeform = new Deform_RSP();
	static stVector3[] screenVec3 = new stVector3[4];
	static stVector3[] calcVec3 = new stVector3[4];
	static stCoordinate[] coord4 = new stCoordinate[4];

}
