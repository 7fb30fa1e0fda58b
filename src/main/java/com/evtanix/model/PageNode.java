/*
 * Holds one page entry from the page configuration: id, stack level, layout id, title, controller
 * name, jump filter and two visibility flags. These are filled in from the element's attributes
 * when parsing of the element ends.
 */
package com.evtanix.model;

public class PageNode extends EQXmlNode {
	private int mPageId;
    private int mLayoutId;
    private int mStackLevel; 
    /**
     * hideNavigation defaults to off and hideBottom to on; an attribute present with any value
     * other than 1 turns either flag off.
     */
    private boolean mHideNavigation=false;
    
    public boolean getHideNavigation() {
		return mHideNavigation;
	}
	public void setHideNavigation(boolean bHideNavigation) {
		this.mHideNavigation = bHideNavigation;
	}
	public boolean getHideBottom() {
		return mHideBottom;
	}
	public void setHideBottom(boolean bHideBottom) {
		this.mHideBottom = bHideBottom;
	}
	private boolean mHideBottom=true;
    private String mTitle;
    private String mController;
    private String mJumpFilter;
    
    public String getController(){
    	return mController;
    }
    public int GetPageId() {
        return mPageId;
    }

    public int GetLayoutId() {
        return mLayoutId;
    }

    public void SetController(String controller){
    	mController=controller;
    }
    
    public void SetPageId(int nId) {
        this.mPageId = nId;
    }

    public void SetLayoutId(int nLayoutId) {
        this. mLayoutId= nLayoutId;
    }
    public void SetStackLevel(int nStackLevel) {
        this. mStackLevel= nStackLevel;
    }
    public int GeStackLevel() {
        return mStackLevel;
    }
    public void SetTitle(String Title) {
        this.mTitle = Title;
    }
    public String GetTitle(){
        return  mTitle;
    }

	public String getmJumpFilter() {
		return mJumpFilter;
	}
	public void setmJumpFilter(String mJumpFilter) {
		this.mJumpFilter = mJumpFilter;
	}
	/**
	 * id, stackLevel and layoutid are required and must be decimal integers: Integer.parseInt
	 * throws NumberFormatException for a missing or non-numeric value. Title and controller may be
	 * absent and then stay null.
	 */
	@Override
    public void ParseEnd() {
        if(mAttributeMap!=null){
            SetPageId(Integer.parseInt(mAttributeMap.get("id")));
            SetStackLevel(Integer.parseInt(mAttributeMap.get("stackLevel")));
            SetLayoutId(Integer.parseInt(mAttributeMap.get("layoutid")));
            SetTitle(mAttributeMap.get("title"));
            SetController(mAttributeMap.get("controller"));
            if(mAttributeMap.containsKey("hideNavigation")){
            	setHideNavigation(mAttributeMap.get("hideNavigation").equals("1"));
            }
            if(mAttributeMap.containsKey("hideBottom")){
            	setHideBottom(mAttributeMap.get("hideBottom").equals("1"));
            }
            if(mAttributeMap.containsKey("jumpFilter")){
            	setmJumpFilter(mAttributeMap.get("jumpFilter"));
            }
        }
        // Runs after the fields are set, whether or not attributes were present.
        super.ParseEnd();
    }
}
