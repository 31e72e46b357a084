package com.ellator.game.puzzjc.lib;

/**
 * Base drawable with position, scale in percent and pixel-effect settings. Subclasses supply
 * update, paint and freeing.
 */
public abstract class DrawObj {
    public byte    objKind;    //객체 종류

    public short   x = 0;
    public short   y = 0;
    /**
     * z sorts the draw order. An object without z is not sorted and stays at the front.
     */
    public short   z = 0;          //CONTROL 객체는 Z는 줍니다. Z를 주지 않을 경우 sort하지 않고 가장 앞쪽에 위치 합니다.

    public short   scale_x = 100;
    public short   scale_y = 100;

    public byte    visible = 1;//0:not visible 1:visible

    public byte    pixel_kind = 0;	//img pixel mode (0: no pixel change, 1: paletteAlpha, 2: argb, 3: 256color_argb)
    public byte    pixel_value = 0;	//alpha or colorindex
    public int    pixel_color = 0;	// paletteAlpha일때는 합성할 컬러(0x000000 ~ 0xffffff)

    public DrawObj( int kind ) {
        this.objKind = (byte)kind;
    }

    public abstract boolean FreeData( ClbHash pHash );


    public abstract int update( );

    public abstract void paint();

    public abstract void paint_xy( int x, int y, PixelOp pixelOp );

}
