/*
 * Coordinates an update pass for locally cached files. initData builds one FileConfig per bean
 * from FileUpdateConfigBeanManager: a FileGroupConfig for groups, a FileZipConfig for names ending
 * in .zip, a plain FileConfig otherwise. startUpdateFiles then posts an HTTP request for the
 * server's file list on the main looper. NotifyHttpFinish copies the reply's url, md5 and time
 * fields into the matching configs, runs each config's execTask once on HexinThreadPool, and tells
 * list-download listeners whether a reply arrived. The getFile and cache methods search
 * allTaskList by name, so they find nothing until initData has filled it.
 */
package com.evtanix.component.updatefile;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.util.Log;

import com.example.mytest.R;
import com.evtanix.android.util.EQConstants;
import com.evtanix.common.HexinThreadPool;
import com.evtanix.common.MiddlewareProxyInFramework;
import com.evtanix.http.EQHttpManager;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class FileUpdateCtrl implements EQHttpManager.IHttpNofity, Runnable {
	
	/**
	 * Set once a non-null reply has been handed to parseData; nothing here resets it.
	 */
	public boolean isHttpComplete  = false;
	private static FileUpdateCtrl fileUpdateCtrl;
	private Context context;
	public static final String TAG = "fileupdate";
	public static final String FILEUPDATE_FOLDER = "fileupdate_cache";
	public static final String FILEUPDATE_ASSERTS_FOLDER = "fileupdate";
	public static final int FILE_LIST_DOWNLOAD_SUCCEEL = 3;

	public static final boolean DEBUG = true;

	//http
	private int httpIndex;
	private String urlString;
	private AssetManager assetManager;
	private String realDirPath;
	/**
	 * Rebuilt from scratch by initData; parseData may also append new children to group entries
	 * already in it.
	 */
	private List<FileConfig> allTaskList = new ArrayList<FileConfig>();
	private Handler handler;
	private Thread taskThread;
	/**
	 * Set by execTaskQueue and cleared by run after one pass over allTaskList.
	 */
	private boolean threadFlag;
	private List<OnFileUpdateListDownloadListener> fileLoadSucceedListeners = new ArrayList<OnFileUpdateListDownloadListener>();



	private FileUpdateCtrl() {

	}
	public static final int FILE_DOWNLOAD_COMPLETE = 1;
	public static final int FILE_DOWNLOAD_ERROR = 2;


	/**
	 * Once set, later calls to startFileUpdate return at once; nothing here clears it.
	 */
	public boolean bInit = false;
	/**
	 * 在子线程中开始请求
	 * @param context
	 */
	public void startFileUpdate(final  Context context){
		if(bInit){
			return;
		}else{
			bInit = true;
			// initData runs before startUpdateFiles on the same worker thread, so allTaskList is
			// built before the request is posted and its reply parsed.
			Thread thread = new Thread(new Runnable() {
				public void run() {
					FileUpdateCtrl.getInstance().initData(context);
					FileUpdateCtrl.getInstance().startUpdateFiles(context);
				}
			});
			thread.start();

		}
	}

	/**
	 * 向服务器发送http请求
	 * @param context
	 */
	public void startUpdateFiles(final Context context){
		// The request is issued from the main thread through this Handler, so the passed context
		// must still be usable when the posted task runs.
		handler = new Handler(context.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				// Cancels the previous request so only the latest index is tracked;
				// NotifyHttpFinish ignores replies carrying any other index.
				EQHttpManager.stopRequest(httpIndex);
				urlString = context.getString(R.string.update_timelist_url);
				urlString = MiddlewareProxyInFramework.getHTTPUrl(urlString);

				StringEntity se;
				try {
					String json = getRequestStr();
					se = new StringEntity(json,"utf-8");
					// Passing this object as the notifier routes the reply to NotifyHttpFinish; if
					// the body cannot be encoded, no request is sent and httpIndex keeps its old
					// value.
					httpIndex = EQHttpManager.requestAsync(urlString, null, se, "8000", null, FileUpdateCtrl.this);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		});
	}

	//请求的参数
	private String getRequestStr(){
		StringBuilder builder = new StringBuilder();
		String orgId = EQConstants.ORG_ID;
		// The orgId value is appended without quotes, so an ORG_ID of 123 gives {"orgId":123}.
		builder.append("{").append("\"orgId\":").append(orgId).append("}");

		return builder.toString();
	}

	/**
	 * 解析从服务器端接收到的数据
	 * @param sourceData
	 */
	public void parseData(String sourceData){
		try
		{
			JSONObject jsObject = new JSONObject(sourceData);
			String error = jsObject.optString("error");
			// The body is read only when the "error" field is not "0"; with "0" the reply changes
			// nothing.
			if (error.equals("0")){

			}else
			{
				JSONObject jsonBody = jsObject.optJSONObject("datas");
				if (jsonBody != null)
				{
					JSONArray array = jsonBody.optJSONArray("body");
					for(int i = 0; i < array.length(); i++){
						JSONObject oj = array.getJSONObject(i);
						FileConfig config;
						// A value like "theme/img/a.png" gives group "theme" and file "a.png" with
						// middle segments dropped, while "a.png" alone gets the current time in
						// milliseconds as its group.
						String[] fileSplite = oj.optString("file","").split("/");
						String groupName = "";
						String fileName = "";
						if(fileSplite.length>=2){
							groupName = fileSplite[0];
							fileName = fileSplite[fileSplite.length-1];
						}else{
							groupName = System.currentTimeMillis()+"";
							fileName = fileSplite[0];
						}


						// Unlike the other fields this throws when "md5" is missing, which ends
						// the whole parse through the outer catch; entries updated before it keep
						// their new values.
						String md5New = oj.getString("md5");
						String name = "";
						String url = "";
						int size = 0;
						String atime = "";
						String mtime = "";
						String ctime = "";
						String group = "";
						try{
							name = oj.optString("name","");
							url = oj.optString("url","");
							// The URL is cut at the first "&hxtheme" and then passed to
							// String.format, so a placeholder such as "?v=%s" receives the version
							// from MiddlewareProxyInFramework.
							url = url.split("&hxtheme")[0];
							url = String.format(url, MiddlewareProxyInFramework.getVersion());
							atime = oj.optString("atime","");
							mtime = oj.optString("mtime","");
							ctime = oj.optString("ctime","");
							size = oj.optInt("size",0);
							if(oj.has("group")){
								group = oj.optString("group","");
							}
						}catch (Exception e){
							e.printStackTrace();
						}


						config = null;
						// First search: a top-level entry with this name, or a child with this
						// name inside any group; the first hit ends the search.
						for(int j = 0; j < allTaskList.size(); j++){
							FileConfig configTemp = allTaskList.get(j);
							if(configTemp.getFile().equals(fileName)){
								config = configTemp;
								break;
							}else if(configTemp instanceof FileGroupConfig){
								boolean isFind = false;
								int groupChildCount = ((FileGroupConfig) configTemp).getChildCount();
								FileConfig tempChild = null;
								if(groupChildCount>0){
									for(int index = 0; index < groupChildCount; index++){
										tempChild = (FileConfig) ((FileGroupConfig) configTemp).getChildFileConfig(index);
										if(tempChild.getFile().equals(fileName)){
											isFind = true;
											config = tempChild;
											break;
										}
									}
								}
								if(isFind){
									break;
								}

							}
						}
						//group 不为"" 且找不到
						if(config==null&&!group.equals("")){
							//匹配组
							for(int j = 0; j < allTaskList.size(); j++){
								FileConfig configTemp = allTaskList.get(j);
								if(configTemp instanceof FileGroupConfig){
									FileGroupConfig fileGroupConfig = (FileGroupConfig)configTemp;
									if(fileGroupConfig.getFile().equals(group)){
										FileConfig childConfig = new FileConfig();
										childConfig.setFile(fileName);
										childConfig.setMustUseNew(fileGroupConfig.getChildFileConfig(0).isMustUseNew());
										childConfig.setUseStrategyFindLocal(fileGroupConfig.getChildFileConfig(0).getUseStrategyFindLocal());
										childConfig.setAssetManager(assetManager);
										childConfig.setRealFilePath(fileGroupConfig.getChildFileConfig(0).getRealDirPath()+fileName);
										childConfig.setRealDirPath(fileGroupConfig.getChildFileConfig(0).getRealDirPath());
										childConfig.setCacheFilePath(fileGroupConfig.getChildFileConfig(0).getRealDirPath()+fileName+".cache");
										childConfig.setAssetsFilePath(FILEUPDATE_ASSERTS_FOLDER+File.separator+fileName);
										fileGroupConfig.addToList(childConfig);
										config = childConfig;
									}
								}
							}
						}

						// Server entries that match nothing and join no group are dropped.
						if(config!=null){
							config.setName(name);
							config.setUrl(url);
							config.setSize(size);
							config.setAtime(atime);
							config.setMtime(mtime);
							config.setCtime(ctime);
							config.setGroup(groupName);
							config.setMd5New(md5New);
						}
					}

				}
			}	
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Matches top-level names only; when nothing matches, the listener is never called.
	 */
	public void getFile(final String fileName,OnFileLoadSucceedListener onFileLoadSucceedListener){
		if(allTaskList!=null){
			for(int i=0;i<allTaskList.size();i++){
				String name=allTaskList.get(i).getFile();
				if(name!=null){
					if(name.equals(fileName)) {
						allTaskList.get(i).getFileAndSetListener(fileName, onFileLoadSucceedListener);
						return;
					}
					
				}
			}
		}
	}

	public void getFileGroup(final String groupName,OnFileGroupLoadSucceedListener onFileGroupLoadSucceedListener){
		if(allTaskList!=null){
			FileGroupConfig fileGroupConfig = null;
			for(int i = 0; i<allTaskList.size(); i++){
				if(allTaskList.get(i) instanceof FileGroupConfig && allTaskList.get(i).getFile()!=null && allTaskList.get(i).getFile().equals(groupName)){
					fileGroupConfig = (FileGroupConfig)allTaskList.get(i);
					fileGroupConfig.getFileGroupAndSetListener(onFileGroupLoadSucceedListener);
					return;
				}
			}
		}
	}

	/**
	 * Only FileZipConfig entries are considered; childName is passed on so the entry can resolve a
	 * file inside the archive.
	 */
	public void getFile(final String fileName, final String childName, OnFileLoadSucceedListener onFileLoadSucceedListener){
		if(allTaskList!=null){
			for(int i=0;i<allTaskList.size();i++) {
				allTaskList.get(i).getFile();
				if (allTaskList.get(i) instanceof FileZipConfig && allTaskList.get(i).getFile() != null && allTaskList.get(i).getFile().equals(fileName)) {
					allTaskList.get(i).getFileAndSetListener(childName, onFileLoadSucceedListener);
					return;
				}
			}
		}
	}


	/**
	 * Returns the strategy lookup of the first top-level entry with this name, or null when none
	 * matches.
	 */
	public InputStream getFileCache(final String fileName){
		InputStream inputStream=null;
		if(allTaskList!=null){
			for(int i=0;i<allTaskList.size();i++) {
				FileConfig fileConfig=allTaskList.get(i);
				if(fileConfig.getFile().equals(fileName)){
					inputStream=fileConfig.findCacheFileByStrategy();
					return inputStream;
				}
			}
		}
		return inputStream;
	}

	/**
	 * Returns null when no group has this name; otherwise one stream result per child, in child
	 * order.
	 */
	public List<InputStream> getFileGroupCache(final String groupName){
		List<InputStream> fileInputStreamList = null;
		if(allTaskList!=null){
			for(int i=0;i<allTaskList.size();i++) {
				FileConfig fileConfig=allTaskList.get(i);
				if(fileConfig instanceof FileGroupConfig){
					FileGroupConfig fileGroupConfig = (FileGroupConfig)fileConfig;
					if(fileGroupConfig.getFile().equals(groupName)){
						fileInputStreamList = new ArrayList<>();
						int childCount=fileGroupConfig.getChildCount();
						FileConfig fileConfigTemp;
						for(int j = 0; j < childCount; j++){
							fileConfigTemp = fileGroupConfig.getChildFileConfig(j);
							fileInputStreamList.add(fileConfigTemp.findCacheFileByStrategy());
						}
						return fileInputStreamList;
					}
				}
			}
		}
		return fileInputStreamList;
	}


	/**
	 * A null context leaves all earlier state untouched. Each call re-parses the asset config and
	 * rebuilds allTaskList, which drops fields that parseData copied from an earlier reply.
	 */
	public void initData(Context context){
		if(context==null){
			return;
		}
		this.context = context;
		this.assetManager = context.getAssets();
		this.realDirPath = context.getCacheDir() + File.separator + FILEUPDATE_FOLDER;
		FileUpdateConfigBeanManager.getInstance().init(assetManager);
		List<FileUpdateConfigBean> configBeans=FileUpdateConfigBeanManager.getInstance().getConfigBeans();
		allTaskList=new ArrayList<>();//每次初始化数据，清空整个list
		if(configBeans!=null){
			FileConfig fileConfig;
			for(int i=0;i<configBeans.size();i++){
				if(configBeans.get(i).isGroup()){
					//代表是文件夹,不支持组套组
					FileGroupConfig fileGroupConfig = new FileGroupConfig();
					fileGroupConfig.setFile(configBeans.get(i).getFileName());
					fileGroupConfig.setMustUseNew(configBeans.get(i).isMustNew());
					// Cache dir and dir are joined without a separator, so dir must supply its own
					// leading one, e.g. "/themes/".
					fileGroupConfig.setRealDirPath(context.getCacheDir() + configBeans.get(i).getDir());

					//组中小的文件
					FileConfig fileConfigChild;
					List<FileUpdateConfigBean> fileUpdateConfigBeans = configBeans.get(i).getBeanGroupList();
					int size = 0;
					if(fileUpdateConfigBeans!=null && (size = fileUpdateConfigBeans.size())>0){
						for(int j = 0; j<size; j++){
							fileConfigChild = new FileConfig();
							fileConfigChild.setFile(fileUpdateConfigBeans.get(j).getFileName());
							fileConfigChild.setMustUseNew(fileUpdateConfigBeans.get(j).isMustNew());
							fileConfigChild.setUseStrategyFindLocal(fileUpdateConfigBeans.get(j).getFindStrategy());

							fileConfigChild.setRealDirPath(realDirPath);
							fileConfigChild.setAssetManager(assetManager);
							// Children share the common cache folder as realDirPath, while
							// initPath gets cache dir plus each child's own path and dir.
							fileConfigChild.initPath(context.getCacheDir() + fileUpdateConfigBeans.get(j).getPath(),   context.getCacheDir() +fileUpdateConfigBeans.get(j).getDir(),fileUpdateConfigBeans.get(j).getPath());
							fileGroupConfig.addToList(fileConfigChild);
						}
					}

					fileConfig = fileGroupConfig;
				}else{
					//代表是普通文件
					if(configBeans.get(i).getFileName().endsWith(".zip")){
						fileConfig=new FileZipConfig();
					}else{
						fileConfig = new FileConfig();
					}

					fileConfig.setFile(configBeans.get(i).getFileName());

					fileConfig.setMustUseNew(configBeans.get(i).isMustNew());
					fileConfig.setUseStrategyFindLocal(configBeans.get(i).getFindStrategy());
					fileConfig.setRealDirPath(realDirPath);
					fileConfig.setAssetManager(assetManager);

					fileConfig.initPath(context.getCacheDir() + configBeans.get(i).getPath(),   context.getCacheDir() +configBeans.get(i).getDir(),configBeans.get(i).getPath());
				}
				allTaskList.add(fileConfig);
			}
		}
	}

	/**
	 * Each call schedules exactly one pass of run on the pool.
	 */
	public void execTaskQueue(){
		threadFlag = true;
		HexinThreadPool.getThreadPool().execute(this);

	}
	
	@Override
	public void NotifyHttpFinish(int nIndex, Object ret, int nStatusCode) {
		if(nIndex==httpIndex){
			boolean isSucceed = false;
			// Any non-null reply counts as success, because parseData catches its own parse
			// errors.
			if (ret != null){
				parseData((String)ret);
				isSucceed = true;

				isHttpComplete  = true;
				execTaskQueue();
			}else{
				if(DEBUG){
					showLog("文件更新列表下载失败");
				}
			}
			notifyFileUpdateListDownloadListeners(isSucceed);
		}
		
	}


	@Override
	public void run() {
		// The flag is cleared after the first pass, so each scheduled run calls execTask once per
		// entry, in list order, on the pool thread.
		while (threadFlag) {
			for (int i = 0; i < allTaskList.size(); i++) {
				allTaskList.get(i).execTask();
			}
			threadFlag = false;
		}
	}
	
	public void showLog(String msg){
		if(DEBUG ){
			Log.i(TAG, getClass().getSimpleName()+":"+msg);
		}
	}

	/**
	 * Null listeners are ignored; the same listener can be added more than once.
	 */
	private void registerOnFileUpdateListDownloadListener(OnFileUpdateListDownloadListener onFileUpdateListDownloadListener){
		synchronized (fileLoadSucceedListeners){
			if(onFileUpdateListDownloadListener!=null){
				fileLoadSucceedListeners.add(onFileUpdateListDownloadListener);
			}
		}
	}

	private void unregisterOnFileUpdateListDownloadListener(OnFileUpdateListDownloadListener onFileUpdateListDownloadListener){
		synchronized (fileLoadSucceedListeners){
			if(onFileUpdateListDownloadListener!=null&&fileLoadSucceedListeners.contains(onFileUpdateListDownloadListener)){
				fileLoadSucceedListeners.remove(onFileUpdateListDownloadListener);
			}
		}
	}

	/**
	 * Listeners run on the caller's thread while the list lock is held.
	 */
	private void notifyFileUpdateListDownloadListeners(boolean isFileUpdateListDownloadSucceed){
		synchronized (fileLoadSucceedListeners){
			for(int i=0;i<fileLoadSucceedListeners.size();i++){
				if(fileLoadSucceedListeners.get(i)!=null){
					fileLoadSucceedListeners.get(i).onFileUpdateListDownload(isFileUpdateListDownloadSucceed);
				}
			}
		}
	}


	/**
	 * The second null check inside the lock ensures that concurrent first calls create only one
	 * instance.
	 */
	public static FileUpdateCtrl getInstance(){
		if(fileUpdateCtrl==null){
			synchronized (FileUpdateCtrl.class){
				if(fileUpdateCtrl==null){
					fileUpdateCtrl=new FileUpdateCtrl();
				}
			}
		}
		return fileUpdateCtrl;
	}

	public  interface OnFileUpdateListDownloadListener{
		void onFileUpdateListDownload(boolean isFileUpdateListDownloadSucceed);
	}



}
