/*
 * Wraps the WeChat open SDK so the app can start a WeChat login and share web pages, images or
 * app-extension messages to a chat or to the timeline. The constructor builds one IWXAPI from the
 * static APP_ID and registers it, and every public action then uses that instance. Each action
 * first checks that WeChat is installed and supports the API, and then fills a request and sends
 * it. Thumbnails are scaled to 100x100 and turned into PNG bytes by bmpToByteArray, which recycles
 * the bitmap it is given.
 */
package com.evtanix.component.weixinshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.example.mytest.R;
import com.evtanix.control.PublicInterface;
import com.evtanix.widget.toast.ToastManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class WeiXinShare {
	private final static String TAG = "WeiXinShare";
	// 微信好友: 1 , 朋友圈: 2
	private final static int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	public final static int SHOW_WAY_FRIEND = 1;
	public final static int SHOW_WAY_FRIENDSTER = 2;
	
	public static String APP_ID = "YOUR_WEIXIN_APP_ID";

	private IWXAPI api;
	private Context mContext;
	private boolean isCheckSig = false;
    
	/**
	 * The app id is read when the object is built, so setWeixinAppId must run before construction
	 * for the new id to be used. isCheckSig still holds its initial false here.
	 */
	public WeiXinShare(Context context){
		mContext = context;
		String appId = getWeixinAppId(mContext);
		api = WXAPIFactory.createWXAPI(context, appId, isCheckSig);
		api.registerApp(appId);
	}
	
	//获取APP-id (静态变量)
	public static String getWeixinAppId(Context context){
		return APP_ID;
	}
	public static void setWeixinAppId(String id){
		APP_ID = id;
	}
	
	/**
	 * 发起微信授权登录；如果没有安装微信，提示未安装
	 */
	public void loginWeixin(){
		Log.i(TAG, "enter loginWeixin");
		// Login needs WeChat to be installed and to support the API; otherwise the user sees a
		// toast instead.
		if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "netloan_wx_login";
			api.sendReq(req);
		}else{
			Log.i(TAG, "no install weixin");
			ToastManager.showShortTip(PublicInterface.GetContext(), "您的手机未安装微信");
		}
		Log.i(TAG, "end loginWeixin");
	}
	
	/**
	 * 
	 * @param shareWayType: SHOW_WAY_FRIEND 微信好友，SHOW_WAY_FRIENDSTER 朋友圈
	 * @param title 
	 * @param description
	 * @param url 分享的网页地址
	 */
	public void shareText(int shareWayType, String title, String description, String url){
		if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
			WXWebpageObject webpage = new WXWebpageObject();
			Log.i(TAG, "url=" + url);
			webpage.webpageUrl = url;

			WXMediaMessage msg = new WXMediaMessage(webpage);

			msg.title = title;
			msg.description = description;

			// The thumbnail always comes from the app's own drawable, not from the caller.
			Bitmap thumb = BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.sd_app);
			msg.setThumbImage(thumb);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the transaction id, so calls within the
			// same millisecond share an id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			
			int wxSdkVersion = api.getWXAppSupportAPI();
			// Values other than the two SHOW_WAY constants leave scene unset.
			if(SHOW_WAY_FRIENDSTER == shareWayType){
				// 微信版本不支持分享至朋友圈
				if (wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
					return;
				}
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}else if(SHOW_WAY_FRIEND == shareWayType){
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}

			req.message = msg;
			api.sendReq(req);
		} else {
			ToastManager.showShortTip(PublicInterface.GetContext(), "您的手机未安装微信");
		}
	}
	
	/**
	 * 分享图片，缩略图为100x100，原图会被回收
	 * @param shareWayType
	 * @param title 
	 * @param description
	 * @param bmp
	 */
	public void shareImage(int shareWayType, String title, String description, Bitmap bmp) {
		if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
			WXImageObject imageObj = new WXImageObject(bmp);

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imageObj;
			// The scaled copy must be made before the source is recycled on the next line. The
			// caller must not use bmp after this method.
			Bitmap thumbMap = Bitmap.createScaledBitmap(bmp, 100, 100, true);
			bmp.recycle();
			msg.thumbData = bmpToByteArray(thumbMap, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Any shareWayType other than SHOW_WAY_FRIENDSTER, including invalid values, goes to a
			// chat session.
			req.scene = SHOW_WAY_FRIENDSTER == shareWayType ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			api.getWXAppSupportAPI();
			msg.description = description;
			req.message = msg;
			api.sendReq(req);
		}
	}
	
	public void shareImageAndText(int shareWayType, String title, String description, Bitmap bmp, String url){
		shareImageAndTextWithSpecialSeparator(shareWayType, title, description, bmp, url, " ");
	}
	
	/**
	 * 以网页消息分享描述和缩略图
	 * @param shareWayType
	 * @param title 
	 * @param description
	 * @param bmp 缩略图来源，可以为null
	 * @param url
	 * @param separator 
	 */
	public void shareImageAndTextWithSpecialSeparator(int shareWayType, String title, String description, Bitmap bmp, String url, String separator){
		if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
			WXWebpageObject webPage = new WXWebpageObject();
			webPage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webPage);
			Bitmap bitMap = null;
			// A null or already recycled bitmap just produces a message without a thumbnail.
			if(null != bmp && !bmp.isRecycled()){
				bitMap = Bitmap.createScaledBitmap(bmp, 100, 100, true);
			}
			if (bitMap != null) {
				msg.thumbData = bmpToByteArray(bitMap, true);
			}
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.scene = SHOW_WAY_FRIENDSTER == shareWayType ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			api.getWXAppSupportAPI();
			msg.title = title;
			msg.description = description;
			req.message = msg;
			api.sendReq(req);
		}
	}
	
	/**
	 * 分享app扩展消息
	 * @param jumpFlag 客户端自定义的跳转标志，用于跳转到对应的页
	 * @param shareWayType
	 * @param title 消息标题
	 * @param description 消息描述
	 * @param bmp 缩略图来源，可以为null
	 */
	public void shareAppExtend(String jumpFlag, int shareWayType, String title, String description, Bitmap bmp) {
		// 判断API接口
		IWXAPI wxapi = api;
		if (wxapi.isWXAppInstalled() && wxapi.isWXAppSupportAPI()) {
			// 初始化一个WXAppExtendObject对象，填写跳转标志
			WXAppExtendObject appdata = new WXAppExtendObject();
			// The flag is carried to WeChat as-is and lets the receiving client pick the page to
			// open.
			appdata.extInfo = jumpFlag;    // 客户端自定义的跳转标志，用于跳转到对应的页

			WXMediaMessage msg = new WXMediaMessage();
			
			Bitmap bitMap = null;
			if(null != bmp && !bmp.isRecycled()){
				bitMap = Bitmap.createScaledBitmap(bmp, 100, 100, true);
			}
			if (bitMap != null) {
				msg.thumbData = bmpToByteArray(bitMap, true);
			}

			msg.title = title;
			msg.description = description;
			msg.mediaObject = appdata;

			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.scene = SHOW_WAY_FRIENDSTER == shareWayType ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			wxapi.getWXAppSupportAPI();
			req.message = msg;

			// 调用api接口发送数据到微信
			wxapi.sendReq(req);
		}		
	}

	/**
	 * Compresses to PNG, which ignores the quality value of 100. Recycling happens only after
	 * compress has written every byte, so the returned array stays valid. For example, a 100x100
	 * thumbnail yields a complete PNG even though the bitmap is freed.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Only updates the stored flag; the api built in the constructor keeps the value it was
	 * created with.
	 */
	public void setCheckSig(boolean isCheckSig) {
		this.isCheckSig = isCheckSig;
	}

	public boolean IsCheckSig() {
		return isCheckSig;
	}
}
