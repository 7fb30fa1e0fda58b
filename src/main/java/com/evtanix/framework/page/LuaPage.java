/*
 * Runs a page whose behavior lives in a Lua script. initLua reads the script and loads it through
 * JavaCallC, keeping the returned CCallJava handle, which each later call into Lua passes along.
 * Lifecycle hooks, back presses, results, clicks and network or local-file data are forwarded to
 * named Lua functions, mostly through execLuaFunc. callBack and callBackStatic let the script
 * invoke Java methods and constructors by reflection, and objects the script keeps are held in
 * luaObjArray and addressed by index. HTTP calls are described by HQJsonNet entries from the page
 * model, and their in-flight requests are tracked per entry so that going to the background can
 * stop them.
 */
package com.evtanix.framework.page;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.android.event.param.EQParam;
import com.evtanix.common.HexinUtils;
import com.evtanix.common.MiddlewareProxy;
import com.evtanix.common.MiddlewareProxyInFramework;
import com.evtanix.component.updatefile.FileUpdateCtrl;
import com.evtanix.component.updatefile.OnFileLoadSucceedListener;
import com.evtanix.control.PublicInterface;
import com.evtanix.exception.handler.G;
import com.evtanix.framework.callback.LuaCallBack;
import com.evtanix.framework.handler.HttpDataReceiver;
import com.evtanix.framework.model.BaseDataModel;
import com.evtanix.framework.model.HQJsonNet;
import com.evtanix.framework.model.HQJsonTabModelEx;
import com.evtanix.framework.model.HQJsonView;
import com.evtanix.framework.model.HQLocalNet;
import com.evtanix.framework.model.HxViewModel;
import com.evtanix.framework.model.IModel;
import com.evtanix.framework.model.SimpleHttpDataModel;
import com.evtanix.framework.request.imp.HttpRequest;
import com.evtanix.framework.request.model.HttpRequestModel;
import com.evtanix.framework.util.LuaRes;
import com.evtanix.framework.util.ReflectJavaUtil;
import com.evtanix.framework.view.IViewItem;
import com.evtanix.ifmdevplat.ifmServerTableData;
import com.evtanix.luacallback.RunnableLua;
import com.evtanix.luacallback.luaProxy;
import com.evtanix.model.PageNode;
import com.evtanix.widget.toast.ToastManager;
import com.altedor.ccalljava.CCallJava;
import com.altedor.ccalljava.JavaCallC;
import com.altedor.ccalljava.LuaNewObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * javaCallC, cCallJava, mPageModel, mHandler, groups, isInited and version are not declared here
 * and are inherited.
 */
public class LuaPage extends BasePage{
	
	public LuaPage(ViewGroup mViewGroup,
			int nPageId,
			int nStackLevel,
			String sPageTitle,
			String str) {
		super(mViewGroup, nPageId, nStackLevel, sPageTitle, str);
	}

	private static final String TAG = "LuaPage";
	
	private String luaFilePath;
	
	/**
	 * When true, onInnerBack reports the back press as handled right after Lua's onInnerBack runs,
	 * skipping the base class's back handling.
	 */
	private boolean notAutoBack = false;
	public void setNotAutoBack(boolean notAutoBack) {
		this.notAutoBack = notAutoBack;
	}
	
	/**
	 * A version of "1" makes initViews call the Lua function onFinishInflate instead of initViews.
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	private LuaRes luaRes;
	
	/**
	 * Maps each HQJsonNet to its in-flight HttpRequest. It is created in init, set to null on
	 * background after stopping requests, and recreated on demand by requestLua.
	 */
	private HashMap<HQJsonNet,HttpRequest> requestHashMap;
	
	private CCallJava context = new CCallJava();
	/**
	 * Must be set before initLua runs, because the path is resolved under the "lua/" folder when
	 * the script is read.
	 */
	public void setLuaPath(String luaPathStr) {
		luaFilePath = luaPathStr;
	}
	public LuaRes getLuaRes() {
		return luaRes;
	}
	@Override
	public void initLua() {
		luaRes = new LuaRes(this.getContext());
		javaCallC = new JavaCallC();
		//// loadLua
		String file_lua = MiddlewareProxy.getCrossFileContent(getContext(), "lua"+"/"+luaFilePath);
		Object obj = javaCallC.loadLua(file_lua,getContext().getFilesDir().getAbsolutePath()+"/?.lua");
		if(null!=obj&&obj instanceof CCallJava){
			cCallJava = (CCallJava)obj;
			cCallJava.setControl(this);
		}
	}
	@Override
	protected void init(){
		super.init();
		requestHashMap = new HashMap<HQJsonNet,HttpRequest>();
		dispatchEvent(3);
		javaCallC.onPageInflaterFinish(cCallJava);
		
	}
	
	@Override
	protected void initGroupTypes(){
		super.initGroupTypes();
	}
	@Override
	public void onComponentContainerForeground() {
		boolean tmpIninted = isInited;
		super.onComponentContainerForeground();
		javaCallC.onforeground(cCallJava,!tmpIninted);
		printFileInfo();
    }
	
	@Override
	public void onComponentContainerBackground() {
		if(requestHashMap!=null){
			HexinUtils.forEachHashMap(requestHashMap,new HexinUtils.HashMapForeachCallBack(){
				@Override
				public void each(Object key, Object value) {
					HQJsonNet jsonNet = (HQJsonNet)key;
		            HttpRequestModel requestModel= jsonNet.getRequestModelHttp();
		            if(requestModel!=null&& !requestModel.getNotStop()){
		            	HttpRequest httpRequest = (HttpRequest)value;
		            	if(httpRequest!=null){
		           			httpRequest.stopRequest();
		            	}
		            }
				}});
			requestHashMap = null;
		}
		super.onComponentContainerBackground();
		
		javaCallC.onbackground(cCallJava);
	}
	@Override
	public void onRemove() {
		javaCallC.onRemove(cCallJava);
		super.onRemove();
	}
	@Override
	public boolean onInnerBack() {
		execLuaFunc("onInnerBack");
		return notAutoBack?true:super.onInnerBack();
	}
	@Override
	public void dispatchParam(EQParam param) {
		super.dispatchParam(param);
		execLuaFunc("dispatchParam",param);
	}
	@Override
	public void onResult(int requestCode, int resultCode, Intent data) {
		execLuaFunc("onResult",requestCode,resultCode,data);
	}
	@Override
	public void onResult(Object result) {
		if(result!=null) execLuaFunc("onPageResult",result);
	}
	@Override
	protected void onSetJsonNet(HQJsonNet jsonNet){
		execLuaFunc("onSetJsonNet",jsonNet);
	}
	@SuppressWarnings("unchecked")
	public void requestFilters(String httpID,HashMap<String, String> param, String runFunction,String luaCallBack){
		if(!TextUtils.isEmpty(httpID)){
			HashMap<String,HQJsonNet> map = getNetMap();
			if(map!=null && map.size()>0 && map.containsKey(httpID)){
				HQJsonNet jsonNet = map.get(httpID);
				List<String> requestFilters = jsonNet.getRequestFilters();
				if(requestFilters!=null&&requestFilters.size()>0){
					execLuaFunc("requestFiltersCallBack",requestFilters, httpID, param,runFunction,luaCallBack);
				}else{
					if(runFunction.equals("runWithId")){
						runWithId(httpID,param);
					}else if(runFunction.equals("runWithIdEx")){
						runWithIdNew(httpID,param,luaCallBack);
					}
				}
			}
		}
	}
	
	/**
	 * A null or empty param map silently skips the request. With content type "json" the entries
	 * become a JSON object sent as a UTF-8 body, so {a=1} is sent as {"a":"1"}. Any other type
	 * posts them as form parameters. The reply always goes to the default Lua callback updateUI.
	 */
	public void runWithId(String httpID,HashMap<String, String> param) {
		if(httpID!=null && param!=null && param.size()>0){
			HashMap<String,HQJsonNet> map = getNetMap();
			if(map!=null && map.size()>0 && map.containsKey(httpID)){
				HQJsonNet jsonNet = map.get(httpID);
				HttpRequestModel httpRequestModel = jsonNet.getRequestModelHttp();
				if(httpRequestModel.getContentType().equals("json")){
					// 要传json格式
					JSONObject jsonObject = new JSONObject();
					for (Map.Entry<String, String> entry:param.entrySet()) {
						try {
							// A failing put only logs, and the rest of the entries are still
							// added.
							jsonObject.put(entry.getKey(), entry.getValue());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					String paramStr = jsonObject.toString();
					try {
						Log.i("EQHttpManager", "requestParam =" + paramStr);
						StringEntity stringEntity = new StringEntity(paramStr, "utf-8");
						httpRequestModel.setRealHttpEntity(stringEntity);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}else{
					httpRequestModel.setPostParams(param);
				}
				jsonNet.setRequestModelHttp(httpRequestModel);
				requestLua(jsonNet,"");
			}
		}
	}
	
	/**
	 * Same as runWithId, except that the JSON body is built by Gson and the caller may name the
	 * Lua callback that receives the reply.
	 */
	public void runWithIdNew(String httpID,HashMap<String, String> param, String luaCallback) {
		if(httpID!=null && param!=null && param.size()>0){
			HashMap<String,HQJsonNet> map = getNetMap();
			if(map!=null && map.size()>0 && map.containsKey(httpID)){
				HQJsonNet jsonNet = map.get(httpID);
				HttpRequestModel httpRequestModel = jsonNet.getRequestModelHttp();
				if(httpRequestModel.getContentType().equals("json")){
					Gson gson = new Gson();
					String paramStr = gson.toJson(param);
					try {
						Log.i("EQHttpManager", "requestParam =" + paramStr);
						StringEntity stringEntity = new StringEntity(paramStr, "utf-8");
						httpRequestModel.setRealHttpEntity(stringEntity);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				else{
					httpRequestModel.setPostParams(param);
				}
				jsonNet.setRequestModelHttp(httpRequestModel);
				// Both a null and an empty callback become "", which requestLua turns into
				// "updateUI".
				if(luaCallback!=null && !TextUtils.isEmpty(luaCallback)){
					requestLua(jsonNet,luaCallback);
				}else{
					requestLua(jsonNet,"");
				}
			}
		}
	}
	
	/**
	 * The multipart entity replaces the request body whatever content type the net declares, and
	 * the reply goes to updateUI.
	 */
	public void runBmpWithId(String httpID,final MultipartEntity multipartEntity) {
		if(httpID!=null && multipartEntity!=null ){
			HashMap<String,HQJsonNet> map = getNetMap();
			if(map!=null && map.size()>0 && map.containsKey(httpID)){
				HQJsonNet jsonNet = map.get(httpID);
				HttpRequestModel httpRequestModel = jsonNet.getRequestModelHttp();
				httpRequestModel.getContentType();
				httpRequestModel.setRealHttpEntity(multipartEntity);
				jsonNet.setRequestModelHttp(httpRequestModel);
				requestLua(jsonNet,"updateUI");
			}
		}
	}
	
	public void requestLocalFile(String localId){
		// Looks up a local resource only when the page model is an HQJsonTabModelEx. Type "0" is
		// fetched asynchronously through FileUpdateCtrl; type "1" is an app asset opened
		// synchronously. Any other type, or an id with no match, does nothing.
		if(mPageModel!=null && (mPageModel instanceof HQJsonTabModelEx)){
			List<HQLocalNet> localist = ((HQJsonTabModelEx)mPageModel).getLocaList();
			HQLocalNet hqLocalNet = null;
			for(HQLocalNet localNet:localist){
				if(localNet.getId().equals(localId)){
					hqLocalNet = localNet;
					break;
				}
			}
			 
			if(hqLocalNet!=null){
				final String id = hqLocalNet.getId();
				String type = hqLocalNet.getType();
				final String accept = hqLocalNet.getAccept();
				String text = hqLocalNet.getText();
				if(type.equals("0")){  //file
					FileUpdateCtrl.getInstance().getFile(text, new OnFileLoadSucceedListener(){
						@Override
						public void onFileLoadSucceed(InputStream file) {
							// With accept "tree", the whole stream is read and parsed by Gson into
							// plain maps, lists, strings and doubles. Otherwise the open stream
							// itself goes to Lua, which then owns closing it.
							if(accept.equals("tree")){
								try {
									BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(file));
									StringBuilder stringBuilder = new StringBuilder();
									String strLine;
									// Lines are joined without separators, so the parsed text has
									// no line breaks.
									while ((strLine = bufferedReader.readLine()) != null) {
										stringBuilder.append(strLine);
									}
									file.close();
									String strContent = stringBuilder.toString();
									Object obj = HexinUtils.getGson().fromJson(strContent, Object.class);
									execLuaFunc("updateUI",id,1,obj);
								} catch (IOException e) {
									// A read failure reports status 0 with no data under the same
									// id.
									execLuaFunc("updateUI",id,0,null);
									e.printStackTrace();
								}
							}else{
								execLuaFunc("updateUI",id,1,file);
							}
						}});
				}else if(type.equals("1")){ //asset
					InputStream fileInputStream;
					try {
						fileInputStream = PublicInterface.GetGloablActivity().getApplicationContext()
						.getAssets().open(text);
						// Same "tree" handling as the file branch. On an IOException the asset
						// stream is not closed here.
						if(accept.equals("tree")){
							BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
							StringBuilder stringBuilder = new StringBuilder();
							String strLine;
							while ((strLine = bufferedReader.readLine()) != null) {
								stringBuilder.append(strLine);
							}
							fileInputStream.close();
							String strContent = stringBuilder.toString();
							Object obj = HexinUtils.getGson().fromJson(strContent, Object.class);
							execLuaFunc("updateUI",id,1,obj);
						}else{
						execLuaFunc("updateUI",id,1,fileInputStream);
						}
					} catch (IOException e) {
						execLuaFunc("updateUI",id,0,null);
						e.printStackTrace();
					}
				}
				
			}
		}
	}
	
	public void requestLua(HQJsonNet jsonNet,String callbackFunc){
        // An empty callback name means the default Lua function updateUI.
        if(callbackFunc.equals("")){
        	callbackFunc = "updateUI";
        }
        final String luaCallBack = callbackFunc;
        final HQJsonNet mJsonNet = jsonNet;
        // The current cookie is copied onto the shared request model before sending, so later
        // requests on the same net reuse it.
        String cookie = MiddlewareProxyInFramework.getCookie();
        mJsonNet.getRequestModelHttp().setCookie(cookie);
        //toast
        final boolean isDefToast =  mJsonNet.getRequestModelHttp().isDefToast();
        final String acceptType = mJsonNet.getRequestModelHttp().getAcceptType();
        HttpDataReceiver httpDataReceiver = new HttpDataReceiver();
        httpDataReceiver.setVmId(jsonNet.getId());
        httpDataReceiver.setUpdateListenerStrong(new IModel.OnUpdateDataListener() {
            @Override
            public void onUpdateUI(String vmId, BaseDataModel dataM) {
                SimpleHttpDataModel sm = (SimpleHttpDataModel) dataM;
                // Only status 200 with a body is parsed. Anything else, and any JSONException,
                // calls the callback with (vmId, 0, null), whatever isDefToast is.
                if (sm.resultCode == 200
                        && sm.result != null) {
                	String json = sm.result;
					try {
						JSONObject resultObj = new JSONObject(json);
						String errorId = resultObj.optString("error");
						String message = resultObj.optString("message");
						// "1" in the "error" field marks success. The payload is the "body" field
						// of "datas" if present, else all of "datas", converted by Gson. For
						// example, {"error":"1","datas":{"body":[1,2]}} yields a list of 1.0 and
						// 2.0. A missing "datas" throws and ends up in the catch.
						if(errorId.equals("1")){
							Object realResult = null;
							JSONObject jsonObject = resultObj.getJSONObject("datas");
							if(jsonObject.has("body")){
								Object data = jsonObject.get("body");
								realResult = MiddlewareProxyInFramework.getGson().fromJson(data.toString(), Object.class);
							}else{
								realResult = MiddlewareProxyInFramework.getGson().fromJson(jsonObject.toString(), Object.class);
							}
							if(acceptType==null||acceptType.isEmpty()){
							}else{
								// acceptType can override the Gson payload:
								// "ifmStdResponse/ServerTableData" wraps the raw reply text, and
								// "json" passes that text unchanged. Every other value keeps the
								// Gson result.
								if(acceptType.equals("ifmStdResponse/ServerTableData")){ 
									realResult  = new ifmServerTableData(json);
								}else if(acceptType.equals("json")){
									realResult = json;
								}else if(acceptType.equals("ifmStdResponse")){
								}else{
								}
							}
							
							// In default-toast mode the named callback gets (vmId, 1, result).
							// Otherwise updateUIEx gets the numeric error code, the result and the
							// server message.
							if(isDefToast){
								execLuaFunc(luaCallBack,vmId,1,realResult);
							}else
							execLuaFunc("updateUIEx",vmId,Integer.valueOf(errorId),realResult,message);
						}else{
							// On an error code, default-toast mode shows the server message and
							// reports status 0. Otherwise updateUIEx gets the code from optInt, so
							// "3" becomes 3, along with the message.
							if(isDefToast){
								ToastManager.showShortTip(PublicInterface.GetContext(), message);
								execLuaFunc(luaCallBack,vmId,0,null);
							}else{
							execLuaFunc("updateUIEx",vmId,resultObj.optInt("error"),null,message);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						execLuaFunc(luaCallBack,vmId,0,null);
					}
                }else{
                	execLuaFunc(luaCallBack,vmId ,0,null);
                }
            }
        });
        HttpRequest httpRequest = new HttpRequest();
        // The request is registered so that a background transition can stop it. A second request
        // on the same jsonNet replaces the earlier entry, and the earlier request is then no
        // longer tracked.
        if(requestHashMap!=null){
        	requestHashMap.put(mJsonNet,httpRequest);
        }else{
        	requestHashMap = new HashMap<HQJsonNet,HttpRequest>();
        	requestHashMap.put(mJsonNet,httpRequest);
        }
        httpRequest.startRequest("HTTP"+jsonNet.getId(), mJsonNet.getRequestModelHttp(), httpDataReceiver);
    }
	
	
	/**
	 * Creates an IViewItem from the class name in the view JSON through its no-argument
	 * constructor, wires this page as its click, long-click and event listener, and builds the
	 * view against mViewGroup. It returns null for an empty class name or when the class cannot be
	 * found or instantiated.
	 */
	public View buildViewLua(HQJsonView jsonViewTmp) {
		final HQJsonView jsonView =jsonViewTmp; 
		String viewClassName = jsonView.getClassName();
		LinkedTreeMap<String ,Object> extData = jsonView.getExt();
		if (!TextUtils.isEmpty(viewClassName)) {
			try {

				Class<?> viewClass = Class.forName(viewClassName);
				IViewItem viewItem = (IViewItem) viewClass.newInstance();
				viewItem.init(getContext());
				viewItem.setViewId(jsonView.getId());
				viewItem.setExtData(extData);
				viewItem.setOnViewClickListener(this);
				viewItem.setOnViewLongClickListener(this);
				viewItem.setEventListener(this);
				final View view = viewItem.buildView(mViewGroup, 0, 0);
				viewItem.setRealView(view);

				return view;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

		}

		return null;

	}
	
    /**
     * Logs at error level and ignores null messages.
     */
    public void luaLog(Object msg){
    	if(msg!=null)
    		Log.e(TAG, "LOG "+msg);
    }
    
    @Override
    protected void initViews(){
    	// Lua receives either onFinishInflate or initViews, depending on the version string.
    	if(version!=null && version.equals("1")){
    		execLuaFunc("onFinishInflate");
    	}else{
    		execLuaFunc("initViews");
    	}
    }
    
    @Override
    public void initDelay(){
    	execLuaFunc("initDelay");
    }

    @Override
    public void updateUI(String vmId,BaseDataModel dataModel){
    	execLuaFunc("updateUI",vmId,dataModel);
    }
 
    public LuaCallBack getLuaListener(String clazzName,String luaFunName)
    {
    	LuaCallBack proxyLuaCallBack = null;
    	Class<?> clazz = null;
    	Object listenerCallback = null;
    	try {
			clazz = Class.forName(clazzName);
			listenerCallback = clazz.newInstance();
			if (null != listenerCallback && listenerCallback instanceof LuaCallBack) {
				((LuaCallBack)listenerCallback).setLuaFunc(luaFunName);
				((LuaCallBack)listenerCallback).setReceiver(LuaPage.this);
				return (LuaCallBack) listenerCallback;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
		return proxyLuaCallBack;
    }
    
	/**
	 * Lua keeps Java objects by their position in this list. toLuaObj and the "REF|" calls append
	 * entries, and releaseLuaObj nulls a slot without shrinking the list, so indices never shift.
	 * After three adds the indices are 0, 1 and 2; releasing 1 makes getLuaObj(1) return null, and
	 * the size stays 3.
	 */
	private ArrayList<Object> luaObjArray = new ArrayList<Object>();
    
    /**
     * Returns the index of the most recently appended object, and -1 when the list is empty.
     */
    public int getGlobalLuaIndex() {
    	return (luaObjArray != null ? luaObjArray.size() - 1 : 0);
    }
	     
    /**
     * Out-of-range or negative indices give null instead of throwing.
     */
    public Object getLuaObj(int nameCode) {
    	return luaObjArray != null && luaObjArray.size() > nameCode && nameCode >= 0 ? luaObjArray.get(nameCode) : null;
    }
    
    public int toLuaObj(Object obj) {
		int nameCode = luaObjArray.size();
		luaObjArray.add(obj);
        return nameCode;
    }  
    
    public void releaseLuaObj(int nameCode) {
    	if (luaObjArray != null && luaObjArray.size() > nameCode && nameCode >= 0)
    		luaObjArray.set(nameCode, null);	
    }  
    
    /**
     * The string "this" or any CCallJava stands for the page itself, letting the script call page
     * methods directly.
     */
    private Object getRealObject(Object context) {
    	return "this".equals(context) || context instanceof CCallJava ? this : context;
    }
    
    public void toastMsg(String msg) {
    	ToastManager.showShortTip(this.getContext(), msg);
    }
    
    @Override
    public void onViewClick(String viewItemId,String viewRealId,String afterClick,Object obj) {
        super.onViewClick(viewItemId, viewRealId, afterClick, obj);
        javaCallC.javaCallC2(cCallJava,afterClick,obj,viewRealId);
    }
    
    /**
     * Stores the function name in G.JAVACALLLUAFUNC before calling, then picks javaCallC0 to
     * javaCallC8 by argument count. An empty name or more than eight arguments calls nothing. A
     * bare null literal as the only argument arrives as a null array and takes the zero-argument
     * path.
     */
    public void execLuaFunc(String luafunc,Object... param) {
    	if(!TextUtils.isEmpty(luafunc)){
    		G.JAVACALLLUAFUNC = luafunc;
    		if (param == null || param.length == 0){
    			javaCallC.javaCallC0(cCallJava,luafunc);
    		}else if (param.length == 1){
    			javaCallC.javaCallC1(cCallJava,luafunc,param[0]);
    		}	
    		else if (param.length == 2){
    			javaCallC.javaCallC2(cCallJava,luafunc,param[0],param[1]);
    		}else if (param.length == 3){
    			javaCallC.javaCallC3(cCallJava,luafunc,param[0],param[1],param[2]);
    		}else if (param.length == 4){
    			javaCallC.javaCallC4(cCallJava,luafunc,param[0],param[1],param[2],param[3]);
    		}else if (param.length == 5){
    			javaCallC.javaCallC5(cCallJava,luafunc,param[0],param[1],param[2],param[3],param[4]);
    		}else if (param.length == 6){
    			javaCallC.javaCallC6(cCallJava,luafunc,param[0],param[1],param[2],param[3],param[4],param[5]);
    		}else if (param.length == 7){
    			javaCallC.javaCallC7(cCallJava,luafunc,param[0],param[1],param[2],param[3],param[4],param[5],param[6]);
    		}else if (param.length == 8){
    			javaCallC.javaCallC8(cCallJava,luafunc,param[0],param[1],param[2],param[3],param[4],param[5],param[6],param[7]);
    		}
    	}
    	
	}

    /**
     * Performs an instance call from Lua. The target comes from getRealObject, and the class name
     * is recorded in G. The method is found by name and by an optional parameter-type string, then
     * invoked with up to eight arguments. A null target returns null.
     */
    public Object callBack(Object context_child, Object methodName, Object paramTypes,
			Object arg1, Object arg2, Object obj3, Object obj4, Object obj5,
			Object obj6, Object obj7, Object obj8) {
		Object result = null;
		Object realObject = getRealObject(context_child);
		boolean ref = false;
		if (realObject != null) {
			G.LUACALLJAVACLASS = realObject.getClass().getName();

			String methodName_ = ((LuaNewObject) methodName).getString();
			// a "REF|" prefix keeps the returned object in luaObjArray
			ref = methodName_.startsWith("REF|");
			if (ref)
				methodName_ = methodName_.substring(4);
			
			java.lang.reflect.Method realMethod;
			realMethod = ReflectJavaUtil.getReaMethod(realObject,methodName_,paramTypes == null ? null : ((LuaNewObject)paramTypes).getString());
			if(null!=realMethod&&null!=realMethod.getName()){
				Log.i(TAG, realMethod.getName());
				G.LUACALLJAVAFUNC = realMethod.getName();
			}else{
				Log.i(TAG, "realMethod = null || realMethod.getName() = null");
			}
			result = ReflectJavaUtil.invokeJavaMethod(realObject,realMethod, arg1, arg2, obj3, obj4, obj5, obj6, obj7, obj8);
		}
		if (result != null) {
			if (ref)
				luaObjArray.add(result);
			// Booleans reach Lua as 1.0 or 0.0. The conversion happens after registration, so
			// luaObjArray keeps the Boolean itself.
			if (result instanceof Boolean) {
				if ((Boolean)result)
					result = new Double(1.0);
				else	
					result = new Double(0.0);
			}
		}
		result = result == null ? (Object)null : result;	
		return result;
	}
    
    /**
     * Performs a static call from Lua. "new" or "REF|new" constructs the named class through
     * newJavaObjInstance, and only "REF|new" registers the new object. Any other name is resolved
     * as a static method, with the same "REF|" and Boolean handling as callBack.
     */
    public Object callBackStatic(Object context_child, Object className, Object methodName, Object paramType,
    			Object arg1, Object arg2, Object obj3, Object obj4, Object obj5,
    			Object obj6, Object obj7, Object obj8) {
    	
    	Object result = null;
    	G.LUACALLJAVACLASS = ((LuaNewObject) className).getString();
    	if (((LuaNewObject)methodName).getString().equals("new") | ((LuaNewObject)methodName).getString().equals("REF|new") ) {
    		String class_Name = ((LuaNewObject)className).getString();
    		result = ReflectJavaUtil.newJavaObjInstance(class_Name, paramType == null ? null : ((LuaNewObject)paramType).getString(), arg1, arg2, obj3, obj4, obj5, obj6, obj7, obj8);
    		if (result != null && ((LuaNewObject)methodName).getString().equals("REF|new") && luaObjArray != null)
    			luaObjArray.add(result);
    	} else {
    		
    		String methodName_ = ((LuaNewObject) methodName).getString();
    		boolean ref = methodName_.startsWith("REF|");
    		if (ref)
    			methodName_ = methodName_.substring(4);
    		
    				java.lang.reflect.Method realMethod = ReflectJavaUtil.getStaticMethod(
    								((LuaNewObject) className).getString(), methodName_,paramType == null ? null : ((LuaNewObject)paramType).getString());
    				if(null!=realMethod&&null!=realMethod.getName()){
    					Log.i(TAG, realMethod.getName());
    					G.LUACALLJAVAFUNC = realMethod.getName();
    				}else{
    					Log.i(TAG, "realMethod = null || realMethod.getName() = null");
    				}
    				result = ReflectJavaUtil.invokeJavaStaticMethod(realMethod, arg1, arg2, obj3, obj4, obj5, obj6, obj7, obj8);


	    			if (result != null) {
	    				String refName = result.getClass().getSimpleName() + result.hashCode();
	    				if (ref)
	    					luaObjArray.add(result);
	    				if (result instanceof Boolean) {
	    					if ((Boolean)result)
	    						result = new Double(1.0);
	    					else	
	    						result = new Double(0.0);
	    				}
	    			}
    			
    	}
		result = result == null ? (Object)null : result;	
    	return result;
	}
    
    
	
	@Override
	public void setCCallJava(CCallJava mContext) {
		super.setCCallJava(mContext);
	}
	
	
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected Object proxyInterface(Object source, String setListenerMethod, String luaAction, final Class clazz) {
		final LuaInvocationHandler luaInvocationHandler = new LuaInvocationHandler(source);
		luaInvocationHandler.setLuaAction(luaAction);
		return Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[] { clazz }, luaInvocationHandler);
	}
	
	/**
	 * Calls a no-argument Lua function; a null name is skipped, and G.JAVACALLLUAFUNC is not
	 * updated.
	 */
	protected void invokeLua(String action) {
		if (action != null)
			javaCallC.javaCallC0(cCallJava,action);
	}
	
	
	/**
	 * An inner class, so that invoke can reach the page's invokeLua.
	 */
	public class LuaInvocationHandler implements InvocationHandler  {

		private Object source;

		private String luaAction; // lua function name
		
		public LuaInvocationHandler(Object source) {
			this.source = source;
		}

		public void setLuaAction(String action) {
			luaAction = action;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			if (source != null)
				method.invoke(source, args);
			invokeLua(luaAction);
			return luaProxy.defaultValue(method.getReturnType());
		}

	}
	
	/**
	 * Both methods post to the page's mHandler, so the runnable runs on that handler's thread.
	 */
	public void runInUIThread(RunnableLua runnable) {
		mHandler.post(runnable);
	}
	
	public void runDelayedInUIThread(RunnableLua runnable, long delayed) {
		mHandler.postDelayed(runnable, delayed);
	}
	
	/**
	 * An id of 0 from LuaRes means the name is unknown and gives null. showToast relies on this to
	 * show the raw name instead: showToast("hello") with no such string shows "hello".
	 */
	public String getString(String stringId) {
		int id = getLuaRes().getStringId(stringId);
		return id == 0 ? null : getContext().getString(id);
	}

	/**
	 * Unlike getString, this and the color and dimension getters do not check for an id of 0; the
	 * id goes straight to Resources.
	 */
	public Drawable getDrawable(String drawableId) {

		return getContext().getResources().getDrawable(getLuaRes().getDrawableId(drawableId));
	}
	public int getColor(String colorId){
		return getContext().getResources().getColor(getLuaRes().getColorId(colorId));
	}
	
	public int getLayoutId(String viewId) {
		return getLuaRes().getLayoutId(viewId);
	}
	public float getDimen(String dimenId){
		return getContext().getResources().getDimension(getLuaRes().getDimenId(dimenId));
	}
	public int getDimenPixelSize(String dimenId){
		return getContext().getResources().getDimensionPixelSize(getLuaRes().getDimenId(dimenId));
	}
	public int getDimenPixelOffset(String dimenId){
		return getContext().getResources().getDimensionPixelOffset(getLuaRes().getDimenId(dimenId));
	}
	
	public void showToast(String stringId){
		String result = getString(stringId);
		if(result!=null){
			ToastManager.showShortTip(getContext(),result);
		}else{
			ToastManager.showShortTip(getContext(),stringId);
		}
	}
	/**
	 * Returns the page model's raw net list, or null when there is no model.
	 */
	public List getNets(){
		if(mPageModel!=null){
			List<HQJsonNet> netlist = mPageModel.getNets();
		    return netlist;
		}
		return null;
	}
	/**
	 * Builds a new map on every call, keyed by net id. For duplicate ids the later net wins: two
	 * nets both with id "n1" leave only the second. Each run method calls this once per request.
	 */
	public HashMap<String,HQJsonNet> getNetMap(){
		if(mPageModel!=null){
			HashMap<String,HQJsonNet> netMap = null;
			List<HQJsonNet> netlist = mPageModel.getNets();
			netMap = new HashMap<String,HQJsonNet> ();
			for(int i=0;i<netlist.size();i++){
				HQJsonNet hqJsonNet = netlist.get(i);
				netMap.put(hqJsonNet.getId(), hqJsonNet);
			}
			return netMap;
		}
		return null;
	}
	public Map getMapViews(){
		// Both this and getBaseView return null unless the page model is an HQJsonTabModelEx.
		if(mPageModel!=null && (mPageModel instanceof HQJsonTabModelEx)){
			return ((HQJsonTabModelEx)mPageModel).mapViews;
		}
		return null;
	}
	public View getBaseView(){
		if(mPageModel!=null && (mPageModel instanceof HQJsonTabModelEx)){
			return ((HQJsonTabModelEx)mPageModel).baseView;
		}
		return null;
	}
	/**
	 * Logs page id, controller file and Lua path only when the page node exists and has a
	 * non-empty controller.
	 */
	private void printFileInfo(){
		int pageId = GetPageId();
		PageNode pageNode = PublicInterface.getPageNodeById(pageId);
		if(pageNode != null ){
			String jsonFile = pageNode.getController();
			if(jsonFile!=null&&!jsonFile.isEmpty()){
				Log.i(TAG, "pageId="+pageId+", jsonFile="+jsonFile+", luaFile="+luaFilePath);
			}
		}
	}
	@Override
	public void onVMLoad(HxViewModel model) {
		// The model joins groups before Lua is told, so the script's handler already sees it
		// there.
		groups.add(model);
		execLuaFunc("luaPage_onVMLoad",model);
	}
	
}
