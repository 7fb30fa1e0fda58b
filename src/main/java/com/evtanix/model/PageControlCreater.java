/*
 * Builds the controller object for a configured page. It looks up the page's node and inflates its
 * layout through the global activity. It then either wraps the view in a plain PageControl or,
 * when the node names a controller, reads that controller's JSON and reflectively constructs a
 * LuaPage or a named class. Pages built from a controller are registered in the global page map
 * under their id as a string. Both public overloads follow the same path; one takes the id
 * directly and the other reads it from a goto-frame action. A missing node or view yields null,
 * and exceptions while reading the JSON or constructing are printed, not thrown.
 */
package com.evtanix.model;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.evtanix.android.event.action.EQGotoFrameAction;
import com.evtanix.common.MiddlewareProxy;
import com.evtanix.control.GlobalManager;
import com.evtanix.control.PublicInterface;
import com.evtanix.framework.page.BasePage;
import com.evtanix.framework.page.LuaPage;

import java.lang.reflect.Constructor;

import org.json.JSONObject;

public class PageControlCreater {
    /**
     * Because this is true, a non-empty lua_test entry in the controller JSON's c object takes
     * precedence over its lua entry.
     */
    private static final boolean isTestLua=true;
    /**
     * Returns null when no node is registered for nPageId or no activity is available to inflate
     * the layout; otherwise the view is freshly inflated on every call.
     */
    public PageControl CreatePageControl(int nPageId){
        PageControl control=null;
        PageNode pageNode=PublicInterface.getPageNodeById(nPageId);
        if(pageNode!=null){
            // The node's layoutid attribute is mapped to an Android layout resource before
            // inflation.
            int nLayoutId=PublicInterface.FindLayoutResId(pageNode.GetLayoutId());
            ViewGroup viewGroup= inflaterLayout(nLayoutId);
            if(viewGroup!=null) {
                String className;
                // With no controller attribute the page gets a plain PageControl and is not added
                // to the global page map.
                if(TextUtils.isEmpty(pageNode.getController())){
                    control=new PageControl(viewGroup,nPageId,pageNode.GeStackLevel(),pageNode.GetTitle());
                }else{
                	String controller=pageNode.getController();
                	// A controller value X is read from the path json/X, and the content must
                	// parse as a JSON object or the catch below is reached.
                	String json=MiddlewareProxy.getCrossFileContent(PublicInterface.GetGloablActivity(), "json/" + controller);
                    JSONObject jb;
                    try {
                        jb = new JSONObject(json);
                        String version = jb.optString("version");
                        // optString yields an empty string rather than null for a missing key, so
                        // only an explicit version of 1 takes this branch. It reads an uppercase C
                        // object and hands the whole JSON text, plus the version, to the LuaPage.
                        if (version != null && version.equals("1")) {
                            JSONObject c = jb.getJSONObject("C");
                            className = c.optString("lua");
                            // The LuaPage constructor taking view, page id, stack level, title and
                            // a String is looked up reflectively; if no such constructor exists,
                            // the exception ends in the catch.
                            Constructor<LuaPage> constructorLua = (Constructor<LuaPage>) LuaPage.class.getConstructor
                                    (ViewGroup.class, int.class, int.class,String.class,String.class);
                            control = constructorLua.newInstance(viewGroup,nPageId,pageNode.GeStackLevel()
                                    ,pageNode.GetTitle(),json);
                            ((LuaPage) control).setLuaPath(className);
                            ((LuaPage) control).setVersion(version);
                            // Keyed by the id as text, so page 12 is stored under "12".
                            GlobalManager.getPageMap().put("" + nPageId, (BasePage) control);
                        } else {
                            // Other versions, including a missing one, use a lowercase c object
                            // for the script or class name. The text of the m object becomes the
                            // page's model argument.
                            JSONObject c = jb.getJSONObject("c");
                            String className2 = null;
                            // lua_test wins when non-empty; otherwise the lua entry is used, which
                            // may itself be empty.
                            if (isTestLua && (className2 = c.optString("lua_test")) != null && !className2.equals("")) {
                                className = className2;
                            } else {
                                className = c.optString("lua");
                            }
                            JSONObject m = jb.getJSONObject("m");
                            String modle = m.toString();
                            // A name without the .lua suffix is treated as a Java class name. For
                            // example, com.example.MyPage is loaded by Class.forName, needs the
                            // same five-argument constructor and must be a BasePage or the cast
                            // throws.
                            if (!className.endsWith(".lua")) {
                                Constructor<?> constructor = Class.forName(className).getConstructor(ViewGroup.class,
                                        int.class, int.class, String.class, String.class);
                                control = (BasePage) constructor.newInstance(viewGroup, nPageId, pageNode.GeStackLevel()
                                        , pageNode.GetTitle(), modle);
                            } else {
                                // Script names ending in .lua go to a LuaPage that is told the
                                // script path but, unlike in the version 1 branch, no version.
                                Constructor<LuaPage> constructorLua = (Constructor<LuaPage>) LuaPage.class.getConstructor
                                        (ViewGroup.class, int.class, int.class,String.class,String.class);
                                control = constructorLua.newInstance(viewGroup,nPageId,pageNode.GeStackLevel()
                                		,pageNode.GetTitle(),modle);
                                ((LuaPage) control).setLuaPath(className);

                            }
                            GlobalManager.getPageMap().put(""
                                    + nPageId, (BasePage) control);
                        }
                    }catch(Exception e){
                        // Any JSON, reflection or construction exception is only printed; control
                        // keeps whatever it held, which is null if no page had been constructed
                        // yet.
                        e.printStackTrace();
                    }
                }
            }
        }
        return control;
    }

    /**
     * Same steps as the id overload, with the target page id taken from the goto-frame action.
     */
    public PageControl CreatePageControl(EQGotoFrameAction goToFrameAction){
        int nPageId=goToFrameAction.getGotoFrameId();
        PageControl control=null;
        PageNode pageNode=PublicInterface.getPageNodeById(nPageId);
        if(pageNode!=null){
            int nLayoutId=PublicInterface.FindLayoutResId(pageNode.GetLayoutId());
            ViewGroup viewGroup=inflaterLayout(nLayoutId);
            if(viewGroup!=null) {
            	if(TextUtils.isEmpty(pageNode.getController())){
                    control=new PageControl(viewGroup,nPageId,pageNode.GeStackLevel(),pageNode.GetTitle());
                }else{
                	String controller=pageNode.getController();
                	String json=MiddlewareProxy.getCrossFileContent(PublicInterface.GetGloablActivity(), "json/" + controller);
                    JSONObject jb;
                    try {
                        jb = new JSONObject(json);
                        String version = jb.optString("version");
                        String className;
                        if (version != null && version.equals("1")) {
                            JSONObject c = jb.getJSONObject("C");
                            className = c.optString("lua");
                            Constructor<LuaPage> constructorLua = (Constructor<LuaPage>) LuaPage.class.getConstructor
                                    (ViewGroup.class, int.class, int.class,String.class,String.class);
                            control = constructorLua.newInstance(viewGroup,nPageId,pageNode.GeStackLevel()
                                    ,pageNode.GetTitle(),json);
                            ((LuaPage) control).setLuaPath(className);
                            ((LuaPage) control).setVersion(version);
                            GlobalManager.getPageMap().put("" + nPageId, (BasePage) control);
                        } else {
                            JSONObject c = jb.getJSONObject("c");
                            String className2 = null;
                            if (isTestLua && (className2 = c.optString("lua_test")) != null && !className2.equals("")) {
                                className = className2;
                            } else {
                                className = c.optString("lua");
                            }
                            JSONObject m = jb.getJSONObject("m");
                            String modle = m.toString();
                            if (!className.endsWith(".lua")) {
                                Constructor<?> constructor = Class.forName(className).getConstructor(ViewGroup.class, int.class, int.class,
                                        String.class,String.class);
                                control = (BasePage) constructor.newInstance(viewGroup, nPageId, pageNode.GeStackLevel()
                                        , pageNode.GetTitle(),modle);
                            } else {
                                Constructor<LuaPage> constructorLua = (Constructor<LuaPage>) LuaPage.class.getConstructor
                                        (ViewGroup.class, int.class, int.class,String.class,String.class);
                                control = constructorLua.newInstance(viewGroup,nPageId,pageNode.GeStackLevel()
                                		,pageNode.GetTitle(),modle);
                                ((LuaPage) control).setLuaPath(className);
                            }
                            GlobalManager.getPageMap().put(""
                                    + nPageId, (BasePage) control);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
        return control;
    }

    /**
     * Inflates with the global activity's inflater and no parent, so the root's XML layout
     * parameters are not applied. The layout's root must be a ViewGroup or the cast throws.
     * Returns null when no activity is available.
     */
    private ViewGroup inflaterLayout(int nLayoutId){
        ViewGroup viewGroup=null;
        Activity mActivity= PublicInterface.GetGloablActivity();
        if(mActivity!=null){
            viewGroup=(ViewGroup)(mActivity.getLayoutInflater().inflate(nLayoutId,null));
        }
        return viewGroup;
    }
}
