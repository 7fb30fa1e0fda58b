/*
 * Builds an EQXmlNode tree from an XML stream with Android's pull parser, letting a factory supply
 * node subclasses by tag name. Parse keeps a stack of open nodes. A start tag pushes a node. An
 * end tag calls ParseEnd and attaches the node to its parent. The outermost node stays on the
 * stack and is returned.
 */
package com.evtanix.model;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EQXmlParser {
	private EQXmlNodeFactory mXmlNodeFactory;
	
	public EQXmlParser(EQXmlNodeFactory xmlNodeFactory){
		mXmlNodeFactory = xmlNodeFactory;
	}
	
	/**
	 * Returning null makes the parser fall back to a plain EQXmlNode.
	 */
	public interface EQXmlNodeFactory{
		EQXmlNode CreateXmlNode(String tagName);
	}
	
	public EQXmlNode Parse(InputStream inputStream){
		EQXmlNode nodeRoot = null;
		if(inputStream==null) return nodeRoot;
		
		ArrayList<EQXmlNode> tempNodes=new ArrayList<EQXmlNode>();
		
		try {
			if(inputStream!=null){
				XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例 
				parser.setInput(inputStream, null);         //设置输入流，编码由解析器自行判断 
				int eventType = parser.getEventType();
				while(eventType!=XmlPullParser.END_DOCUMENT){
					switch (eventType) { 
						case XmlPullParser.START_TAG: 
							{
								String tagName = parser.getName();
								EQXmlNode xmlNode = null;
								if(mXmlNodeFactory!=null){
									xmlNode = mXmlNodeFactory.CreateXmlNode(tagName);
								}
								if(xmlNode==null){
									xmlNode = new EQXmlNode();
								}
								// Pushed before attributes are read; tempNodes is the stack of
								// currently open elements.
								tempNodes.add(xmlNode);
								xmlNode.SetTagName(tagName);
								for(int i = 0; i < parser.getAttributeCount();  i++){
									String key = parser.getAttributeName(i);
									String value = parser.getAttributeValue(i);
									xmlNode.AddAttribute(key, value);
								}
							}
							break;
						case XmlPullParser.END_TAG:
							{	
								int nNodeCount = tempNodes.size();
								assert(nNodeCount>0);
								EQXmlNode xmlNode = tempNodes.get(nNodeCount-1);
								xmlNode.ParseEnd();
								// The outermost element is never popped, so a well-formed document
								// leaves exactly one node, the root.
								if(nNodeCount!=1){
									EQXmlNode parentXmlNode = tempNodes.get(nNodeCount-2);
									if(parentXmlNode!=null){
										parentXmlNode.AddSubNode(xmlNode);
									}
									
									tempNodes.remove(nNodeCount-1);
								}
							}
							break;
						case XmlPullParser.TEXT:
							{
								// Each text event replaces the innermost open node's value, so
								// only the last text seen before its end tag remains.
								EQXmlNode xmlNode = tempNodes.get(tempNodes.size()-1);
								xmlNode.SetValueString(parser.getText());
							}
							break;
							
						default:
							break;
					}
					eventType = parser.next();
				}
			}
			
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Null is returned for a null stream, or when parsing stopped with unclosed children still
		// stacked.
		if(tempNodes.size()==1){
			nodeRoot = tempNodes.get(0);
		}
		
		return nodeRoot;
	}
	
	/**
	 * Convenience wrapper that builds a one-off parser for a single call.
	 */
	public static EQXmlNode ParseXml(InputStream inputStream,EQXmlNodeFactory xmlNodeFactory){
		EQXmlParser xmlParser = new EQXmlParser(xmlNodeFactory);
		return xmlParser.Parse(inputStream);
	}
}
