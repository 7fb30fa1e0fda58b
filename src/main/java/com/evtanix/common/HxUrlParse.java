/*
 * Reads name-to-address entries from the assets file strings.xml into one shared instance.
 * getInstance builds the instance on first use, and the constructor parses the file at once, so
 * later getters read data that is already loaded. Each string element is stored in a map under its
 * name attribute. Its type attribute can also add that name to the server list or the push list.
 * The default getters take the first name in a list and look up its address in the map.
 */
package com.evtanix.common;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.evtanix.control.PublicInterface;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HxUrlParse 
{
	//地址配置文件
	private final String filename = "strings.xml";
	private HashMap<String, String> urlHashMap = null;
	/**
	 * Holds server names in file order; MiddlewareProxyInFramework saves a position in this list
	 * as the user's server choice and reads it back later.
	 */
	private List<String> urlsHashMapList = null;
	private List<String> pushIpList = null;
	
	public String TAG = "URLParse";
	
	private static HxUrlParse hxUrlParse;
	public HxUrlParse()
	{
	    Log.i(TAG,filename);
	    urlHashMap = new HashMap<String, String>();
		urlsHashMapList = Collections.synchronizedList(new ArrayList<String>());
		pushIpList = Collections.synchronizedList(new ArrayList<String>());
		loadConfig();
	}
	
	/** 本实例为唯一实例：加锁
	 * @return 本类实例
	 * */
	public static HxUrlParse getInstance() 
	{
		if (hxUrlParse == null) {
			synchronized(HxUrlParse.class){
				if (hxUrlParse == null) {
					hxUrlParse = new HxUrlParse();
				}
			}
		}
		return hxUrlParse;
	}	
	
	public void loadConfig(){
		// PublicInterface.GetGloablActivity() must already return an activity when the first
		// instance is built, because its application context is used to open the asset.
		Context context =  PublicInterface.GetGloablActivity().getApplicationContext();
		Log.v(filename, "loadConfig context ="+ context);
		InputStream in = openAssetsFileInputStream(context, filename);
		parseXml(in);
		Log.i(TAG,"loadConfig");
	}
	
	/**
	 * Returns null when the asset is missing, because FileNotFoundException is caught silently;
	 * other IO errors are printed and also give null.
	 */
	private InputStream openAssetsFileInputStream(Context context ,String pic_name){
		InputStream inputStream = null;
		try{
			
			
			inputStream = context.getAssets().open(pic_name);
		}
		catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return inputStream;
	}

	
	private void parseXml(InputStream in) 
	{
		Log.i(TAG, "parsexml");
		// Any failure stops parsing but keeps the entries read so far, and the finally block
		// closes the stream either way.
		try 
		{
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) 
			{
				String name = parser.getName();
				switch (eventType) 
				{
				case XmlPullParser.START_TAG:
					{
						if ("string".equals(name)) 
						{
							String btnName = parser.getAttributeValue(null,"name");
							Log.i(TAG, btnName);
							String url = parser.getAttributeValue(null,"url");
							Log.i(TAG, url);
							// A repeated name attribute replaces the earlier address, yet the name
							// is appended to its list again. For example, entries A with type
							// server, B with type push and C with no type give a map of three
							// addresses, a server list of [A] and a push list of [B].
							urlHashMap.put(btnName, url);
							String type = parser.getAttributeValue(null,"type");
							if ("server".equals(type)) 
							{
								urlsHashMapList.add(btnName);
							}else if ("push".equals(type)) 
							{
								pushIpList.add(btnName);
							}
						}
					}
					break;
				}
				eventType = parser.next();
			}
		} 
		catch (XmlPullParserException e) 
		{
			e.printStackTrace();
			Log.v(TAG, "parse XmlPullParserException 1 " + e.getMessage());
		}
		catch (IOException e) 
		{
			e.printStackTrace();
			Log.v(TAG, "parse IOException 2 " + e.getMessage());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.v(TAG, "parse Exception 3 " + e.getMessage());
		}
		finally
		{
			if (in != null) 
			{
				try 
				{
					in.close();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
					Log.v(TAG, "parse Exception 4 " + e.getMessage());
				}
			}
		}
	}
	
	/**
	 * 根据名称获取服务器地址
	 * 
	 * @param name
	 *            服务器名称
	 */
	public String getURLValue(String name) 
	{
		String valueURL = urlHashMap.get(name);
		return valueURL;
	}
	
	/**
	 * 获取名称到地址的映射表
	 */
	public HashMap<String, String> getUrlHashMap() 
	{
		return urlHashMap;
	}
	
	/**
	 * 获取服务器名称列表
	 */
	public List<String> getUrlsHashMapList() 
	{
		return urlsHashMapList;
	}
	
	/** 
	 * 获取默认服务器地址
	 * @return 默认服务器地址值
	 * */
	public String getDefaultUrl() 
	{
		// An empty server list makes get(0) throw IndexOutOfBoundsException; getDefaultPushIp
		// behaves the same way with the push list.
		String urlName=urlsHashMapList.get(0);
		String valueURL = urlHashMap.get(urlName);
		return valueURL;
	}
	
	/**
	 * 获取推送地址名称列表
	 */
	public List<String> getPushIpList() 
	{
		return pushIpList;
	}
	
	/** 
	 * 获取默认推送地址
	 * @return 默认推送地址值
	 * */
	public String getDefaultPushIp() 
	{
		String urlName=pushIpList.get(0);
		String valueURL = urlHashMap.get(urlName);
		return valueURL;
	}
}
