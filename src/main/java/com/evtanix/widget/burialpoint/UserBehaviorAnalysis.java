package com.evtanix.widget.burialpoint;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evtanix.android.util.EQConstants;
import com.evtanix.common.HexinThreadPool;
import com.evtanix.common.MiddlewareProxyInFramework;
import com.evtanix.common.UserInfo;
import com.evtanix.http.EQHttpManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class UserBehaviorAnalysis{
	public static final int ACTION_NONE = 0;

	/** 单击事件 */
	public static final int ACTION_CLICK = 1;

	/** 双击事件 */
	public static final int ACTION_DOUBLE_CLICK = 2;

	/** 按住事件 */
	public static final int ACTION_HOLD_DOWN = 3;

	/** 搜索码指定website */
	public static final int ACTION_SEACHCODE_REFER = 4;

	/** 外键 */
	public static final int ACTION_FOREIGN_KEY = 5;

	public static final int ACTION_CHANGE_ORIENTATION = 6;

	/** 下滑动手势 */
	public static final int ACTION_SIGN_UP_TO_DOWN = 7;

	/** 上滑动手势 */
	public static final int ACTION_SIGN_DOWN_TO_UP = 8;

	/** 左滑动 */
	public static final int ACTION_SIGN_LEFT_TO_RIGHT = 9;

	/** 右滑动手势 */
	public static final int ACTION_SIGN_RIGHT_TO_LEFT = 10;

	/** 连接服务器事件 */
	public static final int ACTION_CONNECT_SERVER_DOMAIN = 0;

	public static final int ACTION_CONNECT_SERVER_NUM1 = 1;

	public static final int ACTION_CONNECT_SERVER_NUM2 = 2;

	public static final int ACTION_CONNECT_SERVER_NUM3 = 3;

	/** domain-domain ip解析失败timeout */
	public static final int TYPE_DOMAIN_PARSE_FAIL = 4;

	public static final int TYPE_DOMAIN_PARSE_TIMEOUT = 5;

	/** 链接服务器超时事件 */
	public static final int ACTION_NET_TIME_OUT = 15;

	/** 证券问题 */
	public static final int ACTION_WEITUO_EXCEPTION = 23;

	/** 推送开关设置 */
	public static final int ACTION_PUSH_TOGGLE = 21;

	/** 推送管理页面IS_CHECK */
	public static final int ACTION_PUSH_CHECK_IN_MC = 22;

	public static final String NETINFO_TAG = "&netinfos=";
	public static final String USERNAME_TAG = "userName=";

	public static final int ACTION_CONNECT_SERVER_MAN_CHANAGE = 98;

	public static final int ACTION_CONNECT_SERVER_DYNAMIC = 99;

	public static final int ACTION_CONNECT_SERVER_MAN_CHANAGE_CACHE = 97;

	public static final int ACTION_CONNECT_SERVER_REMEMBER_CHOOSE = 96;

	/** 未知操作 */
	public static final int ACTION_UNKNOWN = 99;

	/** 连接网络类型 */
	public static final int CONNECT_NET_TYPE = 0x14;

	public static final int TYPE_WEITUO_LOGOUT_EXCEPTION = 1;

	public static final int MAX_SEND_PERIOD = 300;

	public static final int DEFAULT_PERIOAD = 5;

	public static final int INVALID_PERIOAD = -1;

	public static final int MAX_STORE_SIZE = 50;

	public static final int ACTIONNETWORK_REQUEST_TIMEOUT = 0;

	public static final int ACTIONNETWORK_INVALID = 2;

	public static final int ACTIONNETWORK_CHANGE_NOREACHABLE = 3;

	public static final int ACTIONNETWORK_DATA_RECEIVER_FAIL = 4;

	public static final int ACTIONNETWORK_DATA_SEND_FAIL = 5;

	public static final int ACTIONNETWORK_CHANGE_AND_RECONNECTING = 6;

	private byte[] bufferReadyToSend;
	private String NETTIMEOUT = "saveNetTimeout.txt";
	private int sendPeriod = DEFAULT_PERIOAD;
	private ConcurrentHashMap<String, List<UserOperation>> userOperationsMap;

	private Context context;
	private ScheduledFuture<?> scheduledFuture;
	public static final String LOG_TAG = "UserBehaviorAnalysis";
	/** 上报地址 */
	public static final String URL = "/interface-web/userBehavior/upload";
	public boolean isInTime = false;
	private static String sendASCII;

	public UserBehaviorAnalysis(){
		userOperationsMap = new ConcurrentHashMap<String, List<UserOperation>>();
		sendASCII = getASCI();
	}

	public Context getContext() {
		return context;
	}

	public void open(Context context) {
		this.context = context;
		handleSendTask();
	}

	public synchronized void stopRecordUserOperation(boolean isClearRecord) {
		stopSendTask();
		if (getTime() < 0) {
			isInTime = false;
		}
		if (isClearRecord) {
			if (userOperationsMap != null)
				userOperationsMap.clear();
		}
	}

	private void request(final byte[] buffer) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject();
					json.put("orgId", EQConstants.getOrgId());
					json.put("content", new String(buffer, "UTF-8"));
					StringEntity entity = new StringEntity(json.toString(), "utf-8");
					EQHttpManager.requestAsync(MiddlewareProxyInFramework.getHTTPUrl(URL), null, entity, "8000",
							MiddlewareProxyInFramework.getCookie(), new EQHttpManager.IHttpNofity() {
						@Override
						public void NotifyHttpFinish(int nIndex, Object ret, int nStatusCode) {
							Log.i(LOG_TAG, "request NotifyHttpFinish ret = " + ret);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void send(String data,String username) {
		String addHeadData = addHead(data,username);
		try {
			bufferReadyToSend = addHeadData.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.v(LOG_TAG,"send username=" + username + ", addHeadData "
				+ addHeadData + ", length=" + bufferReadyToSend.length);
		request(bufferReadyToSend);
	}

	public int getTime() {
		return sendPeriod;
	}

	private String addHead(String data,String username) {
		String addHeadString;
		if (data == null || data.equals("")) {
			addHeadString = null;
		} else {
			addHeadString = data;
		}
		return addHeadString;
	}

	/** 记录之间的分隔符 (\u0001) */
	public static String getASCI() {
		char[] asc = new char[1];
		asc[0] = (char) 1;
		String sb = new String(asc);
		return sb;
	}

	public void setPeriod(int period) {
		this.sendPeriod = period > MAX_SEND_PERIOD ? MAX_SEND_PERIOD : period;
	}

	public synchronized void handleSendTask() {
		if (sendPeriod == 0) {
			isInTime = true;
			stopSendTask();
		} else if (sendPeriod > 0) {
			isInTime = false;
			startSendTask();
		}
	}

	private void startSendTask() {
		stopSendTask();
		scheduledFuture = HexinThreadPool.getThreadPool()
				.scheduleAtFixedRate(sendTask, 0, sendPeriod * 1000,
						TimeUnit.MILLISECONDS);
	}

	private void stopSendTask() {
		if (scheduledFuture != null) {
			HexinThreadPool.cancelTaskFuture(scheduledFuture, true);
		}
	}

	private Runnable sendTask = new Runnable() {
		@Override
		public void run() {
			sendDataBefore(false);
		}
	};

	public void sendCBAS(boolean isUptoMaxSize) {
		sendDataBefore(isUptoMaxSize);
	}

	public void sendDataBefore(boolean isUptoMaxSize) {
		boolean sendNow = true;
		if (sendNow) {
			sendExcetptionInfo();
			if(userOperationsMap!=null&&userOperationsMap.size()>0){
				Set<String> keySet = userOperationsMap.keySet();
				Iterator<String> userNames = keySet.iterator();
				while(userNames.hasNext()){
					String username = userNames.next();
					StringBuffer sb = new StringBuffer();
					List<UserOperation> userOperations = userOperationsMap.get(username);
					for (int i = 0, len = userOperations.size(); i < len; i++) {
						if (userOperations.get(i).operationStr != null) {
							sb.append(userOperations.get(i).operationStr);
						}
					}
					send(sb.toString(),username);
				}
			}
		}
		if ((sendNow || isUptoMaxSize) &&
				userOperationsMap != null) {
				userOperationsMap.clear();
		}
	}
	public void sendExcetptionInfo(){
		String saveNetTimeOut = readFile(NETTIMEOUT);
		if(null != saveNetTimeOut && saveNetTimeOut.length() > 0){
			String[] netInfos = saveNetTimeOut.split(USERNAME_TAG);
			if(null != netInfos && netInfos.length > 0){
				for(String netInfo : netInfos){
					if(null != netInfo && netInfo.length() > 0){
						StringBuffer netSb = new StringBuffer();
						int index = netInfo.indexOf(NETINFO_TAG);
						if (index >= 0 && index < netInfo.length()) {
							String username = netInfo.substring(0, index);
							if (username != null
									&& MiddlewareProxyInFramework.getUserInfo() != null
									&& netInfo.length() > username.length() + NETINFO_TAG.length()) {
								netSb.append(netInfo.substring(username.length() + NETINFO_TAG.length()));
								send(netSb.toString(),username);
							}
						}
					}
				}
				clearFileContent(NETTIMEOUT);
			}
		}
	}

	public String readFile(String filename){
		FileInputStream inStream = null;
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = null;
		try {
			File file = new File(context.getFilesDir() + File.separator + filename);
			if(file.exists()){
				inStream = context.openFileInput(filename);
				if(inStream != null){
					int len = -1;
					while((len = inStream.read(buffer)) != -1){
						outStream.write(buffer, 0, len);
					}
				}
				if(outStream != null){
					data = outStream.toByteArray();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if(outStream != null){
					outStream.close();
				}
				if(inStream != null){
					inStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(data != null){
			String result = new String(data);
			return result;
		}
		return null;
	}
	public void saveExcInfoToFile(String filename, String content, int mode) {
		if(null == filename || filename.length() <=0){
			return;
		}
		if(null == content || content.length() <= 0){
			return ;
		}
		FileInputStream fInStream = null;
		FileOutputStream fOutStream = null;
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream bOutStream = new ByteArrayOutputStream();
		try{
			byte[] data = null;
			File file = new File(context.getFilesDir() + File.separator + filename);
			if(file.exists() || file.createNewFile()){
				fInStream = context.openFileInput(filename);
				if(fInStream != null){
					int len = -1;
					while ((len = fInStream.read(buffer)) != -1){
						bOutStream.write(buffer, 0, len);
					}
				}
				if(bOutStream != null){
					data = bOutStream.toByteArray();
				}
				StringBuffer sb = new StringBuffer();
				boolean flag =  false;
				if(data != null && data.length > 0){
					String netInfo = new String(data);
					String[] netInfos = netInfo.split(USERNAME_TAG);
					if(null != netInfos && netInfos.length > 0){
						boolean isExist = false;
						for(String info : netInfos){
							if(info != null){
								StringBuffer netSb = new StringBuffer();
								int index = info.indexOf(NETINFO_TAG);
								if (index >= 0 && index < info.length()) {
									String username = info.substring(0, index);
									if (username != null && MiddlewareProxyInFramework.getUserInfo() != null) {
										netSb.append(info.substring(username.length()));
										if(username.equals(MiddlewareProxyInFramework.getUserInfo().getUserPhone())){
											isExist = true;
											netSb.append(content);
										}
										sb.append(USERNAME_TAG).append(username).append(netSb.toString());
									}
								}

							}
						}
						if(!isExist){
							flag =  true;
						}
					}else{
						flag =  true;
					}
				}else{
					flag =  true;
				}
				if(flag && MiddlewareProxyInFramework.getUserInfo() != null){
					sb.append(USERNAME_TAG).append(MiddlewareProxyInFramework.getUserInfo().getUserPhone())
					.append(NETINFO_TAG).append(content);
				}
				fOutStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
				fOutStream.write("".getBytes());
				fOutStream.write(sb.toString().getBytes());
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if(bOutStream != null){
					bOutStream.close();
				}
				if(fInStream != null){
					fInStream.close();
				}
				if(fOutStream != null){
					fOutStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public boolean fileIsExists(String fileName){
		File f = new File(fileName);
		return f.exists();
	}
	private void saveOperation(String operationStr) {
		if (sendPeriod == INVALID_PERIOAD) {
			return;
		}
		Calendar c = Calendar.getInstance();
		UserInfo userInfo = MiddlewareProxyInFramework.getUserInfo();
		if (userInfo != null && userInfo.getUserPhone() != null && !userInfo.getUserPhone().equals("")) {
			UserOperation userOperation = new UserOperation(operationStr,
					String.valueOf(c.getTimeInMillis()), userInfo.getUserPhone());
			if (isInTime && userOperationsMap != null)
				userOperationsMap.clear();
			List<UserOperation> userOperations;
			if (userOperationsMap.get(userInfo.getUserPhone()) != null) {
				userOperations = userOperationsMap.get(userInfo.getUserPhone());
			} else {
				userOperations = new ArrayList<UserOperation>();
			}
			if (userOperations != null) {
				userOperations.add(userOperation);
			}
			if(userOperationsMap != null){
				userOperationsMap.put(userInfo.getUserPhone(), userOperations);
			}
			Log.e(LOG_TAG, "saveOperation " + operationStr);
			boolean isUptoMaxSizeFlag = isUptoMaxStoreSize();
			if (isInTime || isUptoMaxSizeFlag) {
				Log.i(LOG_TAG, "saveOperation isInTime " + isInTime);
				sendCBAS(isUptoMaxSizeFlag);
			}
		}
	}
	private boolean isUptoMaxStoreSize() {
		int totalSize=0;
		if(userOperationsMap!=null&&userOperationsMap.size()>0){
			Set<String> keySet = userOperationsMap.keySet();
			Iterator<String> userNames = keySet.iterator();
			while(userNames.hasNext()){
				String username = userNames.next();
				List<UserOperation> userOperations = userOperationsMap
						.get(username);
				totalSize += userOperations.size();
			}
		}
		return totalSize >= MAX_STORE_SIZE;
	}
	public static long getActimeTime() {
		long currentActimeTime = 0;
		String startDateString = "01/01/2011 00:00:00";
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		try {
			Date startDate = format.parse(startDateString);
			long startTime = startDate.getTime();
			long currentTime = System.currentTimeMillis();
			currentActimeTime = (currentTime - startTime) / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return currentActimeTime;
	}

	public void saveBehavior(String actionObj, int actionType,
			long actionTime) {
		Log.d(LOG_TAG, "actionType:" + actionType);
		Log.d(LOG_TAG, "behaviorObj:" + actionObj);
		Log.d(LOG_TAG, "actionTime:" + actionTime);
		StringBuilder sb = new StringBuilder();
		sb.append(actionTime).append('\t');
		sb.append(actionObj).append('\t');
		sb.append(actionType).append('\t').append(sendASCII);
		saveOperation(sb.toString());
		Log.i("maidian",sb.toString());
	}
	public void saveBehavior(String actionObj, int actionType,
			long actionTime, int tap_x, int tap_y) {
		Log.d(LOG_TAG, "actionType:" + actionType);
		Log.d(LOG_TAG, "behaviorObj:" + actionObj);
		Log.d(LOG_TAG, "actionTime:" + actionTime);
		Log.d(LOG_TAG, "actionXY:" + tap_x + "|" + tap_y);
		StringBuilder sb = new StringBuilder();
		sb.append(actionTime).append('\t');
		sb.append(actionObj).append('\t');
		sb.append(actionType).append('\t').append(tap_x).append(',').append(
				tap_y).append(sendASCII);
		saveOperation(sb.toString());
	}

	public void clearFileContent(String filename){
		FileOutputStream outStream = null;
		try {
			File file = new File(context.getFilesDir() + File.separator + filename);
			if(file.exists()){
				outStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
				try {
					outStream.write("".getBytes());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}finally{
			if(outStream != null){
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static final int TYPE_CONNECT_SERVER_SUCCESS = 0;
	public static final int TYPE_CONNECT_SERVER_FAIL = 1;
	public static final int TYPE_CONNECT_SERVER_TIMEOUT = 2;
	public static final int TYPE_CONNECT_SERVER_KILLED = 3;
	public static final int TYPE_CONNECT_SERVER_UNKONW = 2050;

	public static final int TYPE_CONN_SERVER_UNKNOWNHOSTEXCEPTION = 1;
	public static final int TYPE_CONN_SERVER_IOEXCEPTION = 2;
	public static final int TYPE_CONN_SERVER_OTHER_EXCEPTION = 3;
	public static final int TYPE_CONN_SERVER_EXCEPTION_DNS_PARSE_FAIL = 4;

	public static final int TYPE_WEITUO_LOGIN_TIMEOUT1 = 2;
	public static final int TYPE_WEITUO_LOGIN_TIMEOUT2 = 3;
	public static final int TYPE_WEITUO_LOGIN_FAIL = 4;

	public static final int TYPE_WEITUO_AUTO_RELOGIN_SUCCSESS = 5;
	public static final int TYPE_WEITUO_AUTO_RELOGIN_FAIL = 6;



	public static final int[] WEITUO_TAG = new int[] { 0x0A2A,	0x0A7A,
														0x0A2C,
														0x0A2D,
														0x0A2E,
														0x0A31,
														0x0A32,
														0x0A31,
														0x0A33,0x0B05,
														0x0A35,
														0x0A36,
														0x0A38,
														0x0A39, 0x0A3A,
														0x0A3B, 0x0A3D,
														0x0A3E, 0x0A3F, 0x0A46,
														0x0A78, 0x0A7A, 0x0A7B,
														0x07DC, 0x07DD, 0x07DE,
														0x07DF, 0x07E1, 0x07E2,
														0x0A40,0x0A47 };

	public static final int KEY_EVENT_SEARCH = 0;

	public static final int KEY_EVENT_BACK = 1;

	public static final int KEY_EVENT_MENU = 2;

	public static final int KEY_EVENT_SEARCH_LAND = 3;

	public static final int KEY_EVENT_BACK_LAND = 4;

	public static final int KEY_EVENT_MENU_LAND = 5;

	public static final int KEY_EVENT_MENU_OUT = 6;

	public static final int UPDATE_DIALOG_APPEAR = 0;

	public static final int UNKNOWN_DIALOG_OPERATION_DISMISS = 0;

	public static final int UPDATE_DIALOG_DISMISS = 1;

	public static final int UPDATE_BUTTON_UPDATE_FRIENDLY = 2;

	public static final int UPDATE_BUTTON_UPDATE_FORCE = 3;

	public static final int UPDATE_BUTTON_NO_UPDATE_CLICK = 4;

	public static final int UPDATE_BUTTON_EXIT_APP = 5;

	public static final int UPDATE_BUTTON_CANCEL_DOWNLOAD = 6;

	public static final int UPDATE_BUTTON_INSTALL = 7;

	public static final int UPDATE_BUTTON_INSTALL_FORCE = 8;

	/** 客户端强制升级存在安装文件，点击取消按钮 */
	public static final int UPDATE_BUTTON_CANCEL_INSTALL = 9;

	/** 推送事件 */
	public static final int ACTION_PUSH = 13;

	public static final int ACTION_WIDGET_JUMP = 26;

	/** 推送消息 退出和打开 */
	public static final int PUSH_OPEN = 1;

	public static final int PUSH_CLOSE = 0;

	/** 记住服务器设置 */
	public static final int REMEMBERSERVER_CHECK = 1;

	public static final int REMEMBERSERVER_UNCHECK = 0;

	public static final int PUSH_MESSAGE_CLOSED = 0;

	public static final int PUSH_MESSAGE_CHECKED = 1;

	public static final int PUSH_MESSAGE_EXCEPTION = -1;

	/** 连接服务器结果事件 */
	public static final int ACTION_CONNECT_SERVER_RESULT = 25;

	/** 多点触控下滑 */
	public static final int ACTION_SIGN_MULTI_UP_TO_DOWN = 16;

	/** 多点触控上滑 */
	public static final int ACTION_SIGN_MULTI_DOWN_TO_UP = 17;

	/** 多点触控向右 */
	public static final int ACTION_SIGN_MULTI_LEFT_TO_RIGHT = 18;

	/** 多点触控向左 */
	public static final int ACTION_SIGN_MULTI_RIGHT_TO_LEFT = 19;

	public static final int ACTION_COMPONENCT_SPEED = 14;

}
