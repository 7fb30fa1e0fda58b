/*
 * Maps a few fixed tab labels to drawable resource ids in a static table filled when the class
 * loads, and lookups fall back to an id the caller gives.
 */
package com.evtanix.common;

import com.example.mytest.R;

import java.util.HashMap;

public class Image {

	public static HashMap<String, Integer> m_mapImage = new HashMap<String, Integer>();
	public static int defaultId = R.drawable.ic_launcher;
	
	static{
		m_mapImage.put("主页",      R.drawable.main_page);
		m_mapImage.put("信用",      R.drawable.credit_home);
		m_mapImage.put("服务窗口",  R.drawable.home_serve_image);
		m_mapImage.put("我的",      R.drawable.my_tab);

     }

	public static int getImageResourceIdForName(String name, int defaultId){
		Integer id = null;
		if(name != null){
			// The name is lowercased before lookup, but hasKey uses it as given; a null or unknown
			// name returns the defaultId argument.
			name = name.toLowerCase();
			id = m_mapImage.get(name);
		}
		
		if (id != null){
			return id;
		}
		return defaultId;
	}


	public static boolean hasKey(String name){
		Integer id = m_mapImage.get(name);
		if (id != null){
			return true;
		}else {
			return false;
		}
	}
}
