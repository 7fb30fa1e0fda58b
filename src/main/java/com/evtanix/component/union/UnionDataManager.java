/*
 * Lazily loads ten lookup tables, each from a JSON file fetched through FileUpdateCtrl, and serves
 * them as name lists and id-to-name maps. getConfig, getIdForName and getNameForId each check a
 * per-type flag and, on first use, call LoadConfigs. LoadConfigs picks the file name and registers
 * a listener that parses the stream into Gson's generic objects. The listener passes those objects
 * to parseFile, which appends each entry's name to that type's list and its id/name pair to that
 * type's map. All tables live in the one instance returned by getInstance, and lookups return an
 * empty string when nothing matches.
 */
package com.evtanix.component.union;

import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.common.HexinUtils;
import com.evtanix.component.updatefile.FileUpdateCtrl;
import com.evtanix.component.updatefile.OnFileLoadSucceedListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 联社配置表数据
 */

public class UnionDataManager {
    //单例
    private static UnionDataManager unionDataManager = null;

    //学历
    private List<String> listXl = new ArrayList<>();
    /**
     * Id-to-name map filled alongside listXl. LinkedTreeMap keeps insertion order, so iteration
     * follows the file's order, and a repeated id keeps its first position but takes its last
     * name.
     */
    private Map<String,String> mapXl = new LinkedTreeMap<>();
    /**
     * Set to true as soon as LoadConfigs returns, whether or not the file was delivered or parsed,
     * so later calls never request it again. The same list/map/flag pattern holds for each group
     * of fields below.
     */
    boolean isInitXl = false;
    //家庭关系
    private List<String> listJtgx = new ArrayList<>();
    private Map<String,String> mapJtgx = new LinkedTreeMap<>();
    boolean isInitJtgx = false;
    //单位性质
    private List<String> listDwxz = new ArrayList<>();
    private Map<String,String> mapDwxz = new LinkedTreeMap<>();
    boolean isInitDwxz = false;
    //职务
    private List<String> listGw = new ArrayList<>();
    private Map<String,String> mapGw = new LinkedTreeMap<>();
    boolean isInitGw = false;
    //居住类型
    private List<String> listJzlx = new ArrayList<>();
    private Map<String,String> mapJzlx = new LinkedTreeMap<>();
    boolean isInitJzlx = false;
    //工作时长
    private List<String> listGzsc = new ArrayList<>();
    private Map<String,String> mapGzsc = new LinkedTreeMap<>();
    boolean isInitGzsc = false;
    //月收入
    private List<String> listYsr = new ArrayList<>();
    private Map<String,String> mapYsr = new LinkedTreeMap<>();
    boolean isInitYsr = false;
    //婚姻状况(联系人使用)
    private List<String> listHyzk = new ArrayList<>();
    private Map<String,String> mapHyzk = new LinkedTreeMap<>();
    boolean isInitHyzk = false;
    //借款用途
    private List<String> listJkyt = new ArrayList<>();
    private Map<String,String> mapJkyt = new LinkedTreeMap<>();
    boolean isInitJkyt = false;
    //申请信用额度
    private List<String> listXygl = new ArrayList<>();
    private Map<String,String> mapXygl = new LinkedTreeMap<>();
    boolean isInitXygl = false;

    /**
     * Creates the shared instance on first call. The second null check inside the class lock stops
     * two threads that both passed the first check from each creating an instance.
     */
    public static UnionDataManager getInstance() {
        if (unionDataManager == null) {
            synchronized (UnionDataManager.class) {
                if (unionDataManager == null) {
                    unionDataManager = new UnionDataManager();
                }
            }
        }
        return unionDataManager;
    }


    /**
     * Returns the stored name list of the given type in file order, loading it first if its flag
     * is still false. The returned object is the field itself, so entries parseFile adds later
     * show up in it, and changes made by the caller alter the stored data. A null type returns
     * null.
     */
    public List getConfig(FileType type) {
        List list = null;
        if (type == FileType.FILE_XL) {
            if (!isInitXl) {
                LoadConfigs(FileType.FILE_XL);
                // The flag is set even when nothing was added, so an empty or failed load yields
                // the same empty list on every later call.
                isInitXl = true;
            }
            list = listXl;
        }else if (type == FileType.FILE_JTGX){
            if (!isInitJtgx) {
                LoadConfigs(FileType.FILE_JTGX);
                isInitJtgx = true;
            }
            list = listJtgx;
        }else if (type == FileType.FILE_DWXZ){
            if (!isInitDwxz) {
                LoadConfigs(FileType.FILE_DWXZ);
                isInitDwxz = true;
            }
            list = listDwxz;
        }else if (type == FileType.FILE_GW){
            if (!isInitGw) {
                LoadConfigs(FileType.FILE_GW);
                isInitGw = true;
            }
            list = listGw;
        }else if (type == FileType.FILE_JZLX){
            if (!isInitJzlx) {
                LoadConfigs(FileType.FILE_JZLX);
                isInitJzlx = true;
            }
            list = listJzlx;
        }else if (type == FileType.FILE_GZSC){
            if (!isInitGzsc) {
                LoadConfigs(FileType.FILE_GZSC);
                isInitGzsc = true;
            }
            list = listGzsc;
        }else if (type == FileType.FILE_YSR){
            if (!isInitYsr) {
                LoadConfigs(FileType.FILE_YSR);
                isInitYsr = true;
            }
            list = listYsr;
        }else if (type == FileType.FILE_HYZK){
            if (!isInitHyzk) {
                LoadConfigs(FileType.FILE_HYZK);
                isInitHyzk = true;
            }
            list = listHyzk;
        }else if (type == FileType.FILE_JKYT){
            if (!isInitJkyt) {
                LoadConfigs(FileType.FILE_JKYT);
                isInitJkyt = true;
            }
            list = listJkyt;
        }else if (type == FileType.FILE_XYGL){
            if (!isInitXygl) {
                LoadConfigs(FileType.FILE_XYGL);
                isInitXygl = true;
            }
            list = listXygl;
        }
        return list;
    }

    /**
     * Maps the type to its JSON file name and asks FileUpdateCtrl for that file. Parsing happens
     * only inside the listener, so the lists and maps fill only when onFileLoadSucceed is invoked.
     */
    private void LoadConfigs(final FileType type) {

       // This default remains only when the type matches none of the ten branches below, as with a
       // null type.
       String fileName = "area.json";
        if (type == FileType.FILE_XL) {
            fileName = "xl.json";
        }else if (type == FileType.FILE_JTGX){
            fileName = "jtgx.json";
        }else if (type == FileType.FILE_DWXZ){
            fileName = "dwxz.json";
        }else if (type == FileType.FILE_GW){
            fileName = "gw.json";
        }else if (type == FileType.FILE_JZLX){
            fileName = "jzlx.json";
        }else if (type == FileType.FILE_GZSC){
            fileName = "gzsc.json";
        }else if (type == FileType.FILE_YSR){
            fileName = "ysr.json";
        }else if (type == FileType.FILE_HYZK){
            fileName = "hyzk.json";
        }else if (type == FileType.FILE_JKYT){
            fileName = "jkyt.json";
        }else if (type == FileType.FILE_XYGL){
            fileName = "xygl.json";
        }
        FileUpdateCtrl.getInstance().getFile(fileName, new OnFileLoadSucceedListener() {
            @Override
            public void onFileLoadSucceed(InputStream inputStream) {
                // A null stream adds nothing, leaving the type's list and map empty while its flag
                // already reads as loaded.
                if (inputStream != null) {
                    try {
                        String jsonStr = HexinUtils.parserFile(inputStream);
                        // Deserializing to Object.class makes Gson return plain collections: a
                        // JSON array becomes a List, an object becomes a LinkedTreeMap, and every
                        // JSON number becomes a Double.
                        Object obj = HexinUtils.getGson().fromJson(jsonStr,Object.class);
                        parseFile(obj,type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads a JSON array of objects, each holding an id under "keyWorld" and a display name under
     * "valueDesc". Example: [{"keyWorld":"1","valueDesc":"A"},{"keyWorld":"1","valueDesc":"B"}]
     * gives list [A, B] and map {1=B}, so duplicate ids leave more list entries than map entries.
     */
    private void parseFile(Object obj,FileType type) {
        // A root that is not an array, such as a single JSON object, is ignored and adds nothing.
        if (obj!=null&&obj instanceof List) {
            List<Object> listAll = (List<Object>) obj;
            int count = listAll.size();
            for (int i  = 0;i<count;i++) {
                Object objChild =  listAll.get(i);
                // An element that is not an object, such as a bare string, throws
                // ClassCastException here. That ends the loop, and the exception reaches the catch
                // in LoadConfigs's listener.
                Map<String,Object> mapChild = (Map)objChild;
                if (mapChild!=null) {
                    // Both values must be JSON strings: a numeric id arrives as a Double and the
                    // cast throws. A missing field yields null.
                    String strId = (String) mapChild.get("keyWorld");
                    String name = (String) mapChild.get("valueDesc");
                    // Names are appended in file order, so an index into the list from getConfig
                    // follows entry order and is not the id. getIdForName turns a chosen name back
                    // into its id.
                    if (type == FileType.FILE_XL) {
                        listXl.add(name);
                        mapXl.put(strId,name);
                    }else if (type == FileType.FILE_JTGX){
                        listJtgx.add(name);
                        mapJtgx.put(strId,name);
                    }else if (type == FileType.FILE_DWXZ){
                        listDwxz.add(name);
                        mapDwxz.put(strId,name);
                    }else if (type == FileType.FILE_GW){
                        listGw.add(name);
                        mapGw.put(strId,name);
                    }else if (type == FileType.FILE_JZLX){
                        listJzlx.add(name);
                        mapJzlx.put(strId,name);
                    }else if (type == FileType.FILE_GZSC){
                        listGzsc.add(name);
                        mapGzsc.put(strId,name);
                    }else if (type == FileType.FILE_YSR){
                        listYsr.add(name);
                        mapYsr.put(strId,name);
                    }else if (type == FileType.FILE_HYZK){
                        listHyzk.add(name);
                        mapHyzk.put(strId,name);
                    }else if (type == FileType.FILE_JKYT){
                        listJkyt.add(name);
                        mapJkyt.put(strId,name);
                    }else if (type == FileType.FILE_XYGL){
                        listXygl.add(name);
                        mapXygl.put(strId,name);
                    }
                }
            }
        }
    }

    /**
     * Performs the same once-per-type load as getConfig but returns nothing. The lookups call it
     * so that a lookup made before any getConfig still triggers the load, and both paths share the
     * same flags.
     */
    private void initConfigs(FileType type) {
        if (type == FileType.FILE_XL) {
            if (!isInitXl) {
                LoadConfigs(FileType.FILE_XL);
                isInitXl = true;
            }
        }else if (type == FileType.FILE_JTGX){
            if (!isInitJtgx) {
                LoadConfigs(FileType.FILE_JTGX);
                isInitJtgx = true;
            }
        }else if (type == FileType.FILE_DWXZ){
            if (!isInitDwxz) {
                LoadConfigs(FileType.FILE_DWXZ);
                isInitDwxz = true;
            }
        }else if (type == FileType.FILE_GW){
            if (!isInitGw) {
                LoadConfigs(FileType.FILE_GW);
                isInitGw = true;
            }
        }else if (type == FileType.FILE_JZLX){
            if (!isInitJzlx) {
                LoadConfigs(FileType.FILE_JZLX);
                isInitJzlx = true;
            }
        }else if (type == FileType.FILE_GZSC){
            if (!isInitGzsc) {
                LoadConfigs(FileType.FILE_GZSC);
                isInitGzsc = true;
            }
        }else if (type == FileType.FILE_YSR){
            if (!isInitYsr) {
                LoadConfigs(FileType.FILE_YSR);
                isInitYsr = true;
            }
        }else if (type == FileType.FILE_HYZK){
            if (!isInitHyzk) {
                LoadConfigs(FileType.FILE_HYZK);
                isInitHyzk = true;
            }
        }else if (type == FileType.FILE_JKYT){
            if (!isInitJkyt) {
                LoadConfigs(FileType.FILE_JKYT);
                isInitJkyt = true;
            }
        }else if (type == FileType.FILE_XYGL){
            if (!isInitXygl) {
                LoadConfigs(FileType.FILE_XYGL);
                isInitXygl = true;
            }
        }
    }

    /**
     * Resolves the int as an enum ordinal, from 0 for FILE_XL through 9 for FILE_XYGL, so
     * reordering FileType changes which table an int selects. A value outside 0..9 throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getIdForName(String name,int type) {
        return  getIdForName(name,FileType.values()[type]);
    }

    /**
     * Reverse lookup from display name to id, done by scanning the type's map. Returns "" when the
     * table is empty, unfilled or lacks the name. If several ids share a name, the first in
     * insertion order wins: map {01=A, 02=B, 03=B} with name B gives 02.
     */
    public String getIdForName(String name,FileType type) {
        initConfigs(type);
        String id = "";
        Map<String,String> mapNamepathToId = null;
        if (type == FileType.FILE_XL) {
            mapNamepathToId = mapXl;
        }else if (type == FileType.FILE_JTGX){
            mapNamepathToId = mapJtgx;
        }else if (type == FileType.FILE_DWXZ){
            mapNamepathToId = mapDwxz;
        }else if (type == FileType.FILE_GW){
            mapNamepathToId = mapGw;
        }else if (type == FileType.FILE_JZLX){
            mapNamepathToId = mapJzlx;
        }else if (type == FileType.FILE_GZSC){
            mapNamepathToId = mapGzsc;
        }else if (type == FileType.FILE_YSR){
            mapNamepathToId = mapYsr;
        }else if (type == FileType.FILE_HYZK){
            mapNamepathToId = mapHyzk;
        }else if (type == FileType.FILE_JKYT){
            mapNamepathToId = mapJkyt;
        }else if (type == FileType.FILE_XYGL){
            mapNamepathToId = mapXygl;
        }
        // containsValue lets a miss return "" at once. When it passes, the loop below is certain
        // to find a key holding that name.
        if (mapNamepathToId!=null&&mapNamepathToId.size()>0&&mapNamepathToId.containsValue(name)) {
            Set<String> set = mapNamepathToId.keySet();
            Iterator<String> it = set.iterator();
            while (it.hasNext()){
                String key = it.next();
                String value = mapNamepathToId.get(key);
                if (value.equals(name)) {
                    id = key;
                    break;
                }
            }
        }
        return id;
    }

    /**
     * A null or empty id returns "" before the ordinal is resolved, so it neither loads a table
     * nor checks the int's range. Other ids use the same ordinal mapping as getIdForName.
     */
    public String getNameForId(String id,int type) {
        if (id!=null&&!id.isEmpty()) {
            return  getNameForId(id, FileType.values()[type]);
        }else {
            return "";
        }
    }

    /**
     * Direct lookup from id to display name, loading the table first. Returns "" when the id is
     * absent or the table is unfilled. Example: with map {01=A}, id "01" gives A but "1" gives "",
     * because keys must match as exact strings.
     */
    public String getNameForId(String id,FileType type) {
        initConfigs(type);
        String strRet = "";
        Map<String,String> mapIdToNamepath = null;
        if (type == FileType.FILE_XL) {
            mapIdToNamepath = mapXl;
        }else if (type == FileType.FILE_JTGX){
            mapIdToNamepath = mapJtgx;
        }else if (type == FileType.FILE_DWXZ){
            mapIdToNamepath = mapDwxz;
        }else if (type == FileType.FILE_GW){
            mapIdToNamepath = mapGw;
        }else if (type == FileType.FILE_JZLX){
            mapIdToNamepath = mapJzlx;
        }else if (type == FileType.FILE_GZSC){
            mapIdToNamepath = mapGzsc;
        }else if (type == FileType.FILE_YSR){
            mapIdToNamepath = mapYsr;
        }else if (type == FileType.FILE_HYZK){
            mapIdToNamepath = mapHyzk;
        }else if (type == FileType.FILE_JKYT){
            mapIdToNamepath = mapJkyt;
        }else if (type == FileType.FILE_XYGL){
            mapIdToNamepath = mapXygl;
        }
        if (mapIdToNamepath!=null&&mapIdToNamepath.size()>0&&mapIdToNamepath.containsKey(id)) {
               strRet = mapIdToNamepath.get(id);
        }
        return strRet;
    }
}
