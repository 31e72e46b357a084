/*
 * A text draw object that draws its string in its own color with the given anchors; a null or
 * empty string draws nothing.
 */
package com.ellator.game.puzzjc.lib;

import com.ellator.game.puzzjc.Applet;

public class DrawObj_Txt extends DrawObj {
	public String str;
	public short clip_y = 0;
	public short clip_x = 0;
	/**
	 * The width and height are read from Graph.lcd_w and Graph.lcd_h when each object is created,
	 * so a later change to the screen size does not update existing objects.
	 */
	public short clip_width = (short)Graph.lcd_w;
	public short clip_height = (short)Graph.lcd_h;	
	public short anc_x = 1;
	public short anc_y = 1;
	public byte font_size;
	public byte font_style;
	
	public DrawObj_Txt(String strText,int color){
		super(3);
		str = strText;
		pixel_color = color;
		font_size = 2;
		font_style = 0;
	}
	/**
	 * Drops the string, which also makes later paint calls return early; it returns false because
	 * no hash entry is freed.
	 */
	@Override
	public boolean FreeData(ClbHash hash) {
		str = null;
		return false;
	}
	
	@Override
	public int update() {
		return 0;
	}
	
	@Override
	public void paint() {
		if(str==null||str.length()==0){
			return;
		}
		// Only the color is written to the shared op, so its kind and value keep whatever the last
		// painted object set.
		Applet.gPixelOp.color = pixel_color;
		paint_xy(x,y,Applet.gPixelOp);
	}

	@Override
	public void paint_xy(int x, int y, PixelOp op) {
		Graph.SetColor(op.color);
		ClbTextData.DrawString_Simple(str,x,y,anc_x,anc_y);
	}
}
