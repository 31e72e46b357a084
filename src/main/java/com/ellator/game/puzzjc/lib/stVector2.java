/*
 * Integer 2D vector offering both instance and static forms of init and copy; the no-argument
 * constructor zeroes it through init.
 */
package com.ellator.game.puzzjc.lib;

public class stVector2 {
    public int x;
    public int y;

    public stVector2(){
        init();
    }

    public stVector2(int _x, int _y){
        x = _x;
        y = _y;
    }

    public void init(){
        this.x = 0;
        this.y = 0;
    }

    public static void init(final stVector2 p){
        p.x = 0;
        p.y = 0;
    }
    //v.copy(p)
    public void copy(final stVector2 p){
        this.x = p.x;
        this.y = p.y;
    }

    /**
     * The static form writes o into p, which matches the instance copy with p as the receiver.
     */
    public static void copy(stVector2 p,final stVector2 o){
        p.x = o.x;
        p.y = o.y;
    }
}
