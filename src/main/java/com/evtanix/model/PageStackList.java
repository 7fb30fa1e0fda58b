/*
 * Holds one stack list from the page configuration: its id and the ordered page ids parsed from a
 * comma-separated list attribute.
 */
package com.evtanix.model;

import java.util.ArrayList;

public class PageStackList extends EQXmlNode {
    private  int mStackId;
    private ArrayList<Integer> mStackList=new ArrayList<Integer>();

    PageStackList(){}

    void AddByArray(ArrayList<Integer> arraliList){
        mStackList.addAll(arraliList);
    }

    void SetStackList(String list){
        if (list!=null){
            // For list="3,5,8" the ids 3, 5 and 8 are appended in that order; spaces or an empty
            // entry make parseInt throw.
            String [] idsStrings= list.split(",");
            for(int i=0;i<idsStrings.length;i++){
                AddStackId(Integer.parseInt(idsStrings[i]));
            }
        }
    }


    void AddStackId(int nId){
        mStackList.add(nId);
    }


    boolean isInList(int nId){
        for (int i=0;i<mStackList.size();i++){
            // nId is an int, so each element is unboxed and compared by value.
            if(mStackList.get(i)==nId){
                return true;
            }
        }
        return false;
    }

    public void SetStacklistId(int nId) {
        this.mStackId =nId;
    }

    public int GetStacklistId() {
        return mStackId;
    }

    @Override
    public void ParseEnd() {
        if(mAttributeMap!=null){
            SetStacklistId(Integer.parseInt(mAttributeMap.get("id")));
            SetStackList(mAttributeMap.get("list"));
        }
        super.ParseEnd();
    }
}
