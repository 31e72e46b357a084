/*
 * A draw object that plays an AniContainer animation like DrawObj_Eff, but its own update never
 * removes it, because the animation result is ignored and 0 is returned.
 */
package com.ellator.game.puzzjc.lib;

import com.ellator.game.puzzjc.Applet;

public class DrawObj_Obj extends DrawObj {
	public AniContainer aniContainer;
	public byte wrapIndex;
	public byte flip;
	
	public DrawObj_Obj(AniContainer aniContainer){
		super(0);
		this.aniContainer = aniContainer;
		this.wrapIndex = 0;
		this.flip = 0;
	}


	/**
	 * Clears the container reference only when the hash removal succeeds, and returns whether it
	 * did.
	 */
	public boolean FreeData(ClbHash hash){
		if(hash.Remove(aniContainer)){
			aniContainer = null;
			return true;
		}else{
			return false;
		}	
	}
	
	public int update() {
		AniContainer.Update(aniContainer);
		return 0;
	}
	public void paint() {		
		Applet.gPixelOp.kind = pixel_kind;
		Applet.gPixelOp.value = pixel_value;
		Applet.gPixelOp.color = pixel_color;
		paint_xy(x,y,Applet.gPixelOp);
	}
	/**
	 * Draws the container's current wrap at its tick, passing this object's flip, scale and pixel
	 * fields; op is not read.
	 */
	public void paint_xy(int x, int y,PixelOp op){
			KeyAniManager.Paint_OP_Wrap_Ani(aniContainer.wrapList_mid2[aniContainer.curWrapIndex],
					 aniContainer.resList_mid, aniContainer.res_id_List, aniContainer.res_use_idx,aniContainer.tick,x,y,0,
					 scale_x,scale_y,0, flip, pixel_kind, pixel_value, pixel_color);
	}
	

}
