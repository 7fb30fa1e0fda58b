/*
 * Loads the page configuration from the app's assets and indexes it: page entries by page id,
 * stack lists by stack id, and tab items in document order. Lookups return null for unknown ids or
 * out-of-range tab indexes.
 */
package com.evtanix.model;

import android.content.Context;

import com.evtanix.control.PublicInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PageNodeManager {
    /**
     * Later entries with a duplicate id replace earlier ones in both maps.
     */
    private Map<Integer, PageNode> mNodesMap= new HashMap<Integer, PageNode>();
    private Map<Integer, PageStackList> mPageStacksMap = new HashMap<Integer, PageStackList>();
    private ArrayList<TabberBarItem> mTabberBarItems=new ArrayList<TabberBarItem>();

    public int GetTabberBarItemCount() {
        return mTabberBarItems.size();
    }

    /**
     * Index 0 is the first tab item found in the configuration; a negative or too-large index
     * yields null.
     */
    public TabberBarItem getTabberBarItemByIndex(int nIndex) {
        return (nIndex>=0&&nIndex<mTabberBarItems.size()) ? mTabberBarItems.get(nIndex) : null;
    }

    public PageNode GetPageNodeById(int nPageId) {
        PageNode node= mNodesMap.get(nPageId);
        return node;
    }

    public PageStackList getPageStackListByStackId(int nStackId){
        return mPageStacksMap.get(nStackId);
    }

    /**
     * Needs the global activity to be set. Each call appends the tab items again, while the two
     * maps just overwrite by id.
     */
    public void init(){
        InputStream xmlInput=null;
        try {
            Context context=PublicInterface.GetGloablActivity().getApplicationContext();

            String spec="global" + File.separator + "PagConfig.xml";
            // An IO failure opening global/PagConfig.xml is ignored, and the parser then receives
            // a null stream.
            xmlInput=context.getAssets().open(spec);

        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        }

        // Maps the three known tag names to their node classes and returns null for any other tag.
        class MyXmlNodeFactory implements EQXmlParser.EQXmlNodeFactory {

            @Override
            public EQXmlNode CreateXmlNode(String tagName) {
                return tagName.equals("TabItem") ? new TabberBarItem()
                        : tagName.equals("stacklist") ? new PageStackList()
                        : tagName.equals("page") ? new PageNode()
                        : null;
            }
        }
        MyXmlNodeFactory xmlnodeFactory=new MyXmlNodeFactory();
        EQXmlNode rootnode = EQXmlParser.ParseXml(xmlInput, xmlnodeFactory);
        if (rootnode != null) {
            // Only direct children of the root are examined, except that TabItem nodes are also
            // collected from inside a Tabbar element; tab items placed anywhere else are skipped.
            for (int i = 0; i < rootnode.mSubXmlNodes.size(); i++) {
                EQXmlNode node = rootnode.mSubXmlNodes.get(i);
                if (node instanceof PageStackList) {
                    PutStackListIntoMaps((PageStackList) node);
                } else if (node instanceof PageNode) {
                    PutNodeIntoMaps((PageNode) node);
                }else if(node.mTagName.equals("Tabbar")) {
                    for (int j = 0; j < node.mSubXmlNodes.size(); j++) {
                        EQXmlNode subnode = node.mSubXmlNodes.get(j);
                        if (subnode instanceof TabberBarItem){
                            mTabberBarItems.add((TabberBarItem) subnode);
                        }
                    }

                }
            }
        }
    }
    private void PutNodeIntoMaps(PageNode node) {
        if (node!=null)
            mNodesMap.put(node.GetPageId(),node);
    }

    private void PutStackListIntoMaps(PageStackList pageStackList) {
        if (pageStackList!=null)
            mPageStacksMap.put(pageStackList.GetStacklistId(),pageStackList);
    }


}
