package com.ellator.game.puzzjc.lib;

/**
 * Integer 3D vector, stVector2 with a z axis.
 */
public class stVector3 {
	public int x;
	public int y;
	public int z;

	public stVector3(){
		init();
	}

	public stVector3(int _x, int _y, int _z){
		x = _x;
		y = _y;
		z = _z;
	}

	public void init(){
		this.x = 0;
		this.y = 0;
		this.z = 0;
	}

	public void init(int _x, int _y, int _z){
		this.x = _x;
		this.y = _y;
		this.z = _z;
	}

	/**
	 * Same as p.init(), as a static form; p must not be null.
	 */
	public static void init(final stVector3 p){
		p.x = 0;
		p.y = 0;
		p.z = 0;
	}

	/**
	 * Copies o into p, as stVector2.copy(p, o).
	 */
	public static void copy(stVector3 p, final stVector3 o){
		// Each axis is read before it is written, so p and o may be the same object.
		p.x = o.x;
		p.y = o.y;
		p.z = o.z;
	}
}
