/*
 * Holds one object's drawing transform: rotation, perspective, shear, flip, percent scale and
 * anchor. set changes one field, chosen by a bit-valued mode code, and marks the object as
 * deformed; copy duplicates every field.
 */
package com.ellator.game.puzzjc.lib;

public class Deform_RSP {
    public short  deform;/* 0: normal, 1: deform */
    public int    rotate;
    public int    perspect_h;
    public int    perspect_v;
    public int    shear_y;
    public int    shear_x;
    public byte   flip;
    public int    scale_x;
    public int    scale_y;
    public short  anchor_x;
    public short  anchor_y;

    /**
     * Only the scales get their neutral value of 100 here; init also resets the other fields and
     * sets both anchors to 1.
     */
    public Deform_RSP( )
    {
        scale_x = 100;
        scale_y = 100;
    }

    public void init( )
    {
        deform     = 0;
        rotate     = 0;
        perspect_h = 0;
        perspect_v = 0;
        shear_y    = 0;
        shear_x    = 0;
        flip       = 0;
        scale_x    = 100;
        scale_y    = 100;
        anchor_x   = 1;
        anchor_y   = 1;
    }

    /**
     * A neutral value (0, or 100 for the scales) returns before anything changes, so it neither
     * writes the field nor sets deform. For example, set(32, 100) does nothing, while set(32, 150)
     * stores scale_x 150 and sets deform to 1. Anchors have no neutral value, and an unknown mode
     * still sets deform.
     */
    public void set(int dp_mode, int param)
    {
        switch(dp_mode){
            case 1:
                if(param == 0)  return;
                rotate = param;
                break;
            case 8:
                if(param == 0)  return;
                perspect_h = param;
                break;
            case 16:
                if(param == 0)  return;
                perspect_v = param;
                break;
            case 4:
                if(param == 0)  return;
                shear_y = param;
                break;
            case 2:
                if(param == 0)  return;
                shear_x = param;
                break;
            case 128:
                if(param == 0)  return;
                flip = (byte)param;
                break;
            case 32:
                if(param == 100)  return;
                scale_x   = param;
                break;
            case 64:
                if(param == 100)  return;
                scale_y   = param;
                break;
            case 256:
                anchor_x = (short)param;
                break;
            case 512:
                anchor_y = (short)param;
                break;

        }	//switch
        deform = 1;
    }

    public void copy( Deform_RSP p )
    {
        deform     = p.deform;
        rotate     = p.rotate;
        perspect_h = p.perspect_h;
        perspect_v = p.perspect_v;
        shear_x    = p.shear_x;
        shear_y    = p.shear_y;
        flip       = p.flip;
        scale_x    = p.scale_x;
        scale_y    = p.scale_y;
        anchor_x   = p.anchor_x;
        anchor_y   = p.anchor_y;
    }

}
