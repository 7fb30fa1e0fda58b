/*
 * Static holder for the crash-report fields shared by ExceptionHandler. It starts with defaults,
 * readXMLInfo overwrites the fields once per report file, and PostExceptionInfo reads them. It
 * also picks the upload path by phone model and looks up the current user's phone and id through
 * MiddlewareProxy.
 */
package com.evtanix.exception.handler;

import com.evtanix.common.MiddlewareProxy;
import com.evtanix.common.UserInfo;

public class G {

    /*** Stacktrace 文件保存目录 */
    public static String FILES_PATH = null;
    /*** 用户名 */
    public static String USERNAME = "";
    /*** APP的名称 */
    public static String APPNAME = "iFinD_gphone";
    public final static String APPLET_LAST_VERSION = "AF037.08.049";
    public final static String APPLET_VERSION      = "AF037.08.050";
    public final static String APPLET_VERSION_SUFFIX      = ".1.1";

    /*** APP 版本 */
    public static String APP_VERSION = APPLET_VERSION+APPLET_VERSION_SUFFIX;

    /*** SVN版本 */
    public static String SVN_VERSION = "";

    /*** 手机型号 */
    public static String PHONE_MODEL = "";

    /*** Android 版本 */
    public static String ANDROID_VERSION = "";
    /*** 异常类型*/
    public static String EXCEPTION_TYPE = "";
    /*** 异常信息*/
    public static String EXCEPTION_INFO = "";
    /*** 出现异常的时间*/
    public static String TIME = "";
    /*** 其他信息*/
    public static String EXTENDED_INFO = "";
    /*** APP 所在阶段*/
    public static String APP_PHASE = "";

    /*** 上报URL*/
    public static String URL = "/interface-web/breakDown/uploadLogForAndroid";
    /*** 上报Test URL*/
    public static String URL_TEST   = "/interface-web/breakDown/uploadLogForAndroid";
    /**
     * 发生异常时的pageId
     */
    public static String PAGEID = "";
    /**
     * lua端调用j的功能类
     */
    public static String LUACALLJAVACLASS = "";
    /**
     * lua端调用j的接口名称
     */
    public static String LUACALLJAVAFUNC  = "";
    /**
     * j调用lua的接口名称
     */
    public static String JAVACALLLUAFUNC  = "";


    /**
     * Returns URL_TEST when the given model contains the fixed marker string, and URL otherwise,
     * including for a null model. The parameter shadows the PHONE_MODEL field, so callers must
     * pass the model explicitly.
     */
    public static String getURL(String PHONE_MODEL) {
        return PHONE_MODEL != null && PHONE_MODEL.contains("genymotion")?URL_TEST:URL;
    }

    /**
     * Returns the user's phone number as the user name, or "" when no user info is available.
     */
    public static String getUserName(){
    	String name="";
    	UserInfo userinfo=MiddlewareProxy.getUserInfo();
    	if(userinfo!=null){
    		name=userinfo.getUserPhone();
    	}
    	return name;
    }
    
    /**
     * Returns "" when there is no user info, so the report then carries an empty userId.
     */
    public static String getUserId(){
    	String userid = "";
    	UserInfo userinfo=MiddlewareProxy.getUserInfo();
    	if(userinfo!=null){
    		userid=userinfo.getUserid();
    	}
    	return userid;
    }
}
