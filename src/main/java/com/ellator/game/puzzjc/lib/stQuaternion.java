package com.ellator.game.puzzjc.lib;

/**
 * Four int quaternion components; a new instance has all four at zero.
 */
public class stQuaternion {
    public int w;
    public int x;
    public int y;
    public int z;

    public stQuaternion (){
    }
}
