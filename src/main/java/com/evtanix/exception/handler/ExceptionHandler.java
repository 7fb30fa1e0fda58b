/*
 * Uploads crash reports saved earlier as XML files ending in ".stacktrace" in the app's files
 * directory, and installs a process-wide uncaught-exception handler. register records the files
 * path and user name, scans for pending files, and starts a background thread. That thread submits
 * each file and then installs DefaultExceptionHandler unless one is already installed. For each
 * file, readXMLInfo copies its tag values into the static fields of G, then PostExceptionInfo
 * packs those fields into JSON and posts it asynchronously. All files found by the scan are
 * deleted afterwards, whatever the outcome. postCBASErrorMsg is a separate path that posts a
 * form-encoded message on its own thread.
 */
package com.evtanix.exception.handler;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.evtanix.android.util.EQConstants;
import com.evtanix.common.MiddlewareProxyInFramework;
import com.evtanix.http.EQHttpManager;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class ExceptionHandler {
    public static String TAG = "ExceptionsHandler";

    /**
     * Filled by the first searchForStackTraces call and never cleared, so later calls return the
     * same names without rescanning the directory.
     */
    private static String[] stackTraceFileList = null;

    @SuppressWarnings("deprecation")
    public static boolean register(Context context) {
        // Must be set before searchForStackTraces runs, because both the scan and the deletion
        // build paths from G.FILES_PATH.
        G.FILES_PATH = context.getFilesDir()
                .getAbsolutePath();
        G.USERNAME = G.getUserName();
        // 查找未发送的堆栈信息
        boolean stackTracesFound = false;
        // This scan fills the cache, so the background upload and deletion work on exactly the
        // names counted here.
        if (searchForStackTraces().length > 0) {
            stackTracesFound = true;
        }
        // The upload runs on this thread, so it can still be in progress after register returns.
        Thread thread = new Thread("ExceptionHandler") {
            @Override
            public void run() {
                submitStackTraces(context);

                Thread.UncaughtExceptionHandler currentHandler = Thread
                        .getDefaultUncaughtExceptionHandler();
                // Keeps repeated register calls from wrapping the handler again; a new
                // DefaultExceptionHandler is given the previously installed handler.
                if (currentHandler instanceof DefaultExceptionHandler) {
                    // 已存在，不再重复设置
                } else {
                    Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(
                            context, currentHandler));
                }
            }
        };
        thread.start();

        // True when at least one pending file existed at call time, not when the upload succeeded.
        return stackTracesFound;
    }

    private static String[] searchForStackTraces() {
        // Returns the cached array when present; only the first call lists the directory.
        if (stackTraceFileList != null) {
            return stackTraceFileList;
        } else {
            // 查找目录下的 StackTrace 文件
            File dir = new File(G.FILES_PATH + "/");
            // 在需要的时候创建 files 目录
            dir.mkdir();
            FilenameFilter filter = new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.endsWith(".stacktrace");
                }
            };
            // Only names are stored, not full paths; callers open them relative to the files
            // directory.
            stackTraceFileList = dir.list(filter);
            return stackTraceFileList;
        }
    }

    /**
     * Throws whatever readXMLInfo throws, such as a missing file or malformed XML;
     * submitStackTraces catches it.
     */
    public static void PostExceptionInfo(Context context, String filePath) throws Throwable {
        // Fills the G fields from this file. A tag absent from the file leaves the value set by
        // the previous file or the default, because the fields are shared across files.
        readXMLInfo(context,filePath);
        JSONObject jsonParentObj = new JSONObject();
        // errorDateFormat and the nested TIME both carry the TIME value read from the file.
        jsonParentObj.put("userId", G.getUserId());
        jsonParentObj.put("orgId", EQConstants.getOrgId());
        jsonParentObj.put("errorDateFormat", G.TIME);
        jsonParentObj.put("errorName", "breakDown");
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("USERNAME", G.USERNAME);
        jsonObj.put("APP_VERSION", G.APP_VERSION);
        jsonObj.put("APP_NAME", G.APPNAME);
        jsonObj.put("SVN_VERSION", G.SVN_VERSION);
        jsonObj.put("PHONE", G.PHONE_MODEL);
        jsonObj.put("ANDROID_VERSION", G.ANDROID_VERSION);
        jsonObj.put("EXCEPTION_TYPE", G.EXCEPTION_TYPE);
        jsonObj.put("EXCEPTION_INFO", G.EXCEPTION_INFO);
        jsonObj.put("TIME", G.TIME);
        jsonObj.put("APP_PHASE", G.APP_PHASE);
        jsonObj.put("EXTENDED_INFO", G.EXTENDED_INFO);
        jsonObj.put("PAGE_ID", G.PAGEID);
        jsonObj.put("LUA_CALL_JAVA_CLASS", G.LUACALLJAVACLASS);
        jsonObj.put("LUA_CALL_JAVA_FUNC", G.LUACALLJAVAFUNC);
        jsonObj.put("JAVA_CALL_LUA_FUNC", G.JAVACALLLUAFUNC);
        jsonParentObj.put("description", jsonObj);
        try {
            // The URL is chosen from the phone model read from the file, not from the current
            // device.
            String urlString = G.getURL(G.PHONE_MODEL);
            urlString = MiddlewareProxyInFramework.getHTTPUrl(urlString);
            String json = jsonParentObj.toString();
            Log.i(TAG, "PostExceptionInfo json = " + json);
            StringEntity entity = new StringEntity(json, "utf-8");
            // Sent without waiting. The callback only logs the status, so a failed upload is not
            // retried, and the file is still deleted.
            EQHttpManager.requestAsync(urlString, null, entity, "8000", null, new EQHttpManager.IHttpNofity() {
                @Override
                public void NotifyHttpFinish(int nIndex, Object ret, int nStatusCode) {
                    Log.i(TAG, "PostExceptionInfo NotifyHttpFinish");
                    if (ret != null) {
                        Log.i(TAG, "PostExceptionInfo NotifyHttpFinish ret = " + (String)ret);
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts on its own thread and blocks that thread until the server answers; the response is
     * ignored. Unlike PostExceptionInfo, the URL is not passed through getHTTPUrl.
     */
    public static void postCBASErrorMsg(final String errorMsg){
        new Thread(new Runnable() {
            @Override
            public void run() {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                String URL = G.getURL(G.PHONE_MODEL);
                HttpPost httpPost = new HttpPost(URL);
                // 创建参数队列
                List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                nvps.add(new BasicNameValuePair("USERNAME", G.USERNAME));
                nvps.add(new BasicNameValuePair("APP_VERSION", G.APP_VERSION));
                nvps.add(new BasicNameValuePair("APPNAME", G.APPNAME));
                nvps.add(new BasicNameValuePair("SVN_VERSION", G.SVN_VERSION));
                nvps.add(new BasicNameValuePair("EXTENDED_INFO", errorMsg));

                try {
                    httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
                    httpClient.execute(httpPost);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        },"postCBASErrorMsgThread").start();
    }
    /**
     * 查找本地的堆栈配置文件。并上传到后台服务器
     * */
    public static void submitStackTraces(Context context) {
        try {
            // Reuses the cached scan, which register has already run.
            String[] list = searchForStackTraces();

            // log it
            if (list != null && list.length > 0) {
                Log.d(TAG, "Found " + list.length + " stacktrace(s)");

                // A throw on any file ends the loop. With three files where the second throws, the
                // first is posted, the third is skipped, and all three are still deleted in
                // finally.
                for (int i = 0; i < list.length; i++) {
                    String filePath = list[i];
                    PostExceptionInfo(context, filePath);
                }
            }
        } catch (Throwable e) {
            StringWriter result = new StringWriter();
            PrintWriter printWriter = new PrintWriter(result);
            e.printStackTrace(printWriter);
        } finally {
            // Runs even after a failed upload, so a report file is posted at most once.
            try {
                // 将所有的堆栈信息文件删除掉
                String[] list = searchForStackTraces();
                // Uses the same cached names as the upload loop, so a file created after the first
                // scan is neither posted nor deleted here.
                for (int i = 0; i < list.length; i++) {
                    File fileTemp = new File(G.FILES_PATH
                                                     + "/" + list[i]);
                    fileTemp.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取将要上传的信息
     * @param context
     */
    public static void readXMLInfo(Context context,String filename) throws Throwable{
        // Opened by plain name from the app's private files directory; it throws if the file is
        // missing.
        InputStream inStream = context.openFileInput(filename);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inStream, "UTF-8");
            int eventType = parser.getEventType();

            // Each recognised tag's text, read by nextText, replaces the matching G field. Unknown
            // tags are skipped, and a repeated tag keeps its last value. APPNAME is never read
            // from the file.
            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    if ("USERNAME".equals(tagName)) {
                        G.USERNAME = parser.nextText();
                    } else if ("APP_VERSION".equals(tagName)) {
                        G.APP_VERSION = parser.nextText();
                    } else if ("SVN_VERSION".equals(tagName)) {
                        G.SVN_VERSION = parser.nextText();
                    } else if ("PHONE".equals(tagName)) {
                        G.PHONE_MODEL = parser.nextText();
                    } else if ("ANDROID_VERSION".equals(tagName)) {
                        G.ANDROID_VERSION = parser.nextText();
                    } else if ("EXCEPTION_TYPE".equals(tagName)) {
                        G.EXCEPTION_TYPE = parser.nextText();
                    } else if ("EXCEPTION_INFO".equals(tagName)) {
                        G.EXCEPTION_INFO = parser.nextText();
                    } else if ("TIME".equals(tagName)) {
                        G.TIME = parser.nextText();
                    } else if ("APP_PHASE".equals(tagName)) {
                        G.APP_PHASE = parser.nextText();
                    } else if ("EXTENDED_INFO".equals(tagName)) {
                        G.EXTENDED_INFO = parser.nextText();
                    } else if ("PAGE_ID".equals(tagName)) {
                        G.PAGEID = parser.nextText();
                    }else if ("LUA_CALL_JAVA_CLASS".equals(tagName)) {
                        G.LUACALLJAVACLASS = parser.nextText();
                    } else if ("LUA_CALL_JAVA_FUNC".equals(tagName)) {
                        G.LUACALLJAVAFUNC = parser.nextText();
                    } else if ("JAVA_CALL_LUA_FUNC".equals(tagName)) {
                        G.JAVACALLLUAFUNC = parser.nextText();
                    } 
                    break;
                case XmlPullParser.END_TAG:
                    break;
                default:
                    break;
                }
                eventType = parser.next();
            }
        } finally {
            // Closed even when parsing throws, so the stream is released before the exception
            // reaches submitStackTraces.
            inStream.close();
        }

    }

}
