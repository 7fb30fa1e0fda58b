/*
 * Tree node filled by EQXmlParser: tag name, attributes, text and children, with collections
 * created on first use.
 */
package com.evtanix.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EQXmlNode {
	protected String mTagName;
	protected Map<String,String> mAttributeMap;
	public ArrayList<EQXmlNode> mSubXmlNodes;
	protected String mValueString;
	
	public void SetTagName(String tagName){
		mTagName = tagName;
	}
	
	public void SetValueString(String valueString){
		mValueString = valueString;
	}
	
	public void AddAttribute(String key,String value){
		if(mAttributeMap==null){
			mAttributeMap = new HashMap<String, String>();
		}
		mAttributeMap.put(key, value);
	}
	
	public void AddSubNode(EQXmlNode subNode){
		if(mSubXmlNodes==null){
			mSubXmlNodes = new ArrayList<EQXmlNode>();
		}
		mSubXmlNodes.add(subNode);
	}
	
	/**
	 * Called by the parser when this node's end tag is read; node subclasses from the factory can
	 * override it.
	 */
	public void ParseEnd(){
		
	}
}
