/*
 * Holds a 2D camera's base point, move offsets and scale, and shifts sprite positions for a
 * parallax effect. Each CameraFrustum method first stores the unshifted position (and scale) in
 * the last_frustum fields. Callers read those fields afterwards, and get their input back when the
 * camera is hidden or a guard returns early. The shift is (object minus camera) times 10 divided
 * by the depth difference, in integer division, so nearer layers move more.
 */
package com.ellator.game.puzzjc.lib;

public class CameraView{

	public long	pixel_color;
	public byte  visible; //可视状态
	public byte  pixel_kind;
	public byte  pixelMethod;

	public int   move_style;
	public int   move_x;
	public int   move_y;
	public int   move_z;

	public int   x;  //摄像机基点
	public int   y;
	public int   z;

	public int   rotate; //旋转

	public int   scale_x;  //实际的缩放
	public int   scale_y;

	public int   pixel_value;

	public byte  render_qualrity;

	public int   screen_width;
	public int   screen_height;

	public int   move_rotate;
	public int   move_pixelVal;

	public int   last_frustum_x; //某一时刻的坐标
	public int   last_frustum_y;
	public int	 last_frustum_scale_x;
	public int	 last_frustum_scale_y;

	// constants
	public final int MOVE_STYLE_X = 1;
	public final int MOVE_STYLE_Y = 2;
	public final int MOVE_STYLE_XY = 3;
	public final int MOVE_STYLE_SCALE = 4;
	public final int MOVE_STYLE_SCALE_CAHR = 5;

	public CameraView(){
		init();
	}

	/**
	 * move_style is not set here; its default 0 matches no MOVE_STYLE constant, so
	 * CameraFrustum_xyz shifts nothing until it is set.
	 */
	public void init(){
		visible = 0;

		pixelMethod		 = 0;
		pixel_kind		 = 0;
		pixel_value		 = 0;

		pixel_color	 = 0xff000000;
		render_qualrity = 0;   //渲染质量-无

		screen_width	 = Graph.lcd_w;//屏幕宽
		screen_height	 = Graph.lcd_h;//屏幕高
		
		//基点为屏幕中点
		x = Graph.lcd_cw;
		y = Graph.lcd_ch;
		z = 0;

		rotate = 0;

		scale_x = 100;
		scale_y = 100;

		//移动参数
		move_x		  = 0;
		move_y		  = 0;
		move_z		  = 0;
		move_rotate	  = 0;
		move_pixelVal = 0;
	}
	public void CameraFrustum(int frustum_x, int frustum_y,
							   int frustumScaleX, int frustumScaleY, int frustum_z){
		last_frustum_x = frustum_x;
		last_frustum_y = frustum_y;

		// Only visible == 1 and a layer deeper than the camera's z are shifted, e.g. base x 240,
		// move_x 0, object x 300 and frustum_z 20 with z and move_z 0 give cam_dx 60 and a shift
		// of 60*10/20 = 30, so x becomes 330.
		if(visible != 1){
			return;
		}
		if(frustum_z <= 0){
			return;
		}
		if(frustum_z <= z){
			return;
		}
		int cam_dx = frustum_x - (x+move_x);
		int cam_dy = frustum_y - (y+move_y);
		int cam_dz = frustum_z - (z+move_z);
		
		int scale = 10;//1:10,1:1,10:1
		frustum_x = frustum_x + ((cam_dx * scale) / cam_dz);
		frustum_y = frustum_y + ((cam_dy * scale) / cam_dz);
		
		last_frustum_x = frustum_x;
		last_frustum_y = frustum_y;
	}
	public void CameraFrustum_xyz(int frustum_x, int frustum_y,
								  int frustumScaleX, int frustumScaleY,int frustum_z, int distance){
		int cam_dx, cam_dy, cam_dz;
		int diff_scale;

		last_frustum_x = frustum_x;
		last_frustum_y = frustum_y;
		last_frustum_scale_x = frustumScaleX;
		last_frustum_scale_y = frustumScaleY;
		// Any nonzero visible counts here, unlike CameraFrustum, which needs exactly 1.
		if(visible == 0){ // Not visiable
			return;
		}
		cam_dx = frustum_x - (x+move_x);
		cam_dy = frustum_y - (y+move_y);
		cam_dz = frustum_z - (z+move_z);
		// A zero depth difference and a zero distance are bumped to 1 so the divisions below
		// cannot divide by zero.
		if(cam_dz == 0){
			cam_dz = 1;
		}
		if(distance == 0){
			distance = 1;
		}
		// move_style picks the axes to shift; MOVE_STYLE_SCALE_CAHR and unknown styles leave the
		// stored input unchanged.
		switch(move_style){
			case MOVE_STYLE_X:{
				diff_scale = 10;
				frustum_x = frustum_x + ((cam_dx * diff_scale) / cam_dz);
			}break;
			case MOVE_STYLE_Y:{
				diff_scale = 10;//1:10,1:1,10:1
				frustum_y = frustum_y + ((cam_dy * diff_scale) / cam_dz);
			}break;
			case MOVE_STYLE_XY:{
				diff_scale = 10;//1:10,1:1,10:1
				frustum_x = frustum_x + ((cam_dx * diff_scale) / cam_dz);
				frustum_y = frustum_y + ((cam_dy * diff_scale) / cam_dz);
			}break;
			case MOVE_STYLE_SCALE:{
				diff_scale = 10;//1:10,1:1,10:1
				frustum_x = frustum_x + ((cam_dx * diff_scale) / cam_dz);
				frustum_y = frustum_y + ((cam_dy * diff_scale) / cam_dz);
				// distance is the depth at which scale is kept, e.g. distance 100 and scale 100
				// give 50 at cam_dz 150 and 150 at cam_dz 50.
				if(cam_dz > distance){//Big
					diff_scale = cam_dz - distance;//Diff
					frustumScaleX -= ((frustumScaleX * diff_scale)/distance);
					frustumScaleY -= ((frustumScaleY * diff_scale)/distance);
				}
				else if(cam_dz < distance){
					diff_scale = -(cam_dz - distance);//Diff
					frustumScaleX += ((frustumScaleX * diff_scale)/distance);
					frustumScaleY += ((frustumScaleY * diff_scale)/distance);
				}
			}break;
			default:{
			}
		}
		
		last_frustum_x = frustum_x;
		last_frustum_y = frustum_y;
		last_frustum_scale_x = frustumScaleX;
		last_frustum_scale_y = frustumScaleY;
	}
	public void CameraFrustum_zoom(int frustum_x, int frustum_y,
								  int frustumScaleX, int frustumScaleY,int frustum_z){
		int cam_dx, cam_dy, cam_dz;
		int scale;
		int diff_scale;

		last_frustum_x = frustum_x;
		last_frustum_y = frustum_y;
		last_frustum_scale_x = frustumScaleX;
		last_frustum_scale_y = frustumScaleY;
		if(visible == 0){ // Not visiable
			return;
		}
		cam_dx = frustum_x - (x+move_x);
		cam_dy = frustum_y - (y+move_y);
		cam_dz = frustum_z - (z+move_z);
		if(cam_dz == 0){
			cam_dz = 1;
		}
		scale = 10;//1:10,1:1,10:1
		frustum_x = frustum_x + ((cam_dx * scale) / cam_dz);
		frustum_y = frustum_y + ((cam_dy * scale) / cam_dz);

		// Depth 500 is the neutral point: farther layers shrink by 1/10000 of the scale per unit
		// and nearer ones grow by 1/500 per unit, e.g. scale 100 becomes 90 at cam_dz 1500 and 150
		// at cam_dz 250.
		if(cam_dz > 500){
			diff_scale = cam_dz - 500;
			frustumScaleX -= ((frustumScaleX * diff_scale)/10000);
			frustumScaleY -= ((frustumScaleY * diff_scale)/10000);
		}
		else if(cam_dz < 500){
			diff_scale = -(cam_dz - 500);
			frustumScaleX += ((frustumScaleX * diff_scale)/500);
			frustumScaleY += ((frustumScaleY * diff_scale)/500);
		}

		last_frustum_x = frustum_x;
		last_frustum_y = frustum_y;
		last_frustum_scale_x = frustumScaleX;
		last_frustum_scale_y = frustumScaleY;
	}
}
