/*
 * Holds a camera's eye, target and up vectors and builds a look-at view matrix from them in
 * fixed-point integers. init places the eye at x 0, z FIX(5) and height FIX(CAMERA_EYE_HEIGHT),
 * aims it at the origin with up along -Z, and calls LookatMatrix44. LookatMatrix44 must be called
 * again after eye, at or up change, or matrix will not follow them.
 */
package com.ellator.game.puzzjc.lib;

import com.ellator.game.puzzjc.cons;

public class Camera {

	// 位置矢量, 指向矢量, 上方向矢量, 向前矢量, 侧面矢量,
	public	stVector3	eye;
	public	stVector3	at;
	public	stVector3		up;
	public	stVector3	forward;
	public	stVector3	side;
	// 视图矩阵(观察矩阵)
	public stMatrix44 matrix;

	// Y轴, Z轴, X轴旋转
	public		int		 yaw;
	public		int		 pitch;
	public		int		 roll;

	// 向前运动速度
	public		int		 fwdSpedd;


	//==============================================================
	public Camera() {
		super();
		eye = new stVector3();
		at = new stVector3();
		up = new stVector3();
		forward = new stVector3();
		side = new stVector3();
		matrix = new stMatrix44();
	}

	public void init() {

		//设置相机视图
		eye.x = 0;
		eye.z = cons.FIX(5);
		eye.y = cons.FIX(ClbMath.CAMERA_EYE_HEIGHT);

		at.x = 0;
		at.z = 0;
		at.y = 0;

		up.y = up.x = 0;
		up.z = -cons.FIX(1);

		LookatMatrix44();
	}

	public void LookatMatrix44() {
		
		// Built in a scratch matrix and copied into matrix only at the end.
		stMatrix44 lm = new stMatrix44();
		stVector3 look = new stVector3(), right = new stVector3(),newUp = new stVector3();
		int[] m = lm.mat;
		
		//计算新的朝向向量
		ClbMath.SubVector3(look, at, eye);
		ClbMath.NormalVector3(look);
		
		//规格化原始上方向向量
		ClbMath.NormalVector3(up);
		
		//计算侧面向量
		ClbMath.CrossProduct3(right, look, up);
		ClbMath.NormalVector3(right);
		
		//修正原始上方向向量
		ClbMath.CrossProduct3(newUp, right, look);
		// Recomputing up as right cross look makes it exactly perpendicular to look, even when the
		// given up was not.
		ClbMath.NormalVector3(newUp);
		
		//构建矩阵
		//侧面向量
		m[0] = right.x;
		m[4] = right.y;
		m[8] = right.z;
		m[12] = 0;
		
		//修正后的上方向向量
		m[1] = newUp.x;
		m[5] = newUp.y;
		m[9] = newUp.z;
		m[13] = 0;
		
		//朝向向量取反
		m[2] = -look.x;
		m[6] = -look.y;
		m[10] = -look.z;
		m[14] = 0;

		m[12] = -ClbMath.DotProduct3(right, eye);
		m[13] = -ClbMath.DotProduct3(newUp, eye);
		m[14] = -ClbMath.DotProduct3(look, eye);
		m[3] = 0;
		m[7] = 0;
		m[11] = 0;
		m[15] = 65536;
		stMatrix44.copy(matrix, lm);
	}
}
