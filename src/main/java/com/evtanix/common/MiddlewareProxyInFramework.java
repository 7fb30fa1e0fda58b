/*
 * Static holder for app-wide state and helpers: the logged-in user, a cookie string, a lazily
 * created Gson and the loading dialog. It also reads the app version, checks the network and shows
 * a toast when it is down, and chooses the HTTP server. changeHTTPServerDialog lets the user pick
 * a server name and saves its index, and getHTTPServer later turns that saved index into an
 * address through HxUrlParse. destory clears the user, cookie and Gson but leaves the loading
 * dialog alone.
 */
package com.evtanix.common;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.mytest.R;
import com.google.gson.Gson;
import com.evtanix.control.PublicInterface;
import com.evtanix.widget.selectview.OnSingleColClickListener;
import com.evtanix.widget.selectview.SingleColSelDlg;
import com.evtanix.widget.toast.ToastManager;

import java.util.List;

public class MiddlewareProxyInFramework {
	public static String cookie = "";
	private static UserInfo userInfo;//用户信息，登录成功后设置，退出登录后清空.
	private static Gson gson;
	private static Dialog loadingDialog;//加载对话框，接口发起时出现，接口回调结束后消失.

	/*************************************方法*******************************************/	
	/**设置登陆后的信息
	 * @param userInfo 登陆信息
	 */
	public static void setUserInfo(UserInfo userInfo) {
		MiddlewareProxyInFramework.userInfo = userInfo;
	}

	/**获得用户信息.
	 * @return 用户信息
	 */
	public static UserInfo getUserInfo() {
		if(userInfo != null){
			return userInfo;
		}else {
			return null;
		}
	}
	
	/**
	 * 获得全局Gson实例，如果实例不存在则创建一个.
	 * @return Gson实例.
	 */
	public static Gson getGson(){
		if(gson == null){
			gson = new Gson();
		}
		return gson;
	}
	
	/**调用这个方法可以隐藏键盘
	 * @param context
	 * @param edit
	 */
	public static void hideKeyBoard(Context context ,View edit){
		SimpleInputMethodManager simpleInputMethodManager = SimpleInputMethodManager.getInstance(context);
		simpleInputMethodManager.setSystemInputvisible(false, edit);
		
	}

	//全局变量，cookie
	public static String getCookie() {
		return cookie;
	}
	 
	public static void setCookie(String cookie) {
		MiddlewareProxyInFramework.cookie = cookie;
	}

	public static String getVersion() {
		String result = null;
		// Returns null when there is no global activity or base context; getAppVersionName returns
		// an empty string when the package lookup fails.
		if(PublicInterface.GetGloablActivity() != null && PublicInterface.GetGloablActivity().getBaseContext() != null){
			result = getAppVersionName(PublicInterface.GetGloablActivity().getBaseContext());
		}
		return result;
	}	
	
	private static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}	
	
	/**
	 * 判断用户是否已登录
	 * @return true 用户已经登录false 用户没有登录
	 */
	public static boolean isLogin(){
		if(userInfo != null){
			return true;
		}else {
			return false;
		}
	}
	
	public static boolean isAvaliable(Context context){
		boolean b = HXNetworkManager.isAvaliable(context);
		// The toast appears only when the check fails and a context exists, so a caller with a
		// null context still gets the result.
		if(!b && context != null){
			Toast.makeText(context, context.getResources().getString(R.string.network_not_avaliable), Toast.LENGTH_SHORT).show();;
		}
		return b;
		
	}
	
	/**判断字符串是不是数字
	 * @param str 字符串
	 * @return true 是数字，false不是数字
	 */
	public static boolean isNumber(String str){
    	boolean bRet = false;
    	try{
    		// Integer.valueOf accepts an optional sign and digits within int range, so "-5" gives
    		// true, while "1.5", "3000000000", an empty string or null give false.
    		Integer.valueOf(str);
    		bRet = true;    		
    	}catch(Exception e){}
		return bRet;
		
	}

	/**
	 * 清除全局变量，在退出时调用
	 */
	public static void destory(){
		userInfo = null;
		// The cookie becomes null here rather than the initial empty string, so getCookie can
		// return null after this call.
		cookie = null;
		gson = null;
	}

	/**
	 * 显示加载对话框，目前应在接口发起时调用，接口回调结束后须调用{@link #hideLoadingDialog()}
	 * @return 加载对话框
	 */
	public static Dialog showLoadingDialog(){
		// Nothing is shown unless PublicInterface.GetContext() is non-null and
		// MiddlewareProxy.getShowLoading() returns 1; otherwise the method returns whatever
		// loadingDialog holds, possibly null.
		if(PublicInterface.GetContext() != null && MiddlewareProxy.getShowLoading() == 1){
			Context context = PublicInterface.GetContext();

			View view = LayoutInflater.from(context).inflate(R.layout.layout_loading, null);
			
			// A dialog that is already showing is returned as it is, so repeated calls don't stack
			// dialogs; in that case the view inflated above goes unused.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				return loadingDialog;
			}else {
				loadingDialog = new Dialog(context, R.style.NoBackgroundHasTitleDialog);
				loadingDialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.show();
			}
		}
		return loadingDialog;
	}

	/**
	 * 隐藏加载对话框，目前应在接口回调结束时调用. 
	 */
	public static void hideLoadingDialog(){
		if(loadingDialog != null){
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				// The field is cleared only when the dialog was showing; a dialog that exists but
				// isn't showing is kept and is replaced on the next showLoadingDialog.
				loadingDialog = null;
			}
		}
	}
	
	/**
	 * 显示单列选择对话框
	 * 
	 * @param parent 父控件
	 * @param listData 选项列表
	 * */
    public static void showSingleColSelDlg(Context contex,final View parent, List<String> listData,
			OnSingleColClickListener onSingleColClickListener){
    			SingleColSelDlg dlg = new SingleColSelDlg(contex, parent, listData);
    			dlg.setSingleColClickListener(onSingleColClickListener);
    			dlg.showDialog();
    		
    }

	public static void changeHTTPServerDialog(final View parent){

		List<String> datas = HxUrlParse.getInstance().getUrlsHashMapList();

		showSingleColSelDlg(parent.getContext(), parent, datas, new OnSingleColClickListener() {

			@Override
			public void onItemClick(int index, String data) {
				 if(data != null && !data.isEmpty()){
					// Only the position in the server list is saved, and getHTTPServer reads it
					// back on each call.
					SPConfig.saveIntSPValue(parent.getContext(), "sp_address_http_index", "sp_address_http_index_type", index);
					String httpUrl =  HxUrlParse.getInstance().getURLValue(data);
					ToastManager.showShortTip(parent.getContext(), "服务器已改成"+ httpUrl + "\n请重启app生效");
				}
			}
		});

	}

	/**
	 * 获取http服务器地址
	 * @return String
	 */
	public static String getHTTPServer(){
		int selectIndex = SPConfig.getIntSPValue(PublicInterface.GetGloablActivity().getApplicationContext(), "sp_address_http_index", "sp_address_http_index_type", 0); 
		// The default, which is the first server name's address, is computed first, and get(0)
		// inside it throws if the server list is empty. For example, with a list of [A, B], a
		// saved index of 1 returns B's address, while a saved index of 5 fails the size check and
		// A's address is returned.
		String serverValue = HxUrlParse.getInstance().getDefaultUrl();
		String serverName = "";
		if(HxUrlParse.getInstance().getUrlsHashMapList() != null && HxUrlParse.getInstance().getUrlsHashMapList().size() > selectIndex){
			serverName = HxUrlParse.getInstance().getUrlsHashMapList().get(selectIndex);
		}
		if(serverName != null && serverName.length() > 0 && !"".equals(serverName)){
			serverValue = HxUrlParse.getInstance().getURLValue(serverName);
		}
		
		return serverValue;
	}
	
	public static String getHTTPUrl(String strUrl){
		String strServer = getHTTPServer();
		// The server and the path are simply joined, so the separator between them must come from
		// one of the two strings.
		return strServer+strUrl;
	}

	public static void gotoLoginActivity(){
		PublicInterface.gotoPageWithPageId(ProtocalDef.FRAMEID_LOGIN);
	}
}
