/*
 * Loads a named resource as a stream, bitmap or drawable, looking first in a baseres folder under
 * the app's private files directory and otherwise in the APK assets. Each public method checks its
 * caches, then isExistFile, then the assets, and records what it opened or decoded in static maps
 * keyed by file name, with one set for data-folder files and one for assets. The maps and the two
 * scratch fields are static, so every caller and every Context shares them. A load that throws is
 * printed and the method returns null.
 */
package com.evtanix.util.AssetsFileManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsFileManager {
	
	/**
	 * Asset-side caches, each built with 10 as its size argument; the data-side caches below hold
	 * the same kinds of value for files found under baseres.
	 */
	private static CacheLinkedMap<String,Bitmap> cacheBitmaps = new CacheLinkedMap<String,Bitmap>(10);
	private static CacheLinkedMap<String,InputStream> cacheInputStreams =new CacheLinkedMap<String,InputStream>(10);
	private static CacheLinkedMap<String,Drawable> cacheDrawables = new CacheLinkedMap<String,Drawable>(10);
	
	private static CacheLinkedMap<String,InputStream> cacheDataInputStreams =new CacheLinkedMap<String,InputStream>(10);
	private static CacheLinkedMap<String,Bitmap> cacheDataBitmaps = new CacheLinkedMap<String,Bitmap>(10);
	private static CacheLinkedMap<String,Drawable> cacheDataDrawables = new CacheLinkedMap<String,Drawable>(10);
	
	public static InputStream getInputStreamByFileName(Context context, String filename)
	{
		InputStream input = null;
		// A cached key means this data file was opened before, so the existence check is skipped
		// and a new FileInputStream is opened and replaces the stored entry.
		if(cacheDataInputStreams.containsKey(filename))
		{
			try {
				input = new FileInputStream(context.getFilesDir() + "/baseres/" + filename);
				cacheDataInputStreams.put(filename, input);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if(isExistFile(context,filename))
		{
			// 先判断文件是否存在于data/data目录中
			String path = context.getFilesDir() + "/baseres/" + filename;
			try {
				FileInputStream fi = new FileInputStream(path);
				cacheDataInputStreams.put(filename, fi);
				input = fi;
			} catch (Exception e) {
				// no need to handle.
				e.printStackTrace();
			}
		}
		else
		{
			try {
				// This writes the static inputStream field as well as the cache, so the last asset
				// stream opened stays reachable through that field.
				inputStream = context.getAssets().open(filename);
				cacheInputStreams.put(filename, inputStream);
				input = inputStream;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return input;
	}
	
	/**
	 * Scratch fields shared by the asset branches and overwritten on each asset load; the local
	 * bitmap in getBitmapByFileName shadows this field, which is why that method qualifies it as
	 * AssetsFileManager.bitmap.
	 */
	private static Bitmap bitmap = null;
	private static InputStream inputStream = null;
	
	public static Bitmap getBitmapByFileName(Context context, String filename)
	{
		Bitmap bitmap = null;
		
		// Lookup order is data bitmap cache, data file, asset bitmap cache, then assets, so a file
		// placed in baseres later takes over even when the asset bitmap is already cached.
		if(cacheDataBitmaps.containsKey(filename))
		{
			bitmap = (Bitmap) cacheDataBitmaps.get(filename);
		}
		else if(isExistFile(context,filename))
		{
			// 先判断文件是否存在于data/data目录中
			String path = context.getFilesDir() + "/baseres/" + filename;
			try {
				FileInputStream fi = new FileInputStream(path);
				Bitmap bitTmp = null;
				
				bitTmp = BitmapFactory.decodeStream(fi);
				// The decoded stream is stored too, which sends later getInputStreamByFileName
				// calls for this name into its cached-key branch.
				cacheDataInputStreams.put(filename, fi);
				cacheDataBitmaps.put(filename, bitTmp);
				bitmap = bitTmp;
			} catch (Exception e) {
				// no need to handle.
				e.printStackTrace();
			}
		}
		else if(cacheBitmaps.containsKey(filename))
		{
			AssetsFileManager.bitmap = (Bitmap) cacheBitmaps.get(filename);
			bitmap = AssetsFileManager.bitmap;
		}
		else if(cacheInputStreams.containsKey(filename))
		{
			// The asset stream was cached, for instance by getInputStreamByFileName, but no bitmap
			// was; the asset is reopened, decoded and closed here, and only the bitmap is cached.
			try {
				InputStream input = context.getAssets().open(filename);
				AssetsFileManager.bitmap = BitmapFactory.decodeStream(input);
				input.close();
				cacheBitmaps.put(filename, AssetsFileManager.bitmap);
				bitmap = AssetsFileManager.bitmap;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else
		{
			try {
				inputStream = context.getAssets().open(filename);
				AssetsFileManager.bitmap = BitmapFactory.decodeStream(inputStream);
				cacheInputStreams.put(filename, inputStream);
				cacheBitmaps.put(filename, AssetsFileManager.bitmap);
				bitmap = AssetsFileManager.bitmap;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return bitmap;
	}
	
	public static Drawable getDrawableByFileName(Context context, String filename)
	{
		Drawable drawable = null;
		if(cacheDataBitmaps.containsKey(filename))
		{
			// Each call wraps the cached bitmap in a new BitmapDrawable, passing null for
			// Resources.
			drawable = new BitmapDrawable(null, (Bitmap) cacheDataBitmaps.get(filename));
		}
		else if(isExistFile(context,filename))
		{
			// 先判断文件是否存在于data/data目录中
			String path = context.getFilesDir() + "/baseres/" + filename;
			try {
				FileInputStream fi = new FileInputStream(path);
				Bitmap bitTmp = null;
				
				bitTmp = BitmapFactory.decodeStream(fi);
				drawable = new BitmapDrawable(null, bitTmp);
				cacheDataInputStreams.put(filename,fi);
				cacheDataBitmaps.put(filename, bitTmp);
			} catch (Exception e) {
				// no need to handle.
				e.printStackTrace();
			}
		}
		else if(cacheBitmaps.containsKey(filename))
		{
			drawable = new BitmapDrawable(null, (Bitmap) cacheBitmaps.get(filename));
		}
		else
		{
			try {
				inputStream = context.getAssets().open(filename);
				// With no local bitmap in this method, this assigns the static field shared with
				// getBitmapByFileName.
				bitmap = BitmapFactory.decodeStream(inputStream);
				drawable = new BitmapDrawable(null, bitmap);
				cacheInputStreams.put(filename,inputStream);
				cacheBitmaps.put(filename, bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return drawable;
	}
	
	//判断data/data是否存在文件
	private static boolean isExistFile(Context context, String strFsFile) {  	
		String strFilename = context.getFilesDir() + "/baseres/" + strFsFile;
		
		// Trailing slashes are stripped first, so icons/ is checked as the entry icons in baseres;
		// the path is then split at its last slash, so icons/a.png gives the folder <files
		// dir>/baseres/icons/ and the name a.png.
		int nPos = strFilename.lastIndexOf("/");
		
		while(nPos == strFilename.length() - 1) 
		{
			strFilename = strFilename.substring(0, nPos);
			nPos = strFilename.lastIndexOf("/");
		}
		
		String strFolder = strFilename.substring(0, nPos +1);
		String strName = strFilename.substring(nPos + 1);
		
		File f1 = new File(strFolder);
		if (!f1.exists()){			
			return false;
		}
		 
	    // The match is an exact, case-sensitive comparison against the folder listing, so a
	    // directory with that name also counts as existing.
	    File[] files = f1.listFiles();

	    for(int i = 0; i < files.length; i++)
	    {
	    	String strTemp = files[i].getName();

	    	if (strTemp.equals(strName))
	    	{
	    		return true;
	    	}
	    }
		
	    return false;
	}

}
