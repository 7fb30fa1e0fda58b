/*
 * A bounded map in which every insertion that pushes the entry count past the constructor's limit
 * makes LinkedHashMap drop its eldest entry.
 */
package com.evtanix.util.AssetsFileManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class CacheLinkedMap<S,B> extends LinkedHashMap{
	
	private int MaxCacheCount = 100;
	
	public CacheLinkedMap(int maxCacheCount)
	{
		MaxCacheCount = maxCacheCount;
	}
    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        return size() > MaxCacheCount;
    }
    

}
