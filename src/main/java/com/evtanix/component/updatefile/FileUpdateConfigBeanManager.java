/*
 * Reads a JSON array from the app assets at fileupdate/fileupdateconfig.json and turns it into a
 * list of FileUpdateConfigBean entries. Each entry is either a plain file or a group whose
 * children come from a "grouplist" array. init stores the AssetManager and parses at once. The
 * lookup methods then scan the parsed list by file name and fall back to defaults when nothing was
 * parsed or no name matches. All callers share the instance from getInstance, so they see the list
 * from the latest init or parseJsonFile call.
 */
package com.evtanix.component.updatefile;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUpdateConfigBeanManager{

    private final String TAG = "FileUpdate";
    private final boolean DEBUG = true;
    private final String FILE_UPDATE_CONFIG_NAME = "fileupdate/fileupdateconfig.json";
    /**
     * Entries whose fileName is missing or equal to this default are skipped, both at top level
     * and inside a grouplist.
     */
    private final String DEFAULT_FILE_NAME = "";
    private final boolean DEFAULT_IS_MUST_NEW = false;
    private final int DEFAULT_FILE_STRATEGY = 1;

    
    /**
     * Stays null until parsing runs with a non-null AssetManager; every lookup treats null as "no
     * configuration" and returns its default.
     */
    private List<FileUpdateConfigBean> configBeans;
    private static FileUpdateConfigBeanManager fileUpdateConfigBeanManager;
    private AssetManager assetManager;

    private FileUpdateConfigBeanManager(){
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static FileUpdateConfigBeanManager getInstance(){
        if(fileUpdateConfigBeanManager==null){
            synchronized (FileUpdateConfigBeanManager.class){
                fileUpdateConfigBeanManager=new FileUpdateConfigBeanManager();
            }
        }
        return fileUpdateConfigBeanManager;
    }


    /**
     * Must run before any lookup; calling it again re-reads the asset and replaces the whole list.
     */
    public void init(AssetManager assetManager){
        this.assetManager=assetManager;
        parseJsonFile();
    }

    /**
     * 解析配置文件
     */
    public void parseJsonFile(){
        if(assetManager!=null){
            // The list is replaced before the asset is read, so a read or parse failure leaves an
            // empty or partial list rather than the previous one.
            configBeans=new ArrayList<>();
            String jsonStr=getStringFromAsserts(assetManager);
            if(jsonStr!=null){
                try {
                    // A malformed element throws out of the loop; beans added before it stay in
                    // the list and later ones are lost.
                    JSONArray array=new JSONArray(jsonStr);
                    for(int i=0;i<array.length();i++){
                        JSONObject object=array.getJSONObject(i);
                        String fileName=object.optString("fileName",DEFAULT_FILE_NAME);
                        if(!fileName.equals(DEFAULT_FILE_NAME)){
                            FileUpdateConfigBean bean=null;
                            // The presence of the key alone makes an entry a group; for the group
                            // itself only fileName, isMustNew and dir are read.
                            if(object.has("grouplist")){
                                //有子集
                                bean=new FileUpdateConfigBean();
                                bean.setFileName(fileName);

                                boolean isMustNew=object.optBoolean("isMustNew",DEFAULT_IS_MUST_NEW);
                                bean.setMustNew(isMustNew);
                                String dirNew=object.optString("dir","");
                                bean.setDir(dirNew);
                                bean.setGroup(true);
                                JSONArray groupArray=object.optJSONArray("grouplist");
                                for(int j=0;j<groupArray.length();j++){
                                    JSONObject groupObject=groupArray.getJSONObject(j);
                                    String fileNameChild=groupObject.optString("fileName",DEFAULT_FILE_NAME);
                                    // Each named child becomes its own bean with per-key defaults;
                                    // duplicate child names are all kept.
                                    if(!fileNameChild.equals(DEFAULT_FILE_NAME)){
                                        String path=groupObject.optString("path","");
                                        String dir=groupObject.optString("dir","");
                                        String md5str=groupObject.optString("md5","");
                                        boolean isMust=groupObject.optBoolean("isMustNew",DEFAULT_IS_MUST_NEW);
                                        int findStrategy=groupObject.optInt("findStrategy",DEFAULT_FILE_STRATEGY);
                                        FileUpdateConfigBean beanChild=new FileUpdateConfigBean(fileNameChild,path,dir,md5str,isMust,findStrategy);
                                        bean.getBeanGroupList().add(beanChild);
                                    }
                                }
                            }else{
                                // Missing keys take defaults, e.g. {"fileName":"a.json"} yields
                                // path "", dir "", md5 "", isMustNew false and findStrategy 1.
                                String path=object.optString("path","");
                                String dir=object.optString("dir","");
                                String md5str=object.optString("md5","");
                                boolean isMustNew=object.optBoolean("isMustNew",DEFAULT_IS_MUST_NEW);
                                int findStrategy=object.optInt("findStrategy",DEFAULT_FILE_STRATEGY);
                                bean =new FileUpdateConfigBean(fileName,path,dir,md5str,isMustNew,findStrategy);
                            }
                            configBeans.add(bean);
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @return true 为必须用最新的
     */
    public boolean getIsMustUseNew(String fileName){
        if(configBeans==null){
            return false;
        }
        for(int i=0;i<configBeans.size();i++){
            if(configBeans.get(i).getFileName().equals(fileName)){
                return configBeans.get(i).isMustNew();
            }
        }
        return false;
    }

    /**
     * Same first-match scan as getIsMustUseNew, returning 1 when there is no list or no match.
     */
    public int getFileStrategy(String fileName){
        if(configBeans==null){
            return DEFAULT_FILE_STRATEGY;
        }
        for(int i=0;i<configBeans.size();i++){
            if(configBeans.get(i).getFileName().equals(fileName)){
                return configBeans.get(i).getFindStrategy();
            }
        }
        return DEFAULT_FILE_STRATEGY;
    }

    /**
     * 获取配置表中的数据
     */
    public FileUpdateConfigBean getFileConfigBean(String fileName){
        if(configBeans==null){
            return null;
        }
        for(int i=0;i<configBeans.size();i++){
            if(configBeans.get(i).getFileName().equals(fileName)){
                return configBeans.get(i);
            }
        }
        return null;
    }

    /**
     * Looks up the entry by name and logs the reason when the name is null, has no entry, or is
     * marked must-use-new.
     */
    public InputStream getFileInputStreamFromLocal(String fileName){
        if(fileName==null){
            showLog("fileName is null");
            return null;
        }
        FileUpdateConfigBean fileUpdateConfigBean=getFileConfigBean(fileName);
        if(fileUpdateConfigBean==null){
            showLog("fileUpdateConfigBean is null");
            return null;
        }
        //如果是必须用最新的
        if(fileUpdateConfigBean.isMustNew()){
            showLog(fileName + " is must use new");
            return null;
        }
        return null;
    }


    /**
     * Reads the whole config asset into a String; any exception gives null, and the stream is
     * closed in finally on every path.
     */
    private String getStringFromAsserts(AssetManager assetManager){
        if(assetManager==null){
            return null;
        }
        InputStream inputstream=null;
        String str=null;
        try {
            inputstream=assetManager.open(FILE_UPDATE_CONFIG_NAME);
            str=FileUtil.parserFile(inputstream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(inputstream!=null){
                try {
                    inputstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return str;
    }

    public List<FileUpdateConfigBean> getConfigBeans() {
        return configBeans;
    }

    /**
     * DEBUG is a constant true, so every message is written at info level.
     */
    private void showLog(String msg){
        if(DEBUG){
            Log.i(TAG,msg);
        }
    }
}
