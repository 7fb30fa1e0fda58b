/*
 * Holds one tab bar entry, reading the name, stack and linkid attributes when parsing ends; stack
 * and linkid must be integers.
 */
package com.evtanix.model;

public class TabberBarItem extends EQXmlNode {
    public String mName;
    public int mStack;
    public int mLink;
    @Override
    public void ParseEnd() {
        if (mAttributeMap!=null){
            mStack=Integer.parseInt(mAttributeMap.get("stack"));
            mName=mAttributeMap.get("name");
            mLink=Integer.parseInt(mAttributeMap.get("linkid"));
        }
        super.ParseEnd();
    }
}
