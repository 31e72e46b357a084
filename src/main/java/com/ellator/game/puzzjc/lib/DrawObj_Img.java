/*
 * An image draw object that paints a myImage, either whole or clipped, using palette, alpha,
 * anchor and flip indices. It never asks for removal, and FreeData drops the image from the hash.
 */
package com.ellator.game.puzzjc.lib;

import com.ellator.game.puzzjc.Applet;

public class DrawObj_Img extends DrawObj {
	public myImage myImg;
	public short imgIndex;
	public byte palIdnex;
	public byte alphaIndex;
	public short anc_x;
	public short anc_y;
	
	public short clip_x;
	public short clip_y;
	public short clip_width;
	public short clip_height;
	public byte flip;
	public short perspect_v;
	public short perspect_h;
	
	/**
	 * The defaults draw image index 0 unclipped, because a clip_width of 0 selects the whole-image
	 * path in paint_xy.
	 */
	public DrawObj_Img(myImage img){
		super(2);
		this.myImg = img;
		
		imgIndex = 0;
		palIdnex = 0;
		alphaIndex = 0;
		
		anc_x = 1;
		anc_y = 1;
		
		clip_x = 0;
		clip_y = 0;
		clip_width = 0;
		clip_height = 0;
		flip = 0;
		perspect_v = 0;
		perspect_h = 0;
	}

	public boolean FreeData(ClbHash hash) {
		if(hash.Remove(myImg)){
			myImg = null;
			return true;
		}else{
			return false;
		}
	}
	public int update() {
		
		return 0;
	}
	public void paint() {
		Applet.gPixelOp.kind = pixel_kind;
		Applet.gPixelOp.value = pixel_value;
		Applet.gPixelOp.color = pixel_color;
		
		paint_xy(x,y,Applet.gPixelOp);
	}
	/**
	 * A zero clip_width draws the whole image. Any other width draws the clip_width by clip_height
	 * region starting at clip_x, clip_y. Both paths pass Applet.gPixelOp rather than op, and paint
	 * has just filled that object.
	 */
	public void paint_xy(int x, int y,PixelOp op) {
		if(clip_width==0){
			Graph.DrawImage(myImg, x, y, imgIndex,palIdnex,alphaIndex, anc_x, anc_y,flip,Applet.gPixelOp);
		}else{
			Graph.DrawImagePart(myImg,x,y,clip_width,clip_height,clip_x,clip_y,imgIndex,palIdnex,alphaIndex,anc_x,anc_y,
					flip,Applet.gPixelOp);
		}		
	}
}
