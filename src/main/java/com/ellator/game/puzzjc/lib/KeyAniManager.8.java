package com.ellator.game.puzzjc.lib;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cons;

public class KeyAniManager {

	static int link_data_count;
	static PixelOp staticPixelOp = new PixelOp();
	static PixelOp staticPixelOp_2 = new PixelOp();
	static stScreenVertex[] screenVert = new stScreenVertex[4];
	static byte[] link_data_attr_list = new byte[30];
	static int[] link_data_value_list = new int[30];
	
	//--------------------------------------------------------------------
	public static void Paint_OP_Poly(AniKeyObj obj,int frame,int paintX,int paintY,
			int paintZ,int aniScale_X_Pct,int aniScale_Y_Pct,int aniRotateAngle,int animationFlip,int pixelop_kind,int pixelop_value,long pixelop_color){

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
		

		
		// Each aniCalcBit bit chooses between a keyed per-frame value and a static object field: 1
		// for position, 2 for rotation, 4 for scale, and 0x20 for pixel op.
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
		
		// res_kind 2 fills with staticPixelOp and then outlines with staticPixelOp_2, whose
		// settings come from attributes 27 to 29.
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
		
		if(obj.obj_kind == 30){
			vertex_count	=	((AniKeyObj_Poly)obj).vertex_num;
			res_kind		=	(int)((AniKeyObj_Poly)obj).res_kind;
			
		}else if(obj.obj_kind == 31){
			vertex_count	=	((AniKeyObj_Poly_Ex)obj).vertex_num;
			res_kind		=	(int)((AniKeyObj_Poly_Ex)obj).res_kind;
			
			// Only the extended polygon (kind 31) combines the caller flip with the per-frame flip
			// from attribute 5.
			flip = FlipToFlipChange(animationFlip,getValue_KeyValueAttr(obj, frame, 5));			
		}else{
			// Any other obj_kind draws nothing, because vertex_count is 0, but the rest of the
			// pipeline still runs.
			vertex_count	=	0;
			res_kind		=	0;
		}
		
		for(int k = 0;k < vertex_count;k++){
			// Polygon vertices are read from attribute slots starting at 34, two per vertex:
			// vertex 0 uses 34 and 35, vertex 1 uses 36 and 37, and so on. screenVert holds only 4
			// entries, so a vertex_num above 4 throws ArrayIndexOutOfBoundsException.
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
							// Link value packs x in the low byte and y in bits 16 to 23. Both are
							// masked unsigned, so a link can only add 0 to 255 to each axis. For
							// example, 0x000A0004 adds 4 to x and 10 to y.
							pos_x += link_data_value_list[k] & 0x000000FF;
							pos_y += (link_data_value_list[k] & 0x00FF0000) >> 16;
							break;
						
						case 1:
							// Link scale is a percent from 0 to 255 per axis, applied on top of
							// the key scale with integer division. For example, scale_x 150 with a
							// link of 50 gives 150*50/100 = 75.
							scale_x *= (link_data_value_list[k] & 0x000000FF);
							scale_x /= 100;
							
							scale_y *= ((link_data_value_list[k] & 0x00FF0000) >> 16);
							scale_y /= 100;
							break;
						
						case 2:
							rotate += link_data_value_list[k];
							break;
						
						case 4:
							// An explicit caller kind (nonzero pixelop_kind) wins over a link
							// kind. Value and color links still apply either way.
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
							// Link attributes 28 to 31 each move one polygon vertex, so attribute
							// 28 moves screenVert[0] and 31 moves screenVert[3]. X comes from the
							// low 8 bits and y from bits 16 to 23, so each offset is 0 to 255 and
							// can never be negative. For example, 0x00050003 adds 3 to x and 5 to
							// y.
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
			// FlipMoveApply returns its result through cons.wrapInt_x and cons.wrapInt_y, so those
			// fields must be read right after the call and before anything else can overwrite
			// them.
			FlipMoveApply(paintX, paintY, pos_x, pos_y, flip);
			paint_x		=	cons.wrapInt_x;
			paint_y		=	cons.wrapInt_y;
			
			//FlipVertexはFlip後でもPolyVertexのフリップをするので
			ClbMath.FlipVertex(screenVert, vertex_count, flip);
		}
		
		// When the camera is active, the paint origin is replaced by the frustum-projected
		// position. Depth is the caller Z plus key attribute 2, and the sum is widened to long
		// before the narrowing cast back to int.
		if(Applet.curCameraView.visible > 0){
			
			Applet.curCameraView.CameraFrustum(
				paint_x, paint_y
				,scale_x,scale_y,(int)((long)paintZ + getValue_KeyValueAttr(obj,frame,2)));
			
			paint_x		=	Applet.curCameraView.last_frustum_x;
			paint_y		=	Applet.curCameraView.last_frustum_y;
		}
		
		int vertex_index;
		
		// With no effective rotation, vertices are scaled by percent and translated directly.
		// Otherwise RotateVertex does the scale and rotation together, and only the translation is
		// added afterwards.
		if(rotate % 360 == 0){
			for(vertex_index = 0;vertex_index < vertex_count;vertex_index++){
				// Scaling multiplies before dividing to keep precision. For example, x = 7 at
				// scale 150 gives 1050/100 = 10.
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
		
		// Forces the top 40 bits to one, which includes the alpha byte 0xFF. Every color drawn is
		// therefore fully opaque, whatever the key or link supplied.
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

		int pos_x,pos_y;
		
		// The base line uses static fields only. Its depth comes from obj.pos_z instead of a keyed
		// attribute.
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
			// Here link attributes 26 and 27 move the start and end points of the line, packed the
			// same way as the position links. Offsets are 0 to 255 per axis.
			int link_kind  = AniLinkApply(obj,frame);
			if(link_kind == 1){
				for(int k = 0;k < link_data_count;k++){
					switch(link_data_attr_list[k]){
						case 0:
							pos_x += link_data_value_list[k] & 0x000000FF;
							pos_y += (link_data_value_list[k] & 0x00FF0000) >> 16;
							break;
						
						case 1:
							// In the base and simple line variants, scale and rotation links
							// change the caller percentages directly, because those variants have
							// no keyed scale of their own.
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
		
		// Percents of exactly 100 are skipped, because scaling by 100 would give the same
		// coordinates.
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
		
		// The geometry pixel op is set only for this one DrawLine call and is cleared right after
		// it.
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

		int pos_x,pos_y;
		
		// The simple line always takes its position, pixel op and endpoints from keyed attributes
		// and ignores aniCalcBit. Endpoints come from slots 30 to 33.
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
			// Line scale multiplies the caller percent by the key percent. For example, 200 and 50
			// give 200*50/100 = 100.
			scale_x		=	aniScale_X_Pct * obj.scale_x / 100;
			scale_y		=	aniScale_Y_Pct * obj.scale_y / 100;
		}else{
			scale_x		=	aniScale_X_Pct * getValue_KeyValueAttr(obj, frame, 3) / 100;
			scale_y		=	aniScale_Y_Pct * getValue_KeyValueAttr(obj, frame, 4) / 100;
		}
		
		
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


}
