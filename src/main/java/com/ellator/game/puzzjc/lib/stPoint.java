package com.ellator.game.puzzjc.lib;

/**
 * Integer x/y point; the no-argument constructor places it at the origin.
 */
public class stPoint {
    public int x;
    public int y;

    public stPoint(){
        x = 0;
        y = 0;
    }
    public stPoint(int _x, int _y){
        x = _x;
        y = _y;
    }
}
