/*
 * A character draw object whose appearance indices are all zeroed on construction. Its update
 * never asks for removal, and FreeData releases nothing and returns false. paint loads its pixel
 * settings into the shared Applet.gPixelOp and then calls paint_xy, whose body is empty.
 */
package com.ellator.game.puzzjc.lib;

import com.ellator.game.puzzjc.Applet;

public class DrawObj_Cha extends DrawObj {
	public byte character_id;
	public byte motion_index;
	public byte cloth_index;
	public byte face_index;
	public int accesory_index;
	public byte effect_index;
	
	public byte flip;
	
	public DrawObj_Cha(int id){
		super(1);
		character_id = (byte)id;
		initData();
	}
	public void initData(){
		motion_index=0;
		cloth_index=0;
		face_index=0;
		accesory_index=0;
		effect_index=0;
		flip = 0;
	}
	
	@Override
	public int update() {
		return 0;
	}
	@Override
	public void paint() {
		Applet.gPixelOp.kind = pixel_kind;
		Applet.gPixelOp.value = pixel_value;
		Applet.gPixelOp.color = pixel_color;
		
		paint_xy(x,y,Applet.gPixelOp);
	}
	@Override
	public void paint_xy(int x, int y,PixelOp op) {
		
		
	}
	@Override
	public boolean FreeData(ClbHash hash) {
		return false;
	}
}
