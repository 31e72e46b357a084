/*
 * A screen quad with a position, a deformation and an optional image. Static GL state is shared by
 * all instances: one texture id, that texture's size and the index buffer. Each instance builds
 * its own vertex and texture-coordinate buffers. SetObject resets the quad, deforms its four
 * corner vertices when visible and calls UpdateMesh, which transforms them by the global camera
 * matrix into calcVertex only while bMove is set. Move_x/y/z and DeformMesh set bMove, so
 * UpdateMesh must run again before DrawMesh_FillRect reads calcVertex.
 */
package com.ellator.game.puzzjc.lib;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import com.ellator.game.puzzjc.cons;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Object3d_Quad {
	/**
	 * Half the edge of the default square. It is read when each instance's vertices are built, so
	 * a change affects only instances created afterwards.
	 */
	public static float one = 50.0f;
	public stVector3 pos = new stVector3();
	public Deform_RSP deform = new Deform_RSP();
	public stVector3[] vertex = new stVector3[4];
	public stVector3[] calcVertex = new stVector3[4];
	public stScreenVertex[] screenVertex = new stScreenVertex[4];
	public stCoordinate[] coord = new stCoordinate[4];
	public PixelOp pixelOp = new PixelOp();
	public myImage pRowImg;
	public int width;
	public int height;
	public int rect_kind;
	public int[] pixel_rect = new int[4];
	public boolean bVisible;
	public boolean bMove;	
	/**
	 * The four corners run clockwise from the top-left, all at z = one/4, which is 12.5 by
	 * default.
	 */
	private float vertices[] = {
				-one,one,one/4,
				one,one,one/4,
				one,-one,one/4,
				-one,-one,one/4,
		};	
	private float texture[] = {
				0.0f,0.0f,
				1.0f,0.0f,
				1.0f,1.0f,		
				0.0f,1.0f,
		};
	/**
	 * Defines two triangles, 0-1-3 and 1-2-3, that cover the quad. It is declared before
	 * indexBuffer because static fields initialize in text order and indexBuffer reads
	 * indices.length.
	 */
	private static byte indices[] = {0,1,3,1,2,3};
	public FloatBuffer vertexBuffer;
	public FloatBuffer textureBuffer;
	public static ByteBuffer indexBuffer = ByteBuffer.allocateDirect(indices.length);
	public static int[] textures;	
	
	public static int texture_width;
	public static int texture_height;
	
	public Object3d_Quad(){
		for(int i=0;i<4;i++){
			vertex[i] = new stVector3();
			calcVertex[i] = new stVector3();
			screenVertex[i] = new stScreenVertex();
			coord[i] = new stCoordinate();
		}
		
		// Allocates four bytes per float, which is 48 bytes for 12 floats, in native byte order.
		// The position is reset to 0 after put so that readers start at the first value.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length*4);
		vbb.order(ByteOrder.nativeOrder());
		
		vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);
		
		ByteBuffer tbb = ByteBuffer.allocateDirect(texture.length*4);
		tbb.order(ByteOrder.nativeOrder());
		textureBuffer = tbb.asFloatBuffer();
		textureBuffer.put(texture);
		textureBuffer.position(0);
	}
	static {
		indexBuffer.put(indices);
		indexBuffer.position(0);
	}	
	/**
	 * Sets the GL state, uploads the bitmap as a new texture into the shared textures array and
	 * records the bitmap's size; textures is replaced on each call and the result is always true.
	 * The min filter is nearest, the mag filter is linear, edges are clamped, and GL_REPLACE makes
	 * the texel color replace the fragment color.
	 */
	public static boolean SetTexture(GL10 gl,Bitmap bitmap) {
		gl.glDisable(GL10.GL_DITHER);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,GL10.GL_FASTEST);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);		

		textures = new int[1];
		gl.glGenTextures(1,textures,0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D,textures[0]);
			
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
			
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);		
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV,GL10.GL_TEXTURE_ENV_MODE,GL10.GL_REPLACE);
		
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D,0,bitmap,0);
		
		texture_width = bitmap.getWidth();
		texture_height = bitmap.getHeight();
		
		return true;
	}
	public void SetObject(int x,int y,int z,int width,int height,myImage pRowImg,int rect_kind,boolean bVisible,
				 Deform_RSP deformRsp)
	{			
		pos.x = x;
		pos.y = y;
		pos.z = z;
		
		this.width = width;
		this.height = height;
		
		this.bVisible = bVisible;
		this.pRowImg = pRowImg;
		this.rect_kind = rect_kind;		
		bMove = false;
		
		int i;
		// The pixel op and all four vertices are reset even when the quad is invisible, so an
		// invisible quad keeps zeroed vertices.
		PixelOp.init(pixelOp);
		for(i = 0; i < 4; i++) {
			stVector3.init(vertex[i]);// set object zeros
		}
		

		if(bVisible) {
			if(deformRsp != null)
				deform.copy(deformRsp);
			else
				deform.init();

			// bMove is set so that the UpdateMesh call below transforms the freshly deformed
			// vertices.
			deform.deform = 1;
			bMove = true;
			ClbMath.VertexDeform_Rspc(vertex, this.width, this.height, deform);
		}
		UpdateMesh();
	}
	public void SetCoordinate(int x1,int y1,int x2,int y2) {
		// Without an image nothing is mapped, so coord and pixel_rect keep their old values.
		if(pRowImg == null) return;
		Graph.CoordDeform(coord, pRowImg, 0, x1, y1, x2, y2);
		pixel_rect[0] = x1;
		pixel_rect[1] = y1;
		pixel_rect[2] = x2;
		pixel_rect[3] = y2;
	}
	public void DeformMesh(Deform_RSP deform) {
		if(!bVisible) return;
		ClbMath.VertexDeform_Rspc(vertex,width,height,deform);
		bMove = true;
	}
	public void UpdateMesh() {
		if(!bVisible) return;
		if(!bMove) return ;
		for(int i = 0; i < 4; i++) {
			ClbMath.MultVector3_Matrix44(calcVertex[i],vertex[i],ClbMath.gCamera.matrix.mat);
		}
		
		// Cleared so that repeated calls skip the transform until something moves or deforms
		// again.
		bMove = false;
	}
	public void DrawMesh(int col) {
		if(!bVisible) return;
		// Drawing is skipped when col is zero or when there is no image.
		if(col==0||pRowImg==null){
			return;
		}
				
		// Uses pos.x and pos.z as the draw position, so pos.y has no effect here. Each scale has
		// 70 added to it; for example, a deform scale of 30 passes 100.
		Graph.DrawImageScale(pRowImg, cons.UNFIX(pos.x), cons.UNFIX(pos.z), 
				0, 0, 0, deform.scale_x+70, deform.scale_y+70, 1, 1,0,0,  pixelOp);

	}
	
	public void DrawMesh_FillRect(PixelOp pixel){
		if(!bVisible) return;
		// Reads calcVertex, so UpdateMesh must have run after the last move or deform.
		Graph.FillRect_Deform_Ex(cons.UNFIX(pos.x), cons.UNFIX(pos.z), calcVertex, pixel);
	}
	public void Move_x(int x){
		pos.x = x;
		bMove = true;
	}
	public void Move_y(int y){
		pos.y = y;
		bMove = true;
	}
	public void Move_z(int z){
		pos.z = z;
		bMove = true;
	}
}
