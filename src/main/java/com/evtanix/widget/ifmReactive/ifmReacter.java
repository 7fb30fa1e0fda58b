/*
 * View model that builds acters, forms and outers from the ext section of its JSON model. It acts
 * as delegate for every acter, forwarding each read, write, check and listen to a Lua function on
 * its page. initVM must run first: it maps configured view ids to acters, resolves forms and
 * outers by acter id, then loads each form so its listeners are wired. injectData later pushes
 * incoming data into every outer's writers.
 */
package com.evtanix.widget.ifmReactive;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.common.HexinUtils;
import com.evtanix.control.PublicInterface;
import com.evtanix.framework.model.HxViewModel;
import com.evtanix.framework.page.BasePage;
import com.evtanix.framework.page.LuaPage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *Reacter的职责依赖于actor的辅助，绑定关系，依赖关系，其他演员的角色主要是被读被写
 * 但是Reacter本身可以有控制角色的动作，而且是另一个角色
 */
public class ifmReacter extends HxViewModel implements ifmActerDelegate {

    /**
     * Acters keyed by their configured id; a repeated id replaces the earlier acter.
     */
    private HashMap<String, ifmActer> acters = new HashMap<String,ifmActer>();
    private HashMap<String, ifmReacter_Form> forms = new HashMap<String,ifmReacter_Form>();
    private HashMap<String, ifmReacter_outer> outers = new HashMap<String,ifmReacter_outer>();

    public ifmActer acterForKey(String key) {
        if(acters==null) {
            return null;
        }
        if(acters.containsKey(key)) {
            ifmActer actor = acters.get(key);
            return actor;
        }
        return null;
    }

    /**
     * Keeps the order of keys and drops keys that have no acter, so an unknown id yields a shorter
     * list rather than an error.
     */
    protected List<ifmActer> generateActersByKeys(List<String> keys) {
        List<ifmActer> list = new ArrayList<ifmActer>();
        for(String key:keys) {
            ifmActer actor = acterForKey(key);
            if(actor!=null) list.add(actor);
        }
        return list;
    }

    public ifmReacter_Form formForKey(String key) {
        if(forms==null) {
            return null;
        }
        if(key!=null && forms.containsKey(key)) {
            ifmReacter_Form form = forms.get(key);
            return form;
        }
        return null;
    }

    public ifmReacter_outer outerForKey(String key) {
        if(outers==null) {
            return null;
        }
        if(key!=null && outers.containsKey(key)) {
            ifmReacter_outer outer = outers.get(key);
            return outer;
        }
        return null;
    }

    @Override
    public void initVM(BasePage basePage, ViewGroup vg) {
        super.initVM(basePage,vg);

        // When ext is present it must contain an "acters" list; forms and outers are optional.
        LinkedTreeMap<String, Object> obj = jsonModel.getExt();
        if(obj!=null) {
            acters.clear();
            List<LinkedTreeMap<String, Object>> optors = (List<LinkedTreeMap<String, Object>>) obj.get("acters");

            for (LinkedTreeMap<String, Object> optor : optors) {
                HashMap<String,Object> map = (HashMap<String, Object>) HexinUtils.changeLinkToHashMap(optor);
                final ifmActer acter = new ifmActer();
                // A "vid" names an id resource resolved in the global activity's package;
                // otherwise "lid" is a numeric view id given as a string. The view is searched
                // only inside vg, and with neither key obj stays null.
                if(map.containsKey("vid")) {
                    String subkey = (String)map.get("vid");
                    String packageName =  PublicInterface.GetGloablActivity().getPackageName();
                    int resId = PublicInterface.GetGloablActivity().getResources().getIdentifier(subkey, "id", packageName);
                    View subdom = vg.findViewById(resId);
                    acter.obj = new WeakReference<Object>(subdom);
                }else if(optor.containsKey("lid")) {
                    int id = Integer.parseInt((String)optor.get("lid"));
                    View subdom = vg.findViewById(id);
                    acter.obj = new WeakReference<Object>(subdom);
                }

                acter.idt = (String)map.get("id");
                acter.listener = (HashMap<Object, Object>) map.get("listener");
                acter.checker = (HashMap<Object, Object>) map.get("check");
                acter.valuer = (String)map.get("value");
                acter.key = (String)map.get("key");
                // rkey defaults to key, so reads and writes share one field name unless they are
                // configured apart.
                if(map.containsKey("rkey"))
                    acter.rkey = (String)map.get("rkey");
                else
                    acter.rkey = (String)map.get("key");
                // The reacter is both delegate and parent, so every acter hook reaches the Lua
                // functions below and getRowIndex reads this object's sub key.
                acter.setDelegate(this);
                acter.setReacter(this);
                acters.put(acter.idt,acter);
            }

            // Forms and outers are built after all acters because they look acters up by id.
            List<LinkedTreeMap<String,Object>> forms = (List<LinkedTreeMap<String,Object>>)obj.get("forms");
            if(forms!=null) {
                for(LinkedTreeMap<String,Object> obj_form:forms) {
                    final ifmReacter_Form form = new ifmReacter_Form();
                    form.submiter = acterForKey((String)obj_form.get("submit"));
                    form.checkers = generateActersByKeys((List<String>)obj_form.get("checkers"));
                    form.readers = generateActersByKeys((List<String>)obj_form.get("readers"));
                    this.forms.put((String)obj_form.get("id"),form);
                }
            }

            List<LinkedTreeMap<String,Object>> outers = (List<LinkedTreeMap<String,Object>>)obj.get("outers");
            if(outers!=null) {
                for(LinkedTreeMap<String,Object> obj_outer:outers) {
                    final ifmReacter_outer outer = new ifmReacter_outer();
                    outer.writers = generateActersByKeys((List<String>)obj_outer.get("writers"));
                    this.outers.put((String)obj_outer.get("id"),outer);
                }
            }

            //加载form
            HexinUtils.forEachHashMap(this.forms, new HexinUtils.HashMapForeachCallBack() {
                // Loading happens after every form is stored. load attaches change listeners to
                // the checkers and a submit listener to the submitter.
                @Override
                public void each(Object key, Object value) {
                    ifmReacter_Form subform = (ifmReacter_Form)value;
                    subform.load();
                }
            });

        }

    }

    /**
     * Accepts a Gson LinkedTreeMap, which is converted to a HashMap, or an object that must
     * already be a HashMap, and gives the same map to every outer.
     */
    @Override
    public void injectData(Object dat) {
        super.injectData(dat);

        final HashMap<String,Object> map;
        if(dat instanceof LinkedTreeMap) {
            map = HexinUtils.changeLinkToHashMap((LinkedTreeMap)dat);
        } else {
            map = (HashMap<String,Object>)dat;
        }

        HexinUtils.forEachHashMap(outers, new HexinUtils.HashMapForeachCallBack() {
            @Override
            public void each(Object key, Object value) {
                ifmReacter_outer outer = (ifmReacter_outer)value;
                outer.writeActers(map);
            }
        });
    }

    /**
     * Each hook requires the page to be a LuaPage. It passes the acter, its id, its current widget
     * (possibly null) and the shared result, so the Lua side can change result fields.
     */
    @Override
    public void write(ifmActer actor, ifmActerResult result, Object val) {
        LuaPage refObj = (LuaPage)page.get();
        refObj.execLuaFunc("ifmActer_write",actor,actor.idt,actor.obj.get(),val,result);
    }

    public void read(ifmActer actor, ifmActerResult result) {
        LuaPage refObj = (LuaPage)page.get();
        refObj.execLuaFunc("ifmActer_read",actor,actor.idt,actor.obj.get(),result);
    }

    /**
     * Calls actor.read() first, which itself runs the read hook, so a check also triggers
     * ifmActer_read and passes along the value it produced.
     */
    public void check(ifmActer actor, ifmActerResult result) {
        LuaPage refObj = (LuaPage)page.get();
        refObj.execLuaFunc("ifmActer_check",actor,actor.idt,actor.obj.get(),actor.read(),result);
    }

    @Override
    public void listen(ifmActer actor, ifmActerResult result) {
        LuaPage refObj = (LuaPage)page.get();
        refObj.execLuaFunc("ifmActer_listen",actor,actor.idt,actor.obj.get(),result);
    }

}
