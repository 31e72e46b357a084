package com.ellator.game.puzzjc.lib;

/**
 * Pairs a node id and one int of data, such as a tick, with the canvas that will paint it.
 */
public class CanvasData {
	public int id; //区分不同的node
	public int data; // to store some canvas/node parameter (like tick)
	public ClbCanvas canvas;
	//===============================================定义
	public CanvasData(final int nodeid,final int nodedata,final ClbCanvas canvas){
		super();

		id = nodeid;
		data = nodedata;
		this.canvas = canvas;
	}
	//===============================================

}
