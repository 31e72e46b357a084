/*
 * An effect draw object that plays an AniContainer animation. update returns AniContainer.Update's
 * result, so a positive value makes DrawObjManager.Update delete the effect and free its container
 * through the hash.
 */
package com.ellator.game.puzzjc.lib;

import com.ellator.game.puzzjc.Applet;

public class DrawObj_Eff extends DrawObj {
	public AniContainer aniContainer;
	public byte flip;
	
	public DrawObj_Eff(AniContainer aniContainer){
		super(4);
		this.aniContainer = aniContainer;
		this.flip = 0;
	}
	/**
	 * Clears the container reference only when the hash removal succeeds, and returns whether it
	 * did.
	 */
	public boolean FreeData(ClbHash hash) {
		if(hash.Remove(aniContainer)){
			aniContainer = null;
			return true;
		}else{
			return false;
		}	
	}
	public int update() {
		return AniContainer.Update(aniContainer);
	}
	public void paint() {
		Applet.gPixelOp.kind = pixel_kind;
		Applet.gPixelOp.value = pixel_value;
		Applet.gPixelOp.color = pixel_color;
		paint_xy(x,y,Applet.gPixelOp);

	}
	/**
	 * Draws the container's current wrap at its tick, using this object's scale and pixel fields;
	 * the op argument is not read.
	 */
	public void paint_xy(int x,int y,PixelOp op){

		KeyAniManager.Paint_OP_Wrap_Ani(aniContainer.wrapList_mid2[aniContainer.curWrapIndex],
					 aniContainer.resList_mid, aniContainer.res_id_List, aniContainer.res_use_idx,aniContainer.tick,x,y,0,
					 scale_x,scale_y,0, 0, pixel_kind,pixel_value,pixel_color);

	}

}
