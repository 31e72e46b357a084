/*
 * Reads and writes serialized Java objects and PNG bitmaps as files in one app-private directory.
 * Initialize must run before the other methods, because each of them builds its file path from the
 * static dirPath that Initialize sets from Applet.mainApp. Each method refuses a null name or a
 * name shorter than two characters. Failures come back through the return value rather than being
 * thrown.
 */
package com.ellator.game.puzzjc.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ellator.game.puzzjc.Applet;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileManager {

	/**
	 * Set only by Initialize; every file name is resolved relative to this directory.
	 */
	public static File  dirPath;
	
	public FileManager(){
	}

	public static void Initialize(){
		// app private directory path
		Context context = Applet.mainApp.getApplicationContext();
		// getDir creates the directory if it does not exist yet. MODE_PRIVATE keeps it readable
		// only by this app.
		dirPath = Applet.mainApp.getDir(context.getPackageName(), Activity.MODE_PRIVATE);
	}
	
	public static boolean ObjectFileSave(Object obj, String name){
		if( obj == null ) return false;
		
		// A name of length zero or one is refused, so "a" returns false while "ab" goes on.
		if( name == null || name.length() < 2 ) return false;
		
		File f = new File(dirPath+"/"+name);
		
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		boolean saved = true;
		try{
			// file access
			fos = new FileOutputStream(f);
			// The buffer collects the serialized bytes, and closing oos below flushes them into
			// fos.
			oos = new ObjectOutputStream(new BufferedOutputStream(fos));
			// save object data
			oos.writeObject(obj);
		}catch(Exception e){
			e.printStackTrace();
			saved = false;
		}finally{
			try {
				// oos must be closed first so that its buffered bytes reach the file; closing fos
				// again afterwards has no further effect.
				if( oos != null ) oos.close();
				if( fos != null ) fos.close();
			} catch (IOException e) {
				e.printStackTrace();	
				saved = false;
			}	
		}
		
		// Returns false when writing or closing threw.
		return saved;
	}
	
	public static Object ObjectFileLoad(String name){
		Object ret = null;
		
		if( name == null || name.length() < 2 ) return false;
		
		File f = new File(dirPath+"/"+name);
		
		// A missing or unreadable file returns null without printing anything.
		if( f.canRead() == false ) return null;
		
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try{
			// file access
			fis = new FileInputStream(f);
			ois = new ObjectInputStream(fis);
			
			// The caller must cast the result. On any read error or unknown class, ret stays null.
			ret = ois.readObject();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try {
				if( ois != null ) ois.close();
				if( fis != null ) fis.close();
			} catch (IOException e) {
				e.printStackTrace();	
			}	
		}
		
		return ret;
	}

	public static boolean BitmapFileSave(Bitmap bm, String name, boolean overwrite){
		if( bm == null ) return false;
		
		if( name == null || name.length() < 2 ) return false;
		
		// ".png" is appended here and also in BitmapFileLoad, so callers pass the bare name:
		// "icon" becomes dirPath/icon.png.
		File f = new File(dirPath+"/"+name+".png");
		// Returns false when overwrite is false and the file already exists.
		if( !overwrite && f.exists() ) return false;
		
		FileOutputStream fos = null;
		boolean saved = true;
		try{
			// file access
			fos = new FileOutputStream(f);
			// PNG is lossless, so the quality value 100 has no effect. compress returns false when
			// encoding fails, and that value becomes the result.
			saved = bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
			
			fos.flush();
		}catch(Exception e){
			e.printStackTrace();
			saved = false;
		}finally{
			try {
				if( fos != null ) fos.close();
			} catch (IOException e) {
				e.printStackTrace();	
				saved = false;
			}	
		}
		
		// Returns false when compressing, writing or closing failed.
		return saved;
	}
	
	public static Bitmap BitmapFileLoad(String name){
		Bitmap bitmap = null;
		
		if( name == null || name.length() < 2 ) return null;
		
		File f = new File(dirPath+"/"+name+".png");
		if( f.canRead() == false ) return null;
		
		try
		{
			// decodeFile returns null for data it cannot decode, and the empty catch also leaves
			// bitmap as null.
			bitmap = BitmapFactory.decodeFile(f.getPath());
		} 
		catch (Exception e) { }
		
		return bitmap;

	}

}
