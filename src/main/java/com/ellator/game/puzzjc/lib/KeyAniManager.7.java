package com.ellator.game.puzzjc.lib;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cons;

public class KeyAniManager {
	static int b;

	static PixelOp staticPixelOp;
	static PixelOp staticPixelOp_2;

	static int link_data_count;
	static byte[] link_data_attr_list;  //!<リンクした設定値の属性種別のリスト
	static int[] link_data_value_list;  //!<link_data_attr_list の設定値リスト

	static stVector3[] screenVec3;
	static stVector3[] calcVec3;

	static stScreenVertex[] screenVert;

	static Deform_RSP staticDeform;

	static
	{
		staticPixelOp = new PixelOp();
		staticPixelOp_2 = new PixelOp();

		staticDeform = new Deform_RSP();
		screenVec3 = new stVector3[4];
		calcVec3 = new stVector3[4];

		screenVert = new stScreenVertex[4];

		link_data_attr_list = new byte[30];
		link_data_value_list = new int[30];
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
		if (frame < obj.key_start) {
			return;
		}

		// A key_end of 0 or less means the object has no end frame and stays drawn from key_start
		// on.
		if (frame >= obj.key_end && obj.key_end > 0) {
			return;
		}

		// Attribute 7 is the visibility key; a value of 0 skips the whole draw, even the link
		// values.
		int visible = getValue_KeyValueAttr(obj, frame, 7);
		if (visible == 0) {
			return;
		}

		int pos_x;
		int pos_y;

		// Each aniCalcBit flag picks per-frame keyed values over the object's fixed fields for one
		// group of attributes.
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

		if ((obj.aniCalcBit & 0x20) == 0) {
			// A non-zero layer kind overrides both kind and value, but the colour always comes
			// from the object.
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

		// Only kinds 28 and 29 are cast to the Rect types; any other kind draws with res_kind 0,
		// depth 0 and no corner rounding.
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
			if (AniLinkApply(obj, frame) == 1) {
				for (int i = 0; i < link_data_count; i++) {
					switch (link_data_attr_list[i]) {
					case 0:
						// The link value packs two offsets: X in bits 0..7 and Y in bits 16..23,
						// each read unsigned, so only 0..255 can be added and no negative move is
						// possible; e.g. 0x00050003 adds 3 to X and 5 to Y.
						pos_x += link_data_value_list[i] & 0xFF;
						pos_y += (link_data_value_list[i] >> 16) & 0xFF;
						break;
					case 1:
						{
							// Same packing as the position link, but taken as a percent of the
							// current layer scale: a low byte of 50 turns scale_x 200 into 100,
							// and a byte of 0 makes the scale 0.
							scale_x = (scale_x * (link_data_value_list[i] & 0xFF)) / 100;
							scale_y = (scale_y * ((link_data_value_list[i] >> 16) & 0xFF)) / 100;
						}
						break;
					case 2:
						angle += link_data_value_list[i];
						break;
					case 4:
						// A link kind applies only when the layer gave no kind of its own, but
						// link value and colour always apply.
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
			// Scales the position after the link offsets are added, so link moves are scaled by
			// the layer too; e.g. pos_x 40 at scale_x 150 gives 60. Integer division truncates
			// toward zero.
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
			// FlipMoveApply returns its result through cons.wrapInt_x and cons.wrapInt_y, so those
			// two fields must be read right after this call, before anything else changes them.
			FlipMoveApply(origin_x, origin_y, pos_x, pos_y, flip);
			wrap_x = cons.wrapInt_x;
			wrap_y = cons.wrapInt_y;
		}

		if (Applet.curCameraView.visible > 0) {

			// Under the camera, Z also gets the key value of attribute 10, the same attribute used
			// as the colour in the Poly_Simple path; the polygon paths add pos_z instead.
			z += getValue_KeyValueAttr(obj, frame, 10);
			Applet.curCameraView.CameraFrustum(wrap_x, wrap_y, scale_x, scale_y, z);

			wrap_x = Applet.curCameraView.last_frustum_x;
			wrap_y = Applet.curCameraView.last_frustum_y;
		}

		// Forces the top byte of the colour to 0xFF as an opaque alpha, so a link value or key
		// value with no alpha bits still draws; the long mask also sets bits above 32, which the
		// low 32 bits ignore.
		staticPixelOp.color |= 0xffffffffff000000L;
		staticPixelOp_2.color |= 0xffffffffff000000L;

		if (shear_x == 0 && shear_y == 0 && perspect_h == 0 && perspect_v == 0) {
			// With no shear or perspective and an angle that is a multiple of 360, including
			// negative ones, the plain axis-aligned draw calls are used; any other angle goes
			// through the rotated vertex path.
			if ((angle % 360) == 0) {
				// Final size is the object scale times the layer scale in percent; e.g. di_scale_x
				// 64 with scale_x 50 gives a width of 32.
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
				// The rotated path never passes depth or corner_round, so borders and round
				// corners from those values take effect only in the unrotated branch.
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
			// staticDeform is shared by every call, so it is reset with init() before the fields
			// are set, keeping values from an earlier draw out of this one.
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

			// The four vertex Z values are made first, then each is transformed by the global
			// camera matrix into calcVec3; flip is applied after that transform.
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
		if (frame < base.key_start) {
			return;
		}

		if (frame >= base.key_end && base.key_end > 0) {
			return;
		}

		// vertex_num must not exceed screenVert's length of 4, or the copy loop runs outside the
		// array.
		byte vertex_num = base.vertex_num;

		int pos_x;
		int pos_y;

		pos_x = base.pos_x;
		pos_y = base.pos_y;

		if (kind == 0) {
			staticPixelOp.kind = base.pixelop_kind;
			staticPixelOp.value = base.pixelop_value;
			staticPixelOp.color = base.pixelop_color;
		} else {
			staticPixelOp.kind = kind;
			staticPixelOp.value = value;
			staticPixelOp.color = base.pixelop_color;
		}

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
							// Attributes 28..31 map to vertices 0..3 only, so a link can move at
							// most the first four vertices; the index stays inside the four-entry
							// screenVert array.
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
			// The polygon vertices are flipped here, before scaling and rotation, while the
			// rectangle path flips after rotation.
			ClbMath.FlipVertex(screenVert, vertex_num, flip);
		}

		if (Applet.curCameraView.visible > 0) {
			z += base.pos_z;
			Applet.curCameraView.CameraFrustum(wrap_x, wrap_y, scale_x, scale_y, z);

			wrap_x = Applet.curCameraView.last_frustum_x;
			wrap_y = Applet.curCameraView.last_frustum_y;
		}

		staticPixelOp.color |= 0xffffffffff000000L;
		staticPixelOp_2.color |= 0xffffffffff000000L;

		if ((angle % 360) == 0) {
			for (int i = 0; i < vertex_num; i++) {
				// Vertices are scaled, then moved to the wrapped origin, since the keyed
				// coordinates are relative to the object position.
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

		// Alpha is forced after the switch over links and keys, so a link colour without alpha
		// bits still draws opaque.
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
}
