/*
 * Loads provinces and their cities from the file newArea.json, keeping each city as a CityContent
 * that holds a name and a code. The constructor calls initConfig, which requests the file from
 * FileUpdateCtrl. When the listener gets a stream, Gson turns the JSON into plain lists, maps and
 * Doubles, and parseAddressObj walks two levels. Provinces fill listProvince and the two id maps;
 * cities fill mapCity, keyed by province name. The getters return null, 0 or an empty string for
 * absent keys.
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

public class AddressDataManagerEx {
    private static AddressDataManagerEx addressDataManagerex;

    /**
     * Set when a non-null stream arrives and before parsing, so a failed parse still stops
     * initConfig from requesting the file again.
     */
    private boolean bInit = false;

    private ArrayList<String> listProvince = new ArrayList<>();
    /**
     * The raw ArrayList value type lets this map hold the CityContent lists that getListCity
     * returns.
     */
    private Map<String,ArrayList> mapCity = new LinkedTreeMap<>();
    private Map<String,ArrayList> mapArea = new LinkedTreeMap<>();

    /**
     * Holds province namePaths only, since the city level here records no namePath or id.
     */
    private Map<String,Integer> mapNamepathToId = new LinkedTreeMap<>();
    private Map<Integer,String> mapIdToNamepath = new LinkedTreeMap<>();

    public AddressDataManagerEx(){
        initConfig();
    }

    /**
     * Double-checked locking: the outer test avoids the lock once the instance exists, and the
     * inner test keeps two racing threads from each creating one.
     */
    public static AddressDataManagerEx getInstance(){
        if(addressDataManagerex == null){
            synchronized (AddressDataManagerEx.class) {
                if (addressDataManagerex == null)
                    addressDataManagerex = new AddressDataManagerEx();
            }
        }
        return addressDataManagerex;
    }

    public void initConfig(){
        if(!bInit) {
            LoadConfigs();
        }
    }

    public void LoadConfigs(){
        // Parsing happens only inside the listener and only for a non-null stream.
        FileUpdateCtrl.getInstance().getFile("newArea.json", new OnFileLoadSucceedListener() {
            @Override
            public void onFileLoadSucceed(InputStream stream) {
                if(stream!=null){
                    bInit = true;
                    try {
                        String strFile = HexinUtils.parserFile(stream);

                        // Reading into Object makes Gson produce lists, maps and Double numbers,
                        // which the casts in parseAddressObj depend on.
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
     * Expects a root array of provinces with areaName, namePath, a numeric id and an optional
     * children array of cities carrying areaName and an optional baiDuId; levels below the cities
     * are not read.
     */
    private void parseAddressObj(Object obj){
        if(obj!=null && obj instanceof List){
            List<Object> listAll = (List) obj;
            ArrayList<CityContent> listDataC;

            int count = listAll.size();
            for(int i=0;i< count;i++){
                Object node = listAll.get(i);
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
                // Ids arrive as Double and are truncated to int; a missing id throws, and the
                // listener's catch ends the parse.
                int proId = ((Double) mapNode.get("id")).intValue();

                mapNamepathToId.put(namePathP,proId);
                mapIdToNamepath.put(proId,namePathP);

                listProvince.add(province);

                //city
                if(mapNode.containsKey("children")) {
                    listDataC = new ArrayList<>();
                    // Registered before filling, so the map entry sees every city appended below.
                    mapCity.put(province, listDataC);

                    List<Object> listChildren = (List) mapNode.get("children");
                    int countC = listChildren.size();
                    Map<String, Object> mapNodeC;
                    for(int k=0;k<countC;k++){
                        Object nodeC = listChildren.get(k);
                        // City entries are cast without a type check, so a non-object child throws
                        // and ends the parse; only null children are skipped.
                        mapNodeC = (Map) nodeC;
                        if(mapNodeC==null){
                            continue;
                        }

                        CityContent cityContent = new CityContent();
                        cityContent.setCityName((String)mapNodeC.get("areaName"));

                        // baiDuId arrives as a Double, and Math.round turns 101010100.0 into
                        // 101010100L, so String.valueOf gives "101010100" with no ".0"; cities
                        // without the key get an empty code.
                        if(mapNodeC.containsKey("baiDuId")){
                            Double db = (Double)mapNodeC.get("baiDuId");
                            long la = Math.round(db);
                            cityContent.setCityCode(String.valueOf(la));
                        }else {
                            cityContent.setCityCode("");
                        }

                        listDataC.add(cityContent);
                    }
                }
            }
        }
    }

    public ArrayList<String> getListProvince(){
        return listProvince;
    }

    /**
     * Returns null for an unknown province or before loading; otherwise returns the stored list.
     */
    public ArrayList<CityContent> getListCity(String strProvince){
        ArrayList<CityContent> listRet = null;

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
     * Returns 0 for an absent namePath, which looks the same as a real id of 0.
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
