/*
 * Acts as a process-wide static hub that pages call for shared session data, popup dialogs,
 * analytics events, server selection, image upload bodies and small UI helpers. Session records
 * such as the cookie, bank, car, insurance, product and refund-plan data sit in static fields. The
 * save methods fill them from server JSON, getters read them back, and outLogin and destory clear
 * them. User info, login state, the cookie source and Gson come from MiddlewareProxyInFramework,
 * and the local cookie field caches the framework value. Dialog fields hold the last created
 * instance, so a show call is skipped while that dialog is on screen.
 */
package com.evtanix.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.example.mytest.R;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.android.event.action.EQGotoFrameAction;
import com.evtanix.android.event.param.EQParam;
import com.evtanix.common.UserInfo.LinkMan;
import com.evtanix.component.carinsurance.CarBrandInfo;
import com.evtanix.component.carinsurance.GetDataList;
import com.evtanix.component.home.ProductBean;
import com.evtanix.component.insurance.BankInfo;
import com.evtanix.component.insurance.viewmodel.CarInfo;
import com.evtanix.component.insurance.viewmodel.InsuranceInfo;
import com.evtanix.component.insurance.viewmodel.InsuranceInfo.InsuranceDetail;
import com.evtanix.component.mypage.BankBean;
import com.evtanix.component.refund.PayBean;
import com.evtanix.component.union.FileType;
import com.evtanix.component.union.LicencePlateDataManager;
import com.evtanix.component.union.UnionDataManager;
import com.evtanix.control.GlobalManager;
import com.evtanix.control.PublicInterface;
import com.evtanix.framework.page.LayoutCreater;
import com.evtanix.luacallback.MapCallBackListener;
import com.evtanix.widget.LinkageSelectView.LinkageSelectListener;
import com.evtanix.widget.burialpoint.UserBehaviorAnalysis;
import com.evtanix.widget.dialog.BankLimitDlg;
import com.evtanix.widget.dialog.CityChooseDlg;
import com.evtanix.widget.dialog.CustomDialog;
import com.evtanix.widget.dialog.RefundPlanDlg;
import com.evtanix.widget.passwordview.OnPasswdClickListener;
import com.evtanix.widget.passwordview.PaymentPswdDlg;
import com.evtanix.widget.photo.ActivityResultListener;
import com.evtanix.widget.photo.bean.PhotoUpImageItem;
import com.evtanix.widget.selectview.OnSingleColClickListener;
import com.evtanix.widget.selectview.SingleColSelDlg;
import com.evtanix.widget.studentVer.StudentVerificateDlg;
import com.evtanix.widget.toast.ToastManager;
import com.evtanix.widget.wheelview.AddressDataManager;
import com.evtanix.widget.wheelview.WheelViewDlgMode;
import com.evtanix.widget.wheelview.WheelViewSwitchDialog;
import com.evtanix.widget.wheelview.WheelViewSwitchDialog.OnSwitchDialogClickListener;
import com.wbtech.ums.UmsAgent;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import library.PullToRefreshBase;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* 中间件 */
public class MiddlewareProxy {

	/**
	 * Shared list of photo items; this class only stores it and hands it back through its getter
	 * and setter.
	 */
	private static List<PhotoUpImageItem> listPhotoUpImageItem = null;
	// 保存cookie
	public static String cookie = "";
	// 个人中心的已绑定的银行卡信息
	public static BankBean bankBean;
	// 缓存bindCardActivity跳转 1220 的带过来的申请号
	public static String bindCardRequestNum = "";

	/**
	 * Starts at -1, and nothing in this class reads or writes it afterwards, so callers set and
	 * read it directly.
	 */
	public static int imagePageId = -1;

	/**
	 * Starts at -1 and is changed by setAuditing; being public, it can also be written directly.
	 */
	public static int auditing = -1;

	// activity 回调的 调用
	public static ActivityResultListener activityResultListener = null;

	/**
	 * Starts at -1 and is changed by setLoanAuditing; being public, it can also be written
	 * directly.
	 */
	public static int loanAuditing = -1;
	private static double showLoading = 1.0;

	public static ProductBean productBean;
	/**
	 * Public, so a direct read can see null, whereas getInsuranceInfo creates an empty
	 * InsuranceInfo on demand; outLogin and destory both set it back to null.
	 */
	public static InsuranceInfo insuranceInfo;
	/**
	 * Rows handed to the refund plan dialog by showRefundPlanDlg; while this is null or empty,
	 * that method does nothing.
	 */
	private static List<Map<String, String>> refundPlan;
	private static BankInfo bankInfo;
	private static CarInfo carInfo;
	// 车型的信息
	private static CarBrandInfo carBrandInfo;

	public static boolean isHasReadPoint() {
		return isHasReadPoint;
	}

	public static void setIsHasReadPoint(boolean isHasReadPoint) {
		MiddlewareProxy.isHasReadPoint = isHasReadPoint;
	}

	public static boolean isOverTimePoint() {
		return overTimePoint;
	}

	public static void setOverTimePoint(boolean overTimePoint) {
		MiddlewareProxy.overTimePoint = overTimePoint;
	}

	/**
	 * outLogin resets overTimePoint to false but leaves isHasReadPoint as it is.
	 */
	private static boolean isHasReadPoint = false;
	private static boolean overTimePoint = false;

	public static boolean isBindCard() {
		return isBindCard;
	}

	public static void setIsBindCard(boolean isBindCard) {
		MiddlewareProxy.isBindCard = isBindCard;
	}

	public static boolean isCertification() {
		return isCertification;
	}

	public static void setIsCertification(boolean isCertification) {
		MiddlewareProxy.isCertification = isCertification;
	}

	/**
	 * Both flags are reset to false by outLogin; destory leaves them untouched.
	 */
	private static boolean isBindCard = false;
	private static boolean isCertification = false;
	/**
	 * Rows for showBankLimit; while this is null or empty, that method shows nothing.
	 */
	private static List<Map<String, String>> bankLimit;

	public static boolean isNeedRefresh() {
		return isNeedRefresh;
	}

	public static void setIsNeedRefresh(boolean isNeedRefresh) {
		MiddlewareProxy.isNeedRefresh = isNeedRefresh;
	}

	// 是否需要刷新
	public static boolean isNeedRefresh = false;

	public static List<Map<String, String>> getRefundPlan() {
		return refundPlan;
	}

	public static void setRefundPlan(List<Map<String, String>> refundPlan) {
		MiddlewareProxy.refundPlan = refundPlan;
	}

	public static List<Map<String, String>> getBankLimit() {
		return bankLimit;
	}

	public static void setBankLimit(List<Map<String, String>> bankLimit) {
		MiddlewareProxy.bankLimit = bankLimit;
	}

	public static InsuranceInfo getInsuranceInfo() {
		// Lazily creates an empty record so callers never get null, and stores it, so later
		// saveInsuranceInfo calls fill the same object.
		if (insuranceInfo == null) {
			insuranceInfo = new InsuranceInfo();
		}
		return insuranceInfo;
	}

	public static void setInsuranceInfo(InsuranceInfo insuranceInfo) {
		MiddlewareProxy.insuranceInfo = insuranceInfo;
	}

	public static void setUserInfo(UserInfo info) {
		// User info lives in MiddlewareProxyInFramework and this class keeps no copy of it, so
		// saveUserInfo and saveUserImgUrl change the framework's object in place.
		MiddlewareProxyInFramework.setUserInfo(info);
	}

	public static UserInfo getUserInfo() {
		return MiddlewareProxyInFramework.getUserInfo();
	}

	public static List<PhotoUpImageItem> getListPhotoUpImageItem() {
		return listPhotoUpImageItem;
	}

	public static void setListPhotoUpImageItem(
			List<PhotoUpImageItem> listPhotoUpImageItem) {
		MiddlewareProxy.listPhotoUpImageItem = listPhotoUpImageItem;
	}

	/**
	 * Starts as an empty string until setServerDate stores a value.
	 */
	private static String serverDate = "";

	public static String getServerDate() {
		return serverDate;
	}

	public static void setServerDate(String date) {
		serverDate = date;
	}

	private static boolean isShowVerification = false;

	public static boolean isShowVerification() {
		return isShowVerification;
	}

	public static void setIsShowVerification(boolean isShowVerification) {
		MiddlewareProxy.isShowVerification = isShowVerification;
	}

	public static void saveUserBehavior(String act) {
		// Records the action with a count of 1 and the current active time in the lazily opened
		// behaviour store. It then forwards the same action name to UmsAgent, but only when a
		// global activity exists and the name is not null.
		UserBehaviorAnalysis bhAnalysis = getUserBehaviorAnalysis();
		if (bhAnalysis != null) {
			bhAnalysis.saveBehavior(act, 1,
					UserBehaviorAnalysis.getActimeTime());
			// UmsAgent接入
			if (PublicInterface.GetGloablActivity() != null && act != null) {
				UmsAgent.onEvent(PublicInterface.GetGloablActivity(), act);
			}
		}
	}

	/**
	 * Created on first use by getUserBehaviorAnalysis and opened with the global context;
	 * destoryUserBehavior stops recording but keeps this reference.
	 */
	private static UserBehaviorAnalysis userBehaviorAnalysis;

	private static void startUserBehaviorAnalysis() {
		// Needs PublicInterface.GetContext() to be ready, because open runs right after
		// construction.
		userBehaviorAnalysis = new UserBehaviorAnalysis();
		userBehaviorAnalysis.open(PublicInterface.GetContext());
	}

	private static UserBehaviorAnalysis getUserBehaviorAnalysis() {
		// The first call creates and opens the store; every later call returns that same instance.
		if (userBehaviorAnalysis == null) {
			startUserBehaviorAnalysis();
		}
		return userBehaviorAnalysis;
	}

	public static void destoryUserBehavior() {
		// Passes true to the stop call and leaves the field set, so a later saveUserBehavior
		// reuses this instance instead of opening a new one.
		if (userBehaviorAnalysis != null) {
			userBehaviorAnalysis.stopRecordUserOperation(true);
		}
	}

	public static void saveUmBehavior(String act) {
		// UmsAgent接入
		if (PublicInterface.GetGloablActivity() != null && act != null) {
			Log.i("saveUmBehavior", act);
			UmsAgent.onEvent(PublicInterface.GetGloablActivity(), act);
		}
	}

	public static void hideKeyBoard(Context context, View view) {
		Log.i("Middleware", " hideKeyBoard");
		// Unlike closeInput, which uses the global context's input manager, this goes through
		// SimpleInputMethodManager with the caller's context.
		SimpleInputMethodManager.getInstance(context).setSystemInputvisible(
				false, view);
	}

	/**
	 * 获取cookie
	 * 
	 * @return
	 */
	public static String getCookie() {
		// The local field is a cache: when outLogin or destory set it to null, or it is empty, the
		// next call reloads it from the framework. After outLogin the framework value is null too,
		// so this returns null until a new cookie is stored.
		if (cookie == null || cookie.isEmpty()) {
			cookie = MiddlewareProxyInFramework.getCookie();
		}
		return cookie;
	}

	/**
	 * 获取app版本名
	 * 
	 * @return 版本名
	 */
	public static String getVersion() {
		// Returns null when there is no global activity or base context, and an empty string when
		// the package lookup fails inside getAppVersionName.
		String appVersion = null;
		if (PublicInterface.GetGloablActivity() != null
				&& PublicInterface.GetGloablActivity().getBaseContext() != null) {
			appVersion = getAppVersionName(PublicInterface.GetGloablActivity()
					.getBaseContext());
		}
		return appVersion;
	}

	/**
	 * 获取app版本名的具体方法，供内部另外方法调用
	 * 
	 * @param context
	 *            上下文
	 * @return 版本名
	 */
	private static String getAppVersionName(Context context) {
		// Stays empty if the package manager cannot find this app's own package name, because the
		// exception is only printed.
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
	 * 判断是否为登录状态
	 */
	public static boolean isLogin() {
		return MiddlewareProxyInFramework.isLogin();
	}

	/**
	 * 外部调用登出流程
	 */
	public static void outLogin() {
		// Clears the framework user info and cookie first, then removes the saved token from
		// preferences and resets the local session fields. The local cookie is nulled too, so
		// getCookie cannot hand back a stale value. Product, car brand and bank info records are
		// kept; destory is the method that clears those.
		MiddlewareProxyInFramework.setUserInfo(null);
		MiddlewareProxyInFramework.setCookie(null);
		SPConfig.removeSPValue(PublicInterface.GetContext(),
				"sp_user_token_name", "sp_user_token_key");
		isBindCard = false;
		isCertification = false;
		bankBean = null;
		insuranceInfo = null;
		carInfo = null;
		cookie = null;
		overTimePoint = false;
	}

	private static Dialog loadingDialog;

	/**
	 * 打开登录页面
	 */
	public static void gotoLoginActivity() {
		MiddlewareProxyInFramework.gotoLoginActivity();
	}

	/**
	 * 调用内嵌浏览器显示一个完整页面
	 * 
	 * @param title
	 *            网页标题
	 * @param url
	 *            网页地址
	 */
	public static void gotoWebPage(String title, String url, boolean isSupportZoom) {
		// Builds a navigation action for page 1055 with a title/url map wrapped in an EQParam of
		// type 12. The isSupportZoom entry is only added when zoom is requested, so for false the
		// key is absent rather than "false".
		EQGotoFrameAction action = new EQGotoFrameAction(-1, 1055);
		Map<String, String> param = new HashMap<String, String>();
		param.put("title", title);
		param.put("url", url);
		if (isSupportZoom) {
		    param.put("isSupportZoom", "true");
		}
		Log.i("gotoWebPage", "title=" + title + ",url=" + url);
		EQParam p = new EQParam(12, param);
		action.setParam(p);
		PublicInterface.gotoPageWithPageId(action);
	}

	public static CarInfo getCarInfo() {
		return carInfo;
	}

	public static void setCarInfo(CarInfo carInfo) {
		MiddlewareProxy.carInfo = carInfo;
	}

	public static Gson getGson() {

		return MiddlewareProxyInFramework.getGson();
	}

	public static void setBankInfo(BankInfo bankInfo) {
		MiddlewareProxy.bankInfo = bankInfo;
	}

	public static BankInfo getBankInfo() {
		return bankInfo;
	}

	public static CarBrandInfo getCarBrandInfo() {
		return carBrandInfo;
	}

	public static void setCarBrandInfo(CarBrandInfo carBrandInfo) {
		MiddlewareProxy.carBrandInfo = carBrandInfo;
	}

	public static String getCompleteUrl(Context context, int urlId) {
		// Resolves a string resource id; an id that is not a string resource makes getString throw
		// Resources.NotFoundException.
		return context.getResources().getString(urlId);
	}

	public static boolean isAvaliable(Context context) {
		// The network check comes from HXNetworkManager, and the toast is shown only when the
		// network is down and a context was given. With a null context the result is still
		// returned, silently.
		boolean isAvaliable = HXNetworkManager.isAvaliable(context);
		if (!isAvaliable && context != null) {
			Toast.makeText(context,
					context.getResources().getString(R.string.network_not_avaliable),
					Toast.LENGTH_SHORT).show();
		}
		return isAvaliable;
	}

	public static void destory() {
		// Stops behaviour recording and clears the cached session records, then releases the car
		// data list and plate area managers. Unlike outLogin it leaves user info, the framework
		// cookie and the flags alone. Because only the local cookie is nulled, the next getCookie
		// reloads it from the framework.
		destoryUserBehavior();
		carInfo = null;
		carBrandInfo=null;
		bankInfo = null;
		insuranceInfo = null;
		productBean = null;
		bankBean = null;
		cookie = null;
		GetDataList.getInstance().destroy();
		LicencePlateDataManager.getInstance().destroy();
	}

	public static void showResponseMessage(String json) {
		try {
			// Shows the message field as a short tip whether or not error is "1"; a missing
			// message gives an empty tip, and text that is not valid JSON shows nothing.
			JSONObject result = new JSONObject(json);
			String error = result.optString("error");
			String msg = result.optString("message");
			if (error.equals("1")) {
				ToastManager.showShortTip(PublicInterface.GetContext(), msg);
			} else {
				ToastManager.showShortTip(PublicInterface.GetContext(), msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得缓存bindCardActivity跳转 1220 的带过来的申请号
	 * 
	 * @return
	 */
	public static String getBindCardRequestNum() {
		return bindCardRequestNum;
	}

	/**
	 * 设置缓存bindCardActivity跳转 1220 的带过来的申请号
	 * 
	 * @param bindCardRequestNum
	 */
	public static void setBindCardRequestNum(String bindCardRequestNum) {
		MiddlewareProxy.bindCardRequestNum = bindCardRequestNum;
	}

	/**
	 * 时间选择弹窗
	 * 
	 * @param parent
	 * @param listener
	 */
	public static void showTimeDlg(View parent,
			OnSwitchDialogClickListener listener) {
		// Each call builds a new date wheel dialog; nothing is kept, so repeated calls can stack
		// dialogs.
		WheelViewSwitchDialog timeSwichDialog = new WheelViewSwitchDialog(
				parent, WheelViewDlgMode.DLG_DATE);
		timeSwichDialog.setOnSwitchDialogClickListener(listener);
		timeSwichDialog.showDialog();
	}

	/**
	 * 城市选择弹窗
	 * 
	 * @param parent
	 * @param columnNum
	 * @param listener
	 */
	public static void showCityDlg(View parent, int columnNum,
			OnSwitchDialogClickListener listener) {
		WheelViewSwitchDialog cityWheelDialog = new WheelViewSwitchDialog(
				parent, WheelViewDlgMode.DLG_ADDRESS);
		// The address data is initialised before the dialog is shown, so the wheel columns have
		// data; columnNum sets how many wheels (levels) appear.
		AddressDataManager.getInstance().initConfig();
		cityWheelDialog.setOnSwitchDialogClickListener(listener);
		cityWheelDialog.setColumnNum(columnNum);
		cityWheelDialog.showDialog();
	}

	/**
	 * 车牌选择弹窗
	 * 
	 * @param parent
	 * @param listener
	 */
	public static void showPlateDlg(View parent,
			OnSwitchDialogClickListener listener) {
		WheelViewSwitchDialog plateWheelDialog = new WheelViewSwitchDialog(
				parent, WheelViewDlgMode.DLG_PLATE);
		// Area codes feed the first column and the area-to-name map feeds the second; the third
		// column data is null.
		plateWheelDialog.setColDatas(LicencePlateDataManager.getInstance()
				.getListPlateArea(), LicencePlateDataManager.getInstance()
				.getMapPlateName(), null);
		plateWheelDialog.setOnSwitchDialogClickListener(listener);
		plateWheelDialog.showDialog();
	}

	/**
	 * 单排数据选择弹窗
	 * 
	 * @param parent
	 * @param listData
	 * @param listener
	 */
	public static void showSingleDlg(View parent, List<String> listData,
			OnSwitchDialogClickListener listener) {
		// Each call creates a fresh single-column wheel over listData, with no check for one
		// already showing.
		WheelViewSwitchDialog sinWheelDialog = new WheelViewSwitchDialog(
				parent, listData, WheelViewDlgMode.DLG_SINGLE);
		sinWheelDialog.setOnSwitchDialogClickListener(listener);
		sinWheelDialog.showDialog();
	}

	/**
	 * 单排数据选择弹窗
	 * 
	 * @param parent
	 * @param listData
	 * @param listener
	 */
	private static SingleColSelDlg singleColSelDlg = null;

	public static void showSingleColSelDlg(Context contex, View parent,
			List<String> listData, OnSingleColClickListener listener) {
		// This single dialog field is shared with showSinglePassColSelDlg and with the two server
		// switch dialogs, which call this method. A call made while any of them is on screen is
		// ignored, listener included.
		if (singleColSelDlg == null || !singleColSelDlg.isShowing()) {
			singleColSelDlg = new SingleColSelDlg(contex, parent, listData);
			singleColSelDlg.setSingleColClickListener(listener);
			closeInput(parent);
			singleColSelDlg.showDialog();
		}
	}

	/**
	 * 有输入框的下拉选择框
	 * 
	 * @param contex
	 * @param parent
	 * @param listData
	 * @param listener
	 */
	public static void showSinglePassColSelDlg(final Context contex,
			final View parent, List<String> listData,
			OnSingleColClickListener listener) {
		if (singleColSelDlg == null || !singleColSelDlg.isShowing()) {
			singleColSelDlg = new SingleColSelDlg(contex, parent, listData);
			singleColSelDlg.setSingleColClickListener(listener);
			closeInput(parent);
			// The dialog is stored at once but shown 200 ms later on the calling thread's looper,
			// after the keyboard hide request. The calling thread therefore needs a Looper.
			Handler handler = new Handler(Looper.myLooper());
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					singleColSelDlg.showDialog();
				}
			}, 200);
		}
	}

	/**
	 * 支持阴影的弹窗
	 * 
	 * @param contex
	 * @param parent
	 * @param listData
	 * @param listener
	 */
	public static void showSingleColShadowSelDlg(Context contex, View parent,
			List<String> listData, OnSingleColClickListener listener) {

		// Unlike showSingleColSelDlg, the dialog is not stored, there is no showing check and the
		// keyboard is left open, so every call opens another dialog.
		SingleColSelDlg dlg = new SingleColSelDlg(contex, parent, listData);
		dlg.setSingleColClickListener(listener);
		dlg.showDialog();
	}

	private static PaymentPswdDlg paymentPswdDlg = null;

	/**
	 * 支付密码
	 * 
	 * @param parent
	 * @param onPasswdClickListener
	 */
	public static void showPaymentPasswdDlg(Context contex, View parent,
			String status, String wrongNum, String remainNum,
			OnPasswdClickListener onPasswdClickListener) {
		// Only one password dialog is kept; while it shows, new status, wrongNum and remainNum
		// values are dropped. The paymentDlg methods below act on whichever instance this stored
		// last.
		if (paymentPswdDlg == null || !paymentPswdDlg.isShowing()) {
			paymentPswdDlg = new PaymentPswdDlg(contex, parent, status,
					wrongNum, remainNum);
			paymentPswdDlg.setPasswdClickListener(onPasswdClickListener);
			paymentPswdDlg.showDialog();
		}
	}

	/** 还款计划 */
	private static RefundPlanDlg refundPlanDlg = null;

	/**
	 * 还款计划
	 * 
	 * @param parent
	 */
	public static void showRefundPlanDlg(Context contex, View parent) {
		// Needs setRefundPlan to have stored a non-empty list first; otherwise nothing happens.
		// The dialog is created anew with the current list each time none is showing.
		if (refundPlan != null && refundPlan.size() > 0) {
			if (refundPlanDlg == null || !refundPlanDlg.isShowing()) {
				refundPlanDlg = new RefundPlanDlg(parent, contex, refundPlan);
				closeInput(parent);
				refundPlanDlg.showDialog();
			}
		}
	}

	/**
	 * 关闭还款计划窗口
	 */
	public static void dismissRefundPlanDlg() {
		// Closes the last created refund plan dialog; the field keeps the instance, so
		// showRefundPlanDlg builds a new one next time.
		if (refundPlanDlg != null) {
			refundPlanDlg.closeDialog();
		}
	}

	/** 异常登录提示框 */
	private static CustomDialog mOutLoginDialog = null;

	/** session过期提示框 */
	private static CustomDialog mOutTimeDialog = null;

	/**
	 * 显示异常登录
	 */
	public static synchronized void showRemoteLoginDiog() {

		// Synchronized and guarded by the showing check, so concurrent or repeated session
		// conflicts raise only one dialog at a time. It is built on the global activity, which
		// must exist.
		if (mOutLoginDialog == null || !mOutLoginDialog.isShowing()) {

			CustomDialog.Builder builder = new CustomDialog.Builder(
					PublicInterface.GetGloablActivity());
			builder.setTitle("异常登录");
			builder.setMessage("你的账号已在另外一台设备上登录，如果这不是你本人操作，请立即重新设置你的密码");
			// The exit button goes to the login screen; it does not call outLogin itself.
			builder.setPosiButton("退出", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					gotoLoginActivity();
				}
			});
			// The second button opens page 1202 instead of the login screen.
			builder.setNegaButton("找回密码", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					PublicInterface.gotoPageWithPageId(1202);
				}
			});

			builder.setCenterTitle(true);
			mOutLoginDialog = builder.create();
			mOutLoginDialog.setCanceledOnTouchOutside(false);
			mOutLoginDialog.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {

					// 拦截Key Back返回事件
					if ((keyCode == KeyEvent.KEYCODE_BACK)
							&& (event.getRepeatCount() == 0)) {
						Log.i("showRemoteLoginDiog",
								"mDownloadDialog KEYCODE_BACK");
						return true;
					} else {
						// Only the first back press is consumed; repeated back events and all
						// other keys get the default handling.
						return false;
					}
				}
			});
			mOutLoginDialog.show();
		}
	}

	/**
	 * session过期提示框
	 */
	public static synchronized void showOutTimeDiog() {

		// Same single-instance guard as the remote login dialog, but no key listener is set, and
		// its only button goes to login.
		if (mOutTimeDialog == null || !mOutTimeDialog.isShowing()) {

			CustomDialog.Builder builder = new CustomDialog.Builder(
					PublicInterface.GetGloablActivity());
			builder.setMessage("已超过半小时未登录，请重新登录");
			builder.setPosiButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					gotoLoginActivity();
				}
			});
			builder.setCenterTitle(true);
			mOutTimeDialog = builder.create();
			mOutTimeDialog.setCanceledOnTouchOutside(false);
			mOutTimeDialog.show();
		}
	}

	/** 银行卡限额 */
	private static BankLimitDlg bankLimitDlg = null;

	public static void showBankLimit(Context contex, View parent) {

		// isShowDialog is the dialog's own showing check; a new dialog is built only when none
		// shows and the bank limit rows are non-empty.
		if ((bankLimitDlg == null || !bankLimitDlg.isShowDialog())
				&& bankLimit != null && bankLimit.size() > 0) {
			bankLimitDlg = new BankLimitDlg(contex, parent, bankLimit);
			closeInput(parent);
			bankLimitDlg.showDialog();
		}
	}

	private static CityChooseDlg cityChooseDlg = null;

	/**
	 * 联动选择的对话框
	 * 
	 * @param parent
	 * @param linkageSelectListener
	 */
	public static void showCityChooseDlg(Context context, View parent,
			String cityName, String provinceName,
			LinkageSelectListener linkageSelectListener) {
		// A new dialog is built whenever none is on screen, so the stored instance is reused only
		// to block a second show.
		if (cityChooseDlg == null || !cityChooseDlg.isShowing()) {
			cityChooseDlg = new CityChooseDlg(context, parent, cityName,
					provinceName, linkageSelectListener);
		}
		if (!cityChooseDlg.isShowing()) {
			// showDlg takes province before city, the reverse of the constructor's order, so the
			// arguments are swapped on purpose here.
			cityChooseDlg.showDlg(provinceName, cityName);
		}

	}

	/** 学生认证dlg */
	private static StudentVerificateDlg studentVerificateDlg = null;

	/**
	 * 显示学生认证
	 * 
	 * @param contex
	 */
	public static void showStudentVerificateDlg(Context contex,
			MapCallBackListener callback, String message, String images) {
		// While the dialog is open its content is refreshed first; showDialog is still called
		// afterwards, even on an open dialog. The instance is created once and reused, so the
		// context from the first call stays in use.
		if (studentVerificateDlg != null
				&& studentVerificateDlg.isShowDialog()) {
			studentVerificateDlg.refreshDlg(message, images);
		}
		if (studentVerificateDlg == null) {
			studentVerificateDlg = new StudentVerificateDlg(contex);
		}
		studentVerificateDlg.showDialog(callback, message, images);
	}

	/**
	 * 关闭学生认证
	 */
	public static void closeStudentVerificateDlg() {
		if (studentVerificateDlg != null
				&& studentVerificateDlg.isShowDialog()) {
			studentVerificateDlg.closeDialog();
		}
	}

	public static void closeInput(View view) {

		// Uses the global context's input manager and the given view's window token; view must not
		// be null.
		InputMethodManager imm = (InputMethodManager) PublicInterface
				.GetContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

	}

	public static ProductBean getProductBean() {
		return productBean;
	}

	public static void setProductBean(ProductBean productBean) {
		if (MiddlewareProxy.productBean != null)
			MiddlewareProxy.productBean = null;
		MiddlewareProxy.productBean = productBean;
	}

	public static BankBean getBankBean() {

		// Returns a fresh empty BankBean when none is cached, without storing it, so
		// isBindBankCard still reports false.
		if (bankBean == null) {
			return new BankBean();
		}
		return bankBean;
	}

	public static void setBankBean(BankBean bean) {
		bankBean = bean;
	}

	public static boolean isBindBankCard() {
		// Checks the field itself, not getBankBean, so the empty placeholder that getter returns
		// is never counted as a bound card.
		if(bankBean!=null){
			return true;
		}else{
			return false;
		}
	}

	// ----数据保存部分----//

	public static void saveUserInfo(String datastr) {
		try {
			// Edits the framework's user object in place; with no user info the JSON is parsed and
			// nothing is stored. Missing string keys become empty strings and missing int keys
			// become 0, through the opt readers.
			JSONObject data = new JSONObject(datastr);
			UserInfo userInfo = getUserInfo();
			if (userInfo != null) {
				userInfo.setCustomName(data.optString("customName"));
				userInfo.setCustomMarStatusInt(data
						.optInt("customMarStatusInt"));
				userInfo.setCustomRegionInt(data.optInt("customRegionInt"));
				userInfo.setCustomAddr(data.optString("customAddr"));
				userInfo.setCustomAge(data.optString("customAge"));
				userInfo.setCustomBirthday(data.optString("customBirthday"));
				userInfo.setCustomCertNo(data.optString("customCertNo"));
				userInfo.setCustomComAddress(data.optString("customComAddress"));
				userInfo.setCustomComName(data.optString("customComName"));
				userInfo.setCustomComTel(data.optString("customComTel"));
				userInfo.setCustomComType(data.optString("customComType"));
				userInfo.setCustomJob(data.optString("customJob"));
				userInfo.setCustomInvcode(data.optString("customInvcode"));
				// optDouble gives NaN when score is missing, and casting NaN to int yields 0, so
				// the stored score is "0". A present value is cut, not rounded: 87.9 becomes "87".
				double scored = data.optDouble("score");
				int score = (int) scored;
				userInfo.setScore(String.valueOf(score));
				userInfo.setImgIdCardUrl(data.optString("idImg"));
				userInfo.setImgIdCardInv(data.optString("idImgInverse"));
				userInfo.setImgDriveUrl((data.optString("driveImg")));
				userInfo.setImgDriveInv(data.optString("driveImgInverse"));
				userInfo.setCustomBankAccName(data
						.optString("customBankAccName"));
				userInfo.setCustomBankCardNo(data.optString("customBankCardNo"));
				userInfo.setImgEwm(data.optString("qrFileUrl"));
				userInfo.setImgEwmCopy(data.optString("registerUrl"));
				userInfo.setImagePortrait(data.optString("headFileUrl"));
				List<LinkMan> linkMens = new ArrayList<UserInfo.LinkMan>();
				LinkMan man;
				// getJSONArray throws when customLinkManList is absent. The fields set above stay
				// updated while the old link man list is kept, because the catch only prints.
				JSONArray ja = data.getJSONArray("customLinkManList");
				for (int i = 0; i < ja.length(); i++) {
					JSONObject ob = ja.getJSONObject(i);
					// LinkMan is an inner class, so each entry is created through the user info
					// instance.
					man = userInfo.new LinkMan();
					man.customLinkManCertNo = ob
							.optString("customLinkManCertNo");
					man.customLinkManEduc = ob.optString("customLinkManEduc");
					man.customLinkManName = ob.optString("customLinkManName");
					man.customLinkManRelaType = ob
							.optString("customLinkManRelaType");
					man.customLinkManTel = ob.optString("customLinkManTel");
					man.id = ob.optInt("id");
					linkMens.add(man);
				}
				userInfo.setLinkManList(linkMens);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void saveCarInfo(String jsondata) {
		try {
			// Parsing happens before the record is created, so text that is not valid JSON leaves
			// carInfo as it was, even null.
			JSONObject data = new JSONObject(jsondata);
			if (carInfo == null) {
				carInfo = new CarInfo();
			}
			// Every field is overwritten, and keys missing from the JSON become empty strings
			// rather than keeping older values.
			carInfo.setCarId(data.optString("id"));
			carInfo.setCarNo(data.optString("carNo"));
			carInfo.setProNo(data.optString("proNo"));
			carInfo.setIdCode(data.optString("idCode"));
			carInfo.setEngNo(data.optString("engNo"));
			carInfo.setRegDate(data.optString("regDate"));
			carInfo.setRegion(data.optString("region"));
			carInfo.setIsTrans(data.optString("isTrans"));
			carInfo.setCarCertNo(data.optString("carCertNo"));
			carInfo.setCarOwner(data.optString("carOwner"));
			carInfo.setPostAddr(data.optString("postAddr"));
			carInfo.setCarImageUrl(data.optString("logoUrl"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void saveInsuranceInfo(String jsondata) {
		// Unlike saveCarInfo, the record is created before parsing, so even text that is not valid
		// JSON leaves an empty InsuranceInfo behind.
		if (insuranceInfo == null) {
			insuranceInfo = new InsuranceInfo();
		}
		InsuranceDetail detail;
		List<InsuranceDetail> details;
		JSONObject dataObject;
		try {
			JSONObject data = new JSONObject(jsondata);
			insuranceInfo.batchCode = data.optLong("batchCode");
			insuranceInfo.status = data.optInt("status");
			insuranceInfo.busiTime = data.optString("busiTime");
			insuranceInfo.amount = data.optString("amount");
			insuranceInfo.accId = data.optString("accId");
			insuranceInfo.loanContractId = data.optString("loanContractId");
			insuranceInfo.loanLimit = data.optString("loanLimit");
			details = new ArrayList<InsuranceDetail>();
			// The header fields above are already stored when this throws for a missing bxDetails
			// array, and in that case the previous details list is kept.
			JSONArray dataArray = data.getJSONArray("bxDetails");
			for (int i = 0; i < dataArray.length(); i++) {
				dataObject = dataArray.getJSONObject(i);
				detail = insuranceInfo.new InsuranceDetail();
				detail.amountLimit = dataObject.optString("amountLimit");
				detail.bxCode = dataObject.optString("bxCode");
				detail.bxName = dataObject.optString("bxName");
				detail.noAmount = dataObject.optString("noAmount");
				// A missing flag becomes -1, not 0, so readers can tell an absent value from a
				// real 0.
				detail.isFreePay = dataObject.optInt("isFreePay", -1);
				detail.inOut = dataObject.optInt("inOut", -1);
				detail.amount = dataObject.optString("amount");
				details.add(detail);
			}
			insuranceInfo.bxDetails = details;
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public static void saveBankBean(Map<Object, Object> map) {
		if (map != null) {
			// Values are cast to String, so a non-string value throws ClassCastException; missing
			// keys leave those fields null. A null map leaves the cached bean untouched.
			BankBean bank = new BankBean();
			bank.setCustomBankUrl((String) map.get("customBankUrl"));
			bank.setCustomBankName((String) map.get("customBankName"));
			bank.setCustomBankCardNo((String) map.get("customBankCardNo"));
			setBankBean(bank);
		}
	}

	public static PayBean getPayBean(String datastr) {
		PayBean bean = null;
		try {
			JSONObject data = new JSONObject(datastr);
			// For payStatus "3" this navigates to page 1028 with the creation time and total
			// amount, and returns null. Any other status returns a filled PayBean, and text that
			// is not valid JSON also returns null.
			if (data.optString("payStatus").equals("3")) {
				String time = data.optString("ctime");
				String totalAmount = data.optString("totalAmount");
				EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(-1,1028);

				List<String> list = new ArrayList<String>();
				list.add(time);
				list.add(totalAmount);
				eqGotoFrameAction.setParam(new EQParam(list));
				PublicInterface.gotoPageWithPageId(eqGotoFrameAction);
			} else {
				bean = new PayBean();
				bean.paySerialNo = data.optString("paySerialNo");
				bean.totalAmount = data.optString("totalAmount");
				bean.bankKeyWord = data.optString("bankNoOut");
				bean.bankCardNum = data.optString("accNoOut");
				bean.mobile = data.optString("mobile");
				bean.name = data.optString("nameOut");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * 常规info数据保存完毕
	 */

	public static boolean isNumber(String numberStr) {
		boolean bRet = false;

		try {
			// Passes only text that parses as a decimal int: "42" and "-7" give true, while "4.2",
			// " 5", "2147483648" (above Integer.MAX_VALUE) and null give false.
			Integer.valueOf(numberStr).intValue();
			bRet = true;
		} catch (Exception e) {
		}
		return bRet;
	}
	
	public static void saveUserImgUrl(String key, String value) {
		UserInfo userInfo = getUserInfo();
		// Keys "1" to "4" pick the front and back images of the two documents, and any other key
		// is ignored. A null key throws NullPointerException because of the string switch, and
		// user info must already exist for keys "1" to "4".
		switch (key) {
		case "1":
			userInfo.setImgIdCardUrl(value);
			break;
		case "2":
			userInfo.setImgIdCardInv(value);
			break;
		case "3":
			userInfo.setImgDriveUrl(value);
			break;
		case "4":
			userInfo.setImgDriveInv(value);
			break;

		default:
			break;
		}
	}

	public static Dialog showLoadingDialog() {
		if (PublicInterface.GetContext() != null) {
			Context mContext = PublicInterface.GetContext();
			// Needs a global context, otherwise the current field, possibly null, is returned. A
			// dialog already on screen is returned as is, so repeated calls share one spinner.
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.layout_loading, null);
			if (loadingDialog != null && loadingDialog.isShowing()) {
				return loadingDialog;
			} else {
				// The NoBackgroundDialog style with a wrap-content view leaves only the loading
				// layout visible.
				loadingDialog = new Dialog(mContext, R.style.NoBackgroundDialog);
				loadingDialog.addContentView(view, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				loadingDialog.show();
				return loadingDialog;
			}
		}
		return loadingDialog;
	}

	public static void hideLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			// The dismiss is posted to the calling thread's looper instead of run at once, and the
			// field is cleared there, so the next showLoadingDialog builds a new dialog.
			Handler handler = new Handler(Looper.myLooper());
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					// 多次调用时可能已被前一次置空
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
				}
			});
		}
	}

	private static boolean isRePolicy;

	public static boolean isRePolicy() {
		return isRePolicy;
	}

	public static void setIsRePolicy(boolean isRePolicy) {
		MiddlewareProxy.isRePolicy = isRePolicy;
	}

	/**
	 * 在主线程中给主线程添加 任务 跳转页面关闭页面等等
	 * 
	 * @param pageId
	 */
	public static void gotoPageInMainHandler(final int pageId) {
		// Uses the main looper, so it can be called from any thread; the page change runs later on
		// the main thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {
				PublicInterface.gotoPageWithPageId(pageId);
			}
		});
	}

	/**
	 * 设置照片页面的状态
	 * 
	 * @param status
	 */
	public static void setAuditing(int status) {
		auditing = status;

	}

	/**
	 * 设置还款的状态
	 * 
	 * @param status
	 */
	public static void setLoanAuditing(int status) {
		loanAuditing = status;

	}

	/**
	 * 原样返回传入的对象
	 * 
	 * @param javaBean
	 */
	public static Object getCustomObject(Object javaBean) {
		return javaBean;
	}

	/*
	 * 开发动态切换HTTP服务器
	 */

	public static void changeHTTPServerDialog(final View parent) {
		// Lists the configured server names in the shared single-column dialog. A choice saves
		// only its position in preferences, and getHTTPServer reads that position, so the change
		// applies once the app restarts.
		List<String> urls = HxUrlParse.getInstance().getUrlsHashMapList();
		showSingleColSelDlg(parent.getContext(), parent, urls,
				new OnSingleColClickListener() {

					@Override
					public void onItemClick(int position, String data) {
						if (data != null && !data.isEmpty()) {
							SPConfig.saveIntSPValue(parent.getContext(),
									"sp_address_http_index",
									"sp_address_http_index_type",
									position);
							String httpUrl = HxUrlParse.getInstance()
									.getURLValue((String) data);
							ToastManager.showShortTip(parent.getContext(),
									"服务器已改成" + httpUrl + "\n" + "请重启app生效");

						}

					}
				});
	}

	public static String getHTTPServer() {
		// Reads the saved position, defaulting to 0, and uses the default URL unless that position
		// exists in the name list and names a non-empty entry. For example, with names [a, b] and
		// a saved 1, the server is getURLValue("b"); with a saved 5 it is the default URL.
		int selectIndex = SPConfig.getIntSPValue(PublicInterface
				.GetGloablActivity().getApplicationContext(),
				"sp_address_http_index",
				"sp_address_http_index_type", 0);
		String serverValue = HxUrlParse.getInstance().getDefaultUrl();
		String serverName = "";
		if (HxUrlParse.getInstance().getUrlsHashMapList() != null
				&& HxUrlParse.getInstance().getUrlsHashMapList().size() > selectIndex) {
			serverName = (String) HxUrlParse.getInstance().getUrlsHashMapList()
					.get(selectIndex);
		}
		if (serverName != null && serverName.length() > 0
				&& !"".equals(serverName)) {
			serverValue = HxUrlParse.getInstance().getURLValue(serverName);
		}
		return serverValue;
	}

	public static String getHTTPUrl(String strUrl) {
		String strServer = getHTTPServer();
		// Plain concatenation with no separator added, so server "S" and path "/x" give "S/x"; the
		// path must bring its own leading slash if one is needed.
		return strServer + strUrl;
	}

	/**
	 * 一张图
	 * 
	 * @param mgBody
	 * @return
	 */
	public static MultipartEntity getHttpEntityOne(Bitmap mgBody) {
		MultipartEntity mHttpEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
		if (mgBody != null) {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// Each image is sent as a JPEG at quality 40 under the part name "file"; with a
				// null bitmap the entity has no parts.
				mgBody.compress(CompressFormat.JPEG, 40, bos);
				byte[] data = bos.toByteArray();
				mHttpEntity.addPart("file", new ByteArrayBody(data, "image.jpg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mHttpEntity;
	}

	/**
	 * 多张图封装将本地图片以流的形式
	 * 
	 * @param bitmap1
	 *            图片
	 * @param bitmap2
	 *            图片
	 * @return
	 */
	public static MultipartEntity getHttpEntity(Bitmap bitmap1, Bitmap bitmap2) {
		MultipartEntity mHttpEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
		try {
			// Each bitmap is added on its own, so a null first bitmap still sends the second as
			// file2 and never renumbers it.
			if (bitmap1 != null) {
				ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
				bitmap1.compress(CompressFormat.JPEG, 40, bos1);
				byte[] data1 = bos1.toByteArray();
				mHttpEntity.addPart("file1",
						new ByteArrayBody(data1, "image.jpg"));
			}
			if (bitmap2 != null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bitmap2.compress(CompressFormat.JPEG, 40, bos);
				byte[] data = bos.toByteArray();
				mHttpEntity.addPart("file2", new ByteArrayBody(data,
						"image1.jpg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mHttpEntity;
	}

	/**
	 * 12张图封装
	 * 
	 * @param listPhotoUpImageItem
	 *            图片
	 * @return
	 */
	public static MultipartEntity getHttpEntityWage(
			ArrayList<Bitmap> listPhotoUpImageItem) {
		MultipartEntity mHttpEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);

		// The list position, not the count of non-null bitmaps, picks the part name: [a, null, c]
		// sends file1 and file3. Only positions 0 to 11 have part names.
		if (listPhotoUpImageItem != null && listPhotoUpImageItem.size() > 0) {
			for (int i = 0; i < listPhotoUpImageItem.size(); i++) {
				Bitmap mg = listPhotoUpImageItem.get(i);
				if (mg != null) {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					mg.compress(CompressFormat.JPEG, 40, bos);
					byte[] data = bos.toByteArray();
					switch (i) {
					case 0:
						mHttpEntity.addPart("file1", new ByteArrayBody(data,
								"image.jpg"));
						break;
					case 1:
						mHttpEntity.addPart("file2", new ByteArrayBody(data,
								"image1.jpg"));
						break;
					case 2:
						mHttpEntity.addPart("file3", new ByteArrayBody(data,
								"image2.jpg"));
						break;
					case 3:
						mHttpEntity.addPart("file4", new ByteArrayBody(data,
								"image3.jpg"));
						break;
					case 4:
						mHttpEntity.addPart("file5", new ByteArrayBody(data,
								"image4.jpg"));
						break;
					case 5:
						mHttpEntity.addPart("file6", new ByteArrayBody(data,
								"image5.jpg"));
						break;
					case 6:
						mHttpEntity.addPart("file7", new ByteArrayBody(data,
								"image6.jpg"));
						break;
					case 7:
						mHttpEntity.addPart("file8", new ByteArrayBody(data,
								"image7.jpg"));
						break;
					case 8:
						mHttpEntity.addPart("file9", new ByteArrayBody(data,
								"image8.jpg"));
						break;
					case 9:
						mHttpEntity.addPart("file10", new ByteArrayBody(data,
								"image9.jpg"));
						break;
					case 10:
						mHttpEntity.addPart("file11", new ByteArrayBody(data,
								"image10.jpg"));
						break;
					case 11:
						mHttpEntity.addPart("file12", new ByteArrayBody(data,
								"image11.jpg"));
						break;
					}
				}
			}
		}

		return mHttpEntity;
	}

	// 获取当前日期
	public static String getCurDate() {
		String strCurDate = null;
		// Calendar months count from 0, hence the +1. Month and day are zero-padded to two digits,
		// giving year-MM-dd in the default time zone.
		Calendar ca = Calendar.getInstance();
		int nYear = ca.get(Calendar.YEAR);
		int nMonth = ca.get(Calendar.MONTH) + 1;
		int nDay = ca.get(Calendar.DAY_OF_MONTH);
		StringBuilder sb = new StringBuilder();
		sb.append(nYear).append("-")
				.append(String.format("%02d", nMonth).toString()).append("-")
				.append(String.format("%02d", nDay).toString());
		strCurDate = sb.toString();
		return strCurDate;
	}

	public static void setViewGone(final View view, final int states) {
		// states goes straight to setVisibility, so VISIBLE, INVISIBLE or GONE all work; posting
		// to the main looper lets background threads call it.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {

				view.setVisibility(states);

			}
		});
	}

	public static void setStatusBarStyle(Activity activity, int color) {
		Window window = activity.getWindow();
		// The translucent flag lets content draw under the status bar, and a coloured view of the
		// bar's height is then laid over the top of the decor view. Each call adds another such
		// view.
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		ViewGroup mContentView = (ViewGroup) window.getDecorView();
		View mStatusView = new View(window.getContext());
		int statusBarHeight = getStatusBarHeight(window.getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, statusBarHeight);
		params.gravity = Gravity.TOP;
		mStatusView.setLayoutParams(params);
		mStatusView.setBackgroundColor(color);
		mContentView.addView(mStatusView);
	}

	public static int getStatusBarHeight(Context context) {
		int result = 0;
		Resources res = context.getResources();
		// Looks up the platform's own status_bar_height dimension; when it is not found, the
		// height is 0 and the coloured strip from setStatusBarStyle has no height.
		int resourceId = res.getIdentifier("status_bar_height", "dimen",
				"android");
		if (resourceId > 0) {
			result = res.getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public static double getShowLoading() {
		return showLoading;
	}

	public static void setShowLoading(double showLoading) {
		MiddlewareProxy.showLoading = showLoading;
	}

	public static void paymentDlgDismiss() {
		if (paymentPswdDlg != null) {
			// The close is posted to the calling thread's looper and acts on the last dialog
			// stored by showPaymentPasswdDlg, even one already closed.
			Handler handler = new Handler(Looper.myLooper());
			handler.post(new Runnable() {

				@Override
				public void run() {
					paymentPswdDlg.closeDialog();
				}
			});
		}
	}

	public static void paymentDlgSetChanceNum(final String num) {
		if (paymentPswdDlg != null) {
			// num is captured as final so the posted task passes the value given at call time.
			Handler handler = new Handler(Looper.myLooper());
			handler.post(new Runnable() {

				@Override
				public void run() {
					paymentPswdDlg.setChanceNum(num);
				}
			});
		}
	}

	public static void paymentDlgShowErrorView() {
		if (paymentPswdDlg != null) {
			Handler handler = new Handler(Looper.myLooper());
			handler.post(new Runnable() {

				@Override
				public void run() {
					paymentPswdDlg.showErrorView();
				}
			});
		}
	}

	private static boolean isAddNewBankCard = false;

	public static boolean isAddNewBankCard() {
		return isAddNewBankCard;
	}

	public static void setIsAddNewBankCard(boolean isAddNewBankCard1) {
		isAddNewBankCard = isAddNewBankCard1;
	}

	private static int thirdLoginPageId;

	/**
	 * 设置背景的透明比例
	 * 
	 * @param bgAlpha
	 *            范围（0~1）
	 */
	public static void backgroundAlpha(float bgAlpha) {
		// Reads and writes the global activity's window attributes, so it dims the whole screen
		// behind popups; 1 restores full opacity.
		WindowManager.LayoutParams lp = GlobalManager.GetGlobalActivity()
				.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		GlobalManager.GetGlobalActivity().getWindow().setAttributes(lp);
	}

	/**
	 * 获取登录的手机号码列表
	 * 
	 * @return 手机号码列表
	 */
	public static List<String> getLoginPhones() {
		// Up to three numbers are kept in the loginPhones preferences under phone1 to phone3, and
		// empty slots are skipped, so the list holds 0 to 3 entries in stored order.
		SharedPreferences preferences = GlobalManager.GetGlobalActivity()
				.getSharedPreferences("loginPhones", Context.MODE_PRIVATE);
		List<String> phones = new ArrayList<String>();
		String phone1 = preferences.getString("phone1", "");
		String phone2 = preferences.getString("phone2", "");
		String phone3 = preferences.getString("phone3", "");
		if (!phone1.equals("")) {
			phones.add(phone1);
		}
		if (!phone2.equals("")) {
			phones.add(phone2);
		}
		if (!phone3.equals("")) {
			phones.add(phone3);
		}
		return phones;
	}

	/**
	 * 把已登录的手机号码加入到缓存文件中
	 * 
	 * @param phone
	 *            电话号码
	 */
	public static void setLoginPhones(String phone) {
		// Moves the number to the front, removing an earlier copy so it appears only once, then
		// writes back just the first three. For example, stored [A, B, C] with login B gives [B,
		// A, C], and login D gives D, A, B, dropping C.
		List<String> phones = getLoginPhones();
		if (phones != null) {
			SharedPreferences preferences = GlobalManager.GetGlobalActivity()
					.getSharedPreferences("loginPhones", Context.MODE_PRIVATE);
			Editor editor = preferences.edit();
			for (int i = 0; i < phones.size(); i++) {
				if (phone.equals(phones.get(i))) {
					phones.remove(i);
					break;
				}
			}
			phones.add(0, phone);
			// The file is cleared and committed before the puts, so slots beyond the new list
			// length do not keep old numbers.
			editor.clear();
			editor.commit();
			if (phones.size() >= 1) {
				editor.putString("phone1", phones.get(0));
			}
			if (phones.size() >= 2) {
				editor.putString("phone2", phones.get(1));
			}
			if (phones.size() >= 3) {
				editor.putString("phone3", phones.get(2));
			}
			editor.commit();
		}
	}

	/**
	 * 删除已登录的电话号码
	 * 
	 * @param position
	 *            电话号码的位置
	 */
	public static void deleteLoginPhone(int position) {
		List<String> phones = getLoginPhones();
		// A position past the end leaves the list unchanged but still rewrites the file; a
		// negative position throws, because the size check passes and remove rejects it.
		if (phones.size() > position) {
			phones.remove(position);
		}
		SharedPreferences preferences = GlobalManager.GetGlobalActivity()
				.getSharedPreferences("loginPhones", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
		if (phones.size() >= 1) {
			editor.putString("phone1", phones.get(0));
		}
		if (phones.size() >= 2) {
			editor.putString("phone2", phones.get(1));
		}
		if (phones.size() >= 3) {
			editor.putString("phone3", phones.get(2));
		}
		editor.commit();
	}

	/**
	 * Holds pairs built by saveHkfs; it stays null until that method gets a non-empty list.
	 */
	private static Map<String, String> mapHkfs;
	public static boolean isMarried() {
		boolean bMarried = false;
		UserInfo userInfo = getUserInfo();
		if (userInfo != null) {
			// The marriage status id is turned into its name through the FILE_HYZK table, and only
			// the exact name "已婚" counts as married; no user info gives false.
			String marryId = String.valueOf(userInfo.getCustomMarStatusInt());
			String marriedName = UnionDataManager.getInstance().getNameForId(marryId,
					FileType.FILE_HYZK);
			if (marriedName != null && marriedName.equals("已婚")) {// 已婚
				bMarried = true;
			}
		}
		return bMarried;
	}

	public static void saveHkfs(List<Object> data) {
		// A null or empty list leaves the previous map in place; any other list replaces it with a
		// fresh map, built only from the entries that carry both keys.
		if (data != null && data.size() > 0) {
			// Gson's LinkedTreeMap keeps insertion order, which getDefaultHkfs relies on to pick
			// the first name.
			mapHkfs = new LinkedTreeMap<String, String>();
			int size = data.size();
			for (int i = 0; i < size; i++) {
				Map<String, String> mapSingle = (Map<String, String>) data
						.get(i);
				// 还款方式数据中返回的是两串逗号隔开的值，inteType与inteTypeName按位置一一对应
				if (mapSingle != null) {
					if (mapSingle.containsKey("inteType")
							&& mapSingle.containsKey("inteTypeName")) {
						String types = mapSingle.get("inteType");
						String naems = mapSingle.get("inteTypeName");
						String[] typeArr = types.split(",");
						String[] nameArr = naems.split(",");
						// Pairs stop at the shorter list: inteType "1,2,3" with inteTypeName "A,B"
						// gives A→1 and B→2. A repeated name keeps the type seen last.
						int i1 = typeArr.length <= nameArr.length ? typeArr.length
								: nameArr.length;
						for (int index = 0; index < i1; index++) {
							mapHkfs.put(nameArr[index], typeArr[index]);
						}
					}
				}
			}
		}
	}

	public static Map<String, String> getMapHkfs() {
		return mapHkfs;
	}

	public static String getHkfsForName(String key) {
		// Returns an empty string for a name that is absent or before any saveHkfs call, never
		// null.
		String retStr = "";
		if (mapHkfs != null) {
			if (mapHkfs.containsKey(key)) {
				retStr = mapHkfs.get(key);
			}
		}
		return retStr;
	}

	public static String getDefaultHkfs() {
		String retStr = "";
		// Returns the first non-empty name in insertion order, so the first pair saved becomes the
		// default; otherwise an empty string.
		if (mapHkfs != null && mapHkfs.size() > 0) {
			Set<Entry<String, String>> sets = mapHkfs.entrySet();
			for (Entry<String, String> entry : sets) {
				String key = entry.getKey();
				if (key != null && !key.isEmpty()) {
					retStr = key;
					break;
				}
			}
		}
		return retStr;
	}

	private static Dialog coverDialog;

	/**
	 * 界面显示出来前挡住界面的dialog
	 * 
	 * @return
	 */
	public static Dialog showCoverDialog() {
		if (PublicInterface.GetContext() != null) {
			Context mContext = PublicInterface.GetContext();
			// Mirrors showLoadingDialog but is kept in a separate field, so the two dialogs can
			// show and hide independently.
			if (coverDialog != null && coverDialog.isShowing()) {
				return coverDialog;
			} else {
				coverDialog = new Dialog(mContext,
						R.style.NoBackgroundHasTitleDialog);
				View view = new View(mContext);
				// A blank full-screen view in a cover style hides the page behind it. Outside
				// touches and the first back press are blocked, so only hideCoverDialog removes
				// it.
				coverDialog.addContentView(view, new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				coverDialog.setCanceledOnTouchOutside(false);
				coverDialog.setOnKeyListener(new OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {

						// 拦截Key Back返回事件
						if ((keyCode == KeyEvent.KEYCODE_BACK)
								&& (event.getRepeatCount() == 0)) {
							Log.i("showCoverDialog", "coverDialog KEYCODE_BACK");
							return true;
						} else {
							return false;
						}
					}
				});
				coverDialog.show();
				return coverDialog;

			}
		}
		return coverDialog;
	}

	/**
	 * 隐藏界面前的遮罩
	 */
	public static void hideCoverDialog() {
		// Like hideLoadingDialog, the dismiss and the clearing of the field are posted to the
		// calling thread's looper.
		if (coverDialog != null && coverDialog.isShowing()) {
			Handler handler = new Handler(Looper.myLooper());
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					// 多次调用时可能已被前一次置空
					if (coverDialog != null) {
						coverDialog.dismiss();
						coverDialog = null;
					}
				}
			});
		}
	}

	/**
	 * 显示推送设置提示信息
	 */
	public static void showPushSettingDiog() {
		// Unlike the login dialogs, there is no stored instance or showing check, so each call
		// opens a new dialog; it needs the global activity.
		CustomDialog.Builder builder = new CustomDialog.Builder(
				PublicInterface.GetGloablActivity());
		Context context = PublicInterface.GetGloablActivity()
				.getApplicationContext();
		builder.setTitle(context.getResources().getString(
				R.string.push_setting_dlg_title));
		builder.setMessage(context.getResources().getString(
				R.string.push_setting_dlg_content));

		builder.setNegaButton(
				context.getResources().getString(
						R.string.push_setting_dlg_cancel),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Log.i("showPushSettingDiog", "cancel click");
					}
				});

		builder.setPosiButton(
				context.getResources().getString(R.string.push_setting_dlg_go),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Log.i("showPushSettingDiog", "goto push setting click");
						// The positive button opens page 1038; the cancel button only logs.
						PublicInterface.gotoPageWithPageId(1038);
					}
				});

		builder.setCenterTitle(true);
		CustomDialog mDownloadDialog = builder.create();
		mDownloadDialog.setCanceledOnTouchOutside(false);
		mDownloadDialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog,
					int keyCode, KeyEvent event) {

				// 拦截Key Back返回事件
				if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& (event.getRepeatCount() == 0)) {
					Log.i("showPushSettingDiog", "showPushSettingDiog KEYCODE_BACK");
					return true;
				} else {
					return false;
				}
			}
		});
		mDownloadDialog.show();
	}

	// 动态切换推送服务器
	public static void changePushServerDialog(final View parent) {
		List<String> listIps = HxUrlParse.getInstance().getPushIpList();
		showSingleColSelDlg(parent.getContext(), parent, listIps,
				new OnSingleColClickListener() {

					@Override
					public void onItemClick(int position, String data) {
						if (data != null && !data.isEmpty()) {
							// Stores the chosen index, which getPushServer reads, and resets the
							// saved push client id to an empty string; as the tip says, both apply
							// after a restart.
							SPConfig.saveIntSPValue(parent.getContext(),
									"sp_push_ip_index",
									"sp_push_ip_index_type", position);
							SPConfig.saveStringSPValue(parent.getContext(), "sp_push_client_id",
									"sp_push_client_id_key", "");
							String httpUrl = HxUrlParse.getInstance()
									.getURLValue((String) data);
							ToastManager.showShortTip(parent.getContext(),
									"PUSH服务器已改成" + httpUrl + "\n" + "请重启app生效");
						}

					}
				});
	}

	public static String getPushServer() {
		// Same selection rule as getHTTPServer, using the push index preference, the push list and
		// the default push address.
		int selectIndex = SPConfig.getIntSPValue(PublicInterface
				.GetGloablActivity().getApplicationContext(),
				"sp_push_ip_index",
				"sp_push_ip_index_type", 0);
		String serverValue = HxUrlParse.getInstance().getDefaultPushIp();
		String serverName = "";
		if (HxUrlParse.getInstance().getPushIpList() != null
				&& HxUrlParse.getInstance().getPushIpList().size() > selectIndex) {
			serverName = (String) HxUrlParse.getInstance()
					.getPushIpList().get(selectIndex);
		}
		if (serverName != null && serverName.length() > 0
				&& !"".equals(serverName)) {
			serverValue = HxUrlParse.getInstance().getURLValue(serverName);
		}
		return serverValue;
	}
	
	/**
	 * 下拉刷新上拉加载初始化样式
	 * @param pull
	 * @param colorHeader
	 * @param colorFooter
	 */
	public static void initLibsPullToRefreshLoadingLayoutAppearence(
			PullToRefreshBase<?> pull,String colorHeader,String colorFooter) {
	        // Color.parseColor throws IllegalArgumentException for text it cannot read, so both
	        // colour strings must be valid, for example "#333333".
	        pull.getHeaderLayout().setTextColor(
	                ColorStateList.valueOf(Color.parseColor(colorHeader)));
	        pull.getFooterLayout().setTextColor(
	                ColorStateList.valueOf(Color.parseColor(colorFooter)));
	        // The two flags pick the header and the footer layouts in turn, so pull and refreshing
	        // labels differ per end, while the release label below is set on both.
	        pull.getLoadingLayoutProxy(true, false)
	                .setPullLabel("下拉可以刷新");
	        pull.getLoadingLayoutProxy(false, true)
	                .setPullLabel("上拉加载更多");
	        pull.getLoadingLayoutProxy(true, false)
	                .setRefreshingLabel("正在刷新");
	        pull.getLoadingLayoutProxy(false, true)
	                .setRefreshingLabel("正在加载");
	        pull.getLoadingLayoutProxy(true, true)
	                .setReleaseLabel("释放立即更新");
	    }

	private static String weixinLoginCode = "";

	public static String getWeixinLoginCode() {
		return weixinLoginCode;
	}

	public static void setWeixinLoginCode(String weixinLoginCode) {
		MiddlewareProxy.weixinLoginCode = weixinLoginCode;
	}

	public static int getThirdLoginPageId() {
		return thirdLoginPageId;
	}

	public static void setThirdLoginPageId(int thirdLoginPageId) {
		MiddlewareProxy.thirdLoginPageId = thirdLoginPageId;
	}

	public static String getEngineVersin() {
		String engineVersion = "";
		Context context = PublicInterface.GetGloablActivity()
				.getApplicationContext();
		// A version saved in preferences wins; only when it is empty is engineVersion read from
		// the bundled engine.json asset, and it stays empty if that asset is missing or invalid.
		engineVersion = SPConfig.getStringSPValue(context,
				"sp_engine_version_name", "sp_engine_version_key");
		if (engineVersion.isEmpty()) {
			String configJson = openAssetsFileInputStream(context,
					"engine.json");
			if (configJson != null && !configJson.isEmpty()) {
				try {
					JSONObject object = new JSONObject(configJson);
					engineVersion = object.optString("engineVersion");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return engineVersion;
	}

	public static String openAssetsFileInputStream(Context context,
			String fileName) {
		try {
			// Lines are joined with their line breaks removed, which keeps JSON valid but changes
			// multi-line text; a missing file or a read error returns null.
			InputStream inputStream = context.getAssets().open(fileName);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(inputStream));
			String strLine;
			StringBuilder sb = new StringBuilder();
			while ((strLine = reader.readLine()) != null) {
				sb.append((strLine));
			}
			inputStream.close();
			return sb.toString();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 打开系统浏览器
	 */
	public static void gotoSystemWeb(String url) {
		// Opens the url with ACTION_VIEW from the global activity; when no installed app can
		// handle it, startActivity throws ActivityNotFoundException.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		PublicInterface.GetGloablActivity().startActivity(intent);
	}

	public static String getCrossFileContent(Context context, String fileName) {

		// A copy under the app's files directory, in the baseres folder, takes priority, and the
		// bundled asset of the same name is the fallback. If neither opens, the result is an empty
		// string.
		String cachePath = context.getFilesDir() + "/baseres/";
		String filePath = cachePath + fileName;
		InputStream is = null;
		String fileContent = "";
		try {
			is = new FileInputStream(filePath);
		} catch (Exception e) {
			Log.i("getCrossFileStream", "first Exception = " + e.getMessage());
			e.printStackTrace();

		}
		// is is still null only when the files directory open failed, which is the only case where
		// the asset is tried.
		if (is == null) {
			Log.i("getCrossFileStream", "from assets, fileName = " + fileName);
			try {
				is = context.getAssets().open(fileName);
			} catch (IOException e) {
				Log.i("getCrossFileStream",
						"second Exception = " + e.getMessage());
				e.printStackTrace();
			}
		} else {
			Log.i("getCrossFileStream", "from app filesDir, fileName = "
					+ fileName);
		}

		if (is != null) {
			fileContent = LayoutCreater.getString(is);
		}
		return fileContent;
	}

	/**
	 * 读取BuildConfig中的ENV_TYPE，读取失败时返回3
	 * @return
	 */
	public static int getPackageType() {
		try {
			// Reads the static int ENV_TYPE of the app's BuildConfig by reflection; the argument
			// to getInt is ignored for a static field. A missing class or field, or denied access,
			// falls through to the return of 3.
			Class<?> clazz = Class.forName("com.example.mytest.BuildConfig");
			Field field = clazz.getField("ENV_TYPE");
			return field.getInt(clazz);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	    return 3;
	}
 	
}
