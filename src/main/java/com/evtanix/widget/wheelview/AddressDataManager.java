/*
 * Loads a province, city and area hierarchy from the file area.json and serves it as lookup
 * tables. The constructor calls initConfig, which asks FileUpdateCtrl for the file with a
 * listener. When that listener receives a stream, the JSON is read into plain Gson lists, maps and
 * numbers, and parseAddressObj walks all three levels. Names fill listProvince, mapCity (keyed by
 * province) and mapArea (keyed by "province-city"), while every node's namePath and id fill two
 * mirror maps. The getters only read these tables and return null, 0 or an empty string when a key
 * is absent, including before anything has been parsed.
 */
package com.evtanix.widget.wheelview;

import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.common.HexinUtils;
import com.evtanix.component.updatefile.FileUpdateCtrl;
import com.evtanix.component.updatefile.OnFileLoadSucceedListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddressDataManager {
    /**
     * Shared instance, created lazily by getInstance.
     */
    private static AddressDataManager addressDataManager;

    /**
     * Set as soon as a non-null stream reaches the listener, so a later initConfig call does not
     * request the file again; it is set before parsing, so a parse that throws still counts as
     * loaded.
     */
    private boolean bInit = false;

    /**
     * Province names in file order; every parse appends, so parsing twice would list each province
     * twice.
     */
    private ArrayList<String> listProvince = new ArrayList<>();
    /**
     * Province name to its list of city names; LinkedTreeMap keeps insertion order, so cities come
     * back in file order.
     */
    private Map<String,ArrayList> mapCity = new LinkedTreeMap<>();
    /**
     * The key is the province and city joined by a hyphen, e.g. "A-B"; the value is that city's
     * area names.
     */
    private Map<String,ArrayList> mapArea = new LinkedTreeMap<>();

    /**
     * namePath of every node at any level mapped to its id; a repeated namePath keeps the last id
     * seen.
     */
    private Map<String,Integer> mapNamepathToId = new LinkedTreeMap<>();
    private Map<Integer,String> mapIdToNamepath = new LinkedTreeMap<>();

    /**
     * Construction starts the file request at once, so lookups made before the listener has run
     * see empty tables.
     */
    public AddressDataManager(){
        initConfig();
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static AddressDataManager getInstance(){
        if(addressDataManager == null){
            synchronized (AddressDataManager.class) {
                if (addressDataManager == null)
                    addressDataManager = new AddressDataManager();
            }
        }
        return addressDataManager;
    }

    public void initConfig(){
        if(!bInit) {
            LoadConfigs();
        }
    }

    /**
     * Nothing is parsed when the listener is handed a null stream, and bInit then stays false.
     */
    public void LoadConfigs(){
        FileUpdateCtrl.getInstance().getFile("area.json", new OnFileLoadSucceedListener() {
            @Override
            public void onFileLoadSucceed(InputStream stream) {
                if(stream!=null){
                    bInit = true;
                    try {
                        String strFile = HexinUtils.parserFile(stream);

                        // Parsing into Object makes Gson build lists for JSON arrays, maps for
                        // objects and Double for every number, which parseAddressObj relies on for
                        // its casts.
                        Object obj = HexinUtils.getGson().fromJson(strFile , Object.class);
                        parseAddressObj(obj);
                    }catch (Exception e){
                        e.printStackTrace();
                    }finally {
                        if(stream!=null){
                            try {
                                stream.close();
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
     * Expects the root to be an array of province objects with areaName, namePath, a numeric id
     * and an optional children array of cities shaped the same way, whose own children are areas.
     * A root that is not a list is ignored.
     */
    private void parseAddressObj(Object obj){
        if(obj!=null && obj instanceof List){
            List<Object> listAll = (List) obj;
            ArrayList<String> listDataC;
            ArrayList<String> listDataA;

            int count = listAll.size();
            for(int i=0;i< count;i++){
                Object node = listAll.get(i);
                // Non-object entries at the top level are skipped instead of failing the whole
                // parse.
                if(node==null || !(node instanceof Map)){
                    continue;
                }
                Map<String,Object> mapNode = (Map) node;
                if(mapNode==null){
                    continue;
                }

                //province
                String province = (String) mapNode.get("areaName");
                String namePathP = (String) mapNode.get("namePath");
                // Ids arrive as Double, so 110000.0 becomes 110000; a missing id throws here, and
                // the listener's catch then ends the rest of the parse.
                int proId = ((Double) mapNode.get("id")).intValue();

                mapNamepathToId.put(namePathP,proId);
                mapIdToNamepath.put(proId,namePathP);

                listProvince.add(province);

                //city
                if(mapNode.containsKey("children")) {
                    // The new list is registered before it is filled, so the map entry holds every
                    // city added below.
                    listDataC = new ArrayList<>();
                    mapCity.put(province, listDataC);

                    List<Object> listChildren = (List) mapNode.get("children");
                    int countC = listChildren.size();
                    Map<String, Object> mapNodeC;
                    for(int k=0;k<countC;k++){
                        Object nodeC = listChildren.get(k);
                        // City entries are cast without an instanceof check, so a non-object child
                        // throws ClassCastException and ends the parse; only null children are
                        // skipped.
                        mapNodeC = (Map) nodeC;
                        if(mapNodeC==null){
                            continue;
                        }

                        String city = (String) mapNodeC.get("areaName");

                        String namePathC = (String) mapNodeC.get("namePath");
                        int cityId = ((Double) mapNodeC.get("id")).intValue();

                        mapNamepathToId.put(namePathC,cityId);
                        mapIdToNamepath.put(cityId,namePathC);

                        listDataC.add(city);

                        //area
                        if(mapNodeC.containsKey("children")) {
                            listDataA = new ArrayList<>();
                            // This hyphen-joined key is the exact string getListArea expects, e.g.
                            // province "A" and city "B" give "A-B".
                            mapArea.put(province + "-" + city, listDataA);

                            List<Object> listChildrenA = (List) mapNodeC.get("children");
                            int countA = listChildrenA.size();
                            Map<String, Object> mapNodeA;
                            for (int m = 0; m < countA; m++) {
                                Object nodeA = listChildrenA.get(m);
                                mapNodeA = (Map) nodeA;
                                if (mapNodeA == null) {
                                    continue;
                                }

                                String area = (String) mapNodeA.get("areaName");

                                String namePathA = (String) mapNodeA.get("namePath");
                                int areaId = ((Double) mapNodeA.get("id")).intValue();

                                mapNamepathToId.put(namePathA,areaId);
                                mapIdToNamepath.put(areaId,namePathA);

                                listDataA.add(area);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes the manager's data.
     */
    public ArrayList<String> getListProvince(){
        return listProvince;
    }

    /**
     * Returns null for an unknown province or before loading; otherwise returns the stored list,
     * not a copy.
     */
    public ArrayList<String> getListCity(String strProvince){
        ArrayList<String> listRet = null;

        if(mapCity!=null && mapCity.size() > 0){
            if(mapCity.containsKey(strProvince)){
                listRet = mapCity.get(strProvince);
            }
        }

        return listRet;
    }

    public ArrayList<String> getListArea(String strProvinceCity){
        ArrayList<String> listRet = null;

        if(mapArea!=null && mapArea.size() > 0){
            if(mapArea.containsKey(strProvinceCity)){
                listRet = mapArea.get(strProvinceCity);
            }
        }

        return listRet;
    }

    /**
     * Returns 0 when the namePath is absent, so a miss cannot be told apart from a real id of 0.
     */
    public int getIdForNamepath(String strNamePath){
        int nRet = 0;

        if(mapNamepathToId!=null && mapNamepathToId.size() > 0){
            if(mapNamepathToId.containsKey(strNamePath)){
                nRet = mapNamepathToId.get(strNamePath);
            }
        }

        return nRet;
    }

    /**
     * Returns an empty string for an unknown id or before loading.
     */
    public String getNamepathForId(int nId){
        String strRet = "";

        if(mapIdToNamepath!=null && mapIdToNamepath.size() > 0){
            if(mapIdToNamepath.containsKey(nId)){
                strRet = mapIdToNamepath.get(nId);
            }
        }

        return strRet;
    }
}
