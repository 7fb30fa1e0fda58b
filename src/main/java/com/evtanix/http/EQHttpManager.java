/*
 * Runs HTTP POST requests through pooled HttpCell objects, either on a background thread pool with
 * results delivered on the main looper, or blocking on the caller's thread. The static
 * requestAsync and requestSync entry points turn their arguments into name/value pairs and call
 * requestAsyncInner or requestSyncInner. Those take a cell from freeHttpCells or create one, give
 * it the next request index, register it in workingHttpCells and start it. A cell builds an
 * HttpPost, executes it and hands either the body string or the raw entity to an IHttpNofity. On
 * the asynchronous path it then goes back to the free list through DoAfterRun. One shared
 * singleton holds the pool and the index counter, and guards them with its own monitor.
 */
package com.evtanix.http;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evtanix.common.HexinThreadPool;
import com.evtanix.common.MiddlewareProxyInFramework;
import com.evtanix.common.SPConfig;
import com.evtanix.control.GlobalManager;
import com.evtanix.control.PublicInterface;
import com.evtanix.widget.toast.ToastManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class EQHttpManager {
    
    public static final String TAG = "EQHttpManager";
    
    /**
     * Index that marks a cell with no live request. The counter starts here, so the first index
     * handed out is 1, and Reset puts cells back to this value.
     */
    public static final int invalid_httpindex = 0;
    
    /**
     * Created by the first getInstacnce call and reused after that.
     */
    private static EQHttpManager mHttpManager = null; 
    
    /**
     * Cookie string last written by getHttpPost or SetRequestHeader. getHttpPost overwrites it
     * with each cell's cookie before sending, so a value set through SetRequestHeader is replaced
     * by the next request.
     */
    public static String requestHeader = null;
    
    /**
     * Request index counter, incremented under the manager's monitor by both inner request
     * methods. Each request receives the value after the increment.
     */
    private int mHttpIndex = invalid_httpindex + 0;
    
    /**
     * Idle cells ready for reuse: requests take them from the front, and makeHttpCellFree appends
     * them at the back.
     */
    private ArrayList<HttpCell> freeHttpCells = new ArrayList<HttpCell>();
    
    /**
     * Cells with a request in progress, keyed by request index so that stopRequestInner can find
     * them from the number returned to the caller.
     */
    private Map<Integer, HttpCell> workingHttpCells = new HashMap<Integer, HttpCell>();
    
    private EQHttpManager() {}
    
    public static EQHttpManager getInstacnce(){
        if(mHttpManager == null){
            mHttpManager = new EQHttpManager();
        }
        return mHttpManager;
    }
    
    
    /**
     * Registers a cell under its current mHttpIndex, so the index must be assigned before this
     * call. A second cell with the same index would replace the first in the map.
     */
    public synchronized void addWorkingHttpCell(HttpCell cell){
        workingHttpCells.put(cell.mHttpIndex, cell);
    }
    
    /**
     * Returns a cell to the pool. It drops the cell from the working map, then clears context and
     * notifier so the pooled cell keeps no caller references until it is filled again.
     */
    public synchronized void makeHttpCellFree(HttpCell cell){
        if(workingHttpCells.get(cell.mHttpIndex) != null){
            workingHttpCells.remove(cell.mHttpIndex);
        }
        cell.context = null;
        cell.httpNofity = null;
        freeHttpCells.add(cell);
    }
    
    /**
     * Result of a blocking request: the request index, the HTTP status, and either the body string
     * or, when a type was given, the raw HttpEntity.
     */
    public static class EQHttpRequestResultBean {
    	public int index;
    	public int statusCode;
    	public Object ret;
    }
    
    /**
     * Completion callback. ret is the body string, the HttpEntity when a type was given, or null
     * on failure. On failure nStatusCode is the HTTP status, or 0 for an exception or a refused
     * start.
     */
    public interface IHttpNofity
    {
        public void NotifyHttpFinish( int nIndex, Object ret ,int nStatusCode);
    }
    
    /**
     * One reusable request slot. The manager fills its public fields directly before starting it,
     * and the cell runs the request and reports back through the notifier.
     */
    private class HttpCell{
        
        public EQHttpManager httpManager;
        public IHttpNofity httpNofity;
        
        public int mHttpIndex;
        public List<NameValuePair> params;
        public String mUrlString;
        public boolean mStop;
        public String timeOut;
        public String cookie;
        public String type;
        public String contentType;
        public Context context;
        public HttpEntity mEntity;
        
        /**
         * Main-looper handler used to run callbacks, toasts and dialog hiding on the UI thread.
         * startRun creates it, and notified creates it lazily when it is absent.
         */
        private Handler handler;
        
        public void startRun() {
        	// A new handler per run. notified reuses this one, and on the blocking path, where
        	// startRun never ran, it creates its own.
        	handler = new Handler(Looper.getMainLooper());
            // The network call is moved off the calling thread onto the shared pool, and every
            // result goes back to the main looper through the handler.
            HexinThreadPool.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpPost httpPost = getHttpPost();
                        logRequest();
                        HttpClient httpclient = HttpUtils.getNewHttpClient();
                        final HttpResponse response = httpclient.execute(httpPost);
                        final int httpStatusCode = response.getStatusLine().getStatusCode();
                        // Only status 200 counts as success. Any other status skips the body and
                        // reports null with that status code.
                        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                            // The client is cast to DefaultHttpClient so its cookie store can be
                            // read. Cookies are captured here, before the callback is posted.
                            setCookie((DefaultHttpClient) httpclient);
                            String strJsonContent = null;
                            // With a type set, the body is left unread so the receiver gets the
                            // entity and consumes it. Otherwise it is read fully into a string on
                            // this background thread.
                            if (type == null) {
                                strJsonContent = EntityUtils.toString(response
                                        .getEntity());
                            }
                            final String jsonContent = strJsonContent;
                            // Delivery is posted to the main looper and mStop is checked when it
                            // runs. A stopRequest that arrives after the response but before
                            // delivery therefore still suppresses the callback.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!mStop) {
                                        if (httpNofity != null) {
                                            if (type != null) {
                                                httpNofity.NotifyHttpFinish(mHttpIndex,
                                                        response.getEntity(), httpStatusCode);
                                            } else {
                                                httpNofity.NotifyHttpFinish(mHttpIndex,
                                                        jsonContent, httpStatusCode);
                                            }
                                            // Logged only when a notifier exists. For typed
                                            // requests jsonContent is null in this log entry.
                                            logResult(jsonContent, httpStatusCode);
                                        }
                                    }
                                    // Runs even when the request was stopped or has no notifier,
                                    // so after a 200 response the cell always returns to the pool.
                                    DoAfterRun();
                                }
                            });

                        } else {
                            Log.e(TAG, "EQHttpManager exception httpIndex is "
                                    + mHttpIndex + "\nhttpStatusCode = " + httpStatusCode);
                            // notified posts both the null callback and the return to the pool, so
                            // only the finally block is left to run.
                            notified(timeOut, httpStatusCode);
                            return;
                        }
                    } catch (ConnectTimeoutException ecte) {
                        notified(timeOut, 0);
                        showTimeOut(handler);
                        return;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        logError(e);
                        showTimeOut(handler);
                        notified(timeOut, 0);
                        return;
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                        logError(e);
                        showTimeOut(handler);
                        notified(timeOut, 0);
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        logError(e);
                        showTimeOut(handler);
                        notified(timeOut, 0);
                        return;
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        logError(e);
                        showTimeOut(handler);
                        notified(timeOut, 0);
                        return;
                    } finally {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                MiddlewareProxyInFramework.hideLoadingDialog();
                            }                            
                        });
                    }
                }

            });
        }
        
        /**
         * Posts a short tip to the main thread, using the cell's own context first. Without one it
         * uses PublicInterface.GetContext, but only when the tab control and its context both
         * exist; otherwise nothing is shown. The asynchronous path calls this for every exception
         * it catches, not only connect timeouts.
         */
        private void showTimeOut(Handler handler) {
        	handler.post(new Runnable() {
				@Override
				public void run() {
					if (context != null) {
						ToastManager.showShortTip(context, "请求超时");
					} else if (GlobalManager.getTabControl() != null
							&& GlobalManager.getTabControl().GetContext() != null) {
						ToastManager.showShortTip(PublicInterface.GetContext(), "请求超时");
					}					
				}        		
        	});
		}
        
        /**
         * Blocking variant that runs on the caller's thread. Any notifier is called on that same
         * thread, and the same payload is also returned in a result bean. Returns null on a
         * non-200 status or an I/O failure, after posting a null callback to the main looper
         * through notified. If the request was stopped, it produces neither callback nor bean and
         * returns the cell to the pool.
         */
        public EQHttpRequestResultBean startSyncRequest() {
            try {
                HttpPost httpPost = getHttpPost();
                logRequest();
                // Creates a plain DefaultHttpClient here, where the asynchronous path uses
                // HttpUtils.getNewHttpClient.
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(httpPost);
                int httpStatusCode = response.getStatusLine().getStatusCode();
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                	String strJsonContent = null;
                    if (type == null) {
                        strJsonContent = EntityUtils.toString(response
                                .getEntity());
                    }
                    if (!mStop) {
                        if (httpNofity != null) {
                            if (type != null) {
                                httpNofity.NotifyHttpFinish(mHttpIndex,
                                        response.getEntity(), httpStatusCode);
                            } else {
                                httpNofity.NotifyHttpFinish(mHttpIndex,
                                        strJsonContent, httpStatusCode);
                            }
                        }
                        Object ret = null;
                        if (type != null) {
                        	ret = response.getEntity();
                        } else {
                        	ret = strJsonContent;
                        }
                        EQHttpRequestResultBean bean = new EQHttpRequestResultBean();
                        bean.index = mHttpIndex;
                        bean.statusCode = httpStatusCode;
                        bean.ret = ret;
                        return bean;
                    }
                    DoAfterRun();

                } else {
                    // Unlike the asynchronous path, failures here show no tip and touch no loading
                    // dialog.
                    notified(timeOut, httpStatusCode);
                    return null;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                logError(e);
                notified(timeOut, 0);
                return null;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                logError(e);
                notified(timeOut, 0);
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                logError(e);
                notified(timeOut, 0);
                return null;
            }
            return null;
        }
        
        /**
         * Copies session cookies from the client's store into MiddlewareProxyInFramework. It does
         * this only while the stored cookie is null, empty or lacks MYHEXIN_ACCESS_TOKEN, so a
         * stored token cookie is never replaced. Only JSESSIONID and MYHEXIN_ACCESS_TOKEN are
         * taken, in store order, each written as name=value;.
         */
        private void setCookie(DefaultHttpClient httpclient){
            if (MiddlewareProxyInFramework.getCookie() == null 
                    || MiddlewareProxyInFramework.getCookie().isEmpty()
                    || !MiddlewareProxyInFramework.getCookie().contains("MYHEXIN_ACCESS_TOKEN")){
                List<Cookie> cookie = httpclient.getCookieStore().getCookies();
                String strCookie = "";
                int count = cookie.size();
                for (int i = 0; i < count; i++) {
                    Cookie ck = cookie.get(i);
                    
                    if (ck.getName().equals("JSESSIONID")) {
                        // With JSESSIONID=abc and MYHEXIN_ACCESS_TOKEN=xyz in the store, strCookie
                        // becomes JSESSIONID=abc;MYHEXIN_ACCESS_TOKEN=xyz; and the trailing
                        // semicolon is cut off below.
                        strCookie += ck.getName() + "=";
                        strCookie += ck.getValue() + ";";
                    } else if (ck.getName().equals("MYHEXIN_ACCESS_TOKEN")) {
                        strCookie += ck.getName() + "=";
                        strCookie += ck.getValue() + ";";
                        String mCas = ck.getName() + "=" + ck.getValue();
                        // The token pair is also saved to shared preferences. This needs
                        // PublicInterface.GetGloablActivity to return an activity at this point.
                        SPConfig.saveStringSPValue(PublicInterface.GetGloablActivity().getApplicationContext(), "sp_user_token_name", "sp_user_token_key", mCas);                        
                    }                   
                }
                int length = strCookie.length();
                // When neither cookie was found, the stored cookie is left as it was.
                if (length > 0) {
                    MiddlewareProxyInFramework.setCookie(strCookie.substring(0, length - 1));

                }
            }
        }
        /**
         * Builds the POST for this cell. The cell's cookie is sent as the cookie header even when
         * it is null, and is also copied into the static requestHeader. Content-Type is
         * application/json for null or "json", is left out for an empty string, and is used as
         * given for any other value.
         */
        private HttpPost getHttpPost() throws UnsupportedEncodingException{
            HttpPost httppost = new HttpPost(mUrlString);
            Log.i(TAG, mUrlString);
            requestHeader = cookie;
            httppost.setHeader("cookie", requestHeader);
            
            if (contentType == null) {
                httppost.addHeader("Content-Type", "application/json");
            } else if (!contentType.equals("")) {
            	if (contentType.equals("json")){
            		httppost.addHeader("Content-Type", "application/json");
            	}else{
            		httppost.addHeader("Content-Type", contentType);
            	}
            	
            }
            
            httppost.addHeader("charset", "UTF-8");
            httppost.setHeader("User-Agent", "Fiddler");
            // timeOut is a decimal string in milliseconds, applied as both the connect and the
            // read timeout. A non-numeric value makes parseInt throw NumberFormatException.
            if (timeOut != null) {
                int outtime = Integer.parseInt(timeOut);
                HttpParams param = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(param, outtime);
                HttpConnectionParams.setSoTimeout(param, outtime);
                httppost.setParams(param);
            }
            
            // The raw entity survives only when params is null, because form params are set
            // afterwards and replace it.
            if(mEntity!=null){
            	httppost.setEntity(mEntity);
            }
            if (params != null) {
                httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            }
            return httppost;
        }
        
        /**
         * Logs the request fields before sending, including each param pair through the list's
         * toString.
         */
        private void logRequest() {
            StringBuilder sb = new StringBuilder();
            sb.append("httpIndex : ").append(mHttpIndex).append("\n");
            sb.append("url : ").append(mUrlString).append("\n");
            // the cookie carries session tokens, so only its presence is logged
            sb.append("cookie : ").append(cookie != null ? "***" : null).append("\n");
            sb.append("timeOut : ").append(timeOut).append("\n");
            if (params != null) {
                sb.append("params : ").append(params.toString())
                        .append("\n");
            }
            if(mEntity != null){
            	sb.append("mEntity : ").append(mEntity.toString())
                .append("\n");
            }
            Log.i(TAG, "EQHttpManager requst{\n" + sb.toString() + " }");
        }
        
        /**
         * Logs the delivered result. For typed requests strJsonContent is null and only the type
         * shows which kind was sent.
         */
        private void logResult(String strJsonContent, int httpStatusCode) {
            Log.i(TAG, "EQHttpManager httpNofity {\n"
                    + "httpIndex : " + mHttpIndex + "\n" + "returnContent string: "
                    + strJsonContent + "\n" + "type : " + type + "\n"
                    + "httpStatusCode : " + httpStatusCode + " }");
        }
        
        private void logError(Exception e) {
            Log.e(TAG, "EQHttpManager exception httpIndex is "
                    + mHttpIndex + "\n" + e.getMessage());
        }
        
        /**
         * Posts a null-result callback to the main looper, then returns the cell to the pool. It
         * creates the handler when absent, as on the blocking path or when requestAsyncInner
         * refuses to start a request.
         */
        public void notified(String timeOut,final int httpStatusCode) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mStop) {
                            if(httpNofity != null){
                                httpNofity.NotifyHttpFinish( mHttpIndex,  null, httpStatusCode);
                            }
                        }
                        DoAfterRun();
                    }                    
                });
            }
        }
        
        /**
         * Hands the cell back to the manager's pool. httpManager is null only on a cell the
         * manager never filled in.
         */
        public void DoAfterRun()
        {
        	if(httpManager != null){
        		httpManager.makeHttpCellFree(this);
        	}
            
        }
        
        /**
         * Clears per-request state before reuse. mStop must be reset here, or a cell stopped
         * earlier would swallow its next callback; the inner request methods overwrite the
         * remaining fields right after.
         */
        public void Reset()
        {
        	mStop = false;
        	httpNofity = null;
        	mUrlString = null;
            if(params != null){
                // Clears the list object the caller passed in, because the cell holds the caller's
                // reference rather than a copy.
                params.clear();
            	params = null;
            }
            mHttpIndex = invalid_httpindex+0;
            params = null;
            
        }
    }
    
  
    /**
     * Dialog that hideSyncDialog dismisses when it is showing.
     */
    private static Dialog syncDialog = null;
    /**
     * Form-parameter request with the default JSON content type and no entity, type or context.
     * Returns the new request index, which stopRequest accepts.
     */
    public static int requestAsync(String urlString,
                                   List<NameValuePair> params,
                                   String timeOut,
                                   String cookie,
                                   IHttpNofity httpNofity )
    {

        return getInstacnce().requestAsyncInner( urlString,
                                                 params,
                                                 null,
                                                 timeOut,
                                                 cookie,
                                                 null,
                                                 null,
                                                 null,
                                                 httpNofity);
    }
    
    /**
     * Builds form pairs from a map, URL-encoding each value with encodeType when both are
     * non-null. If the encoding is unsupported the value is sent unencoded. Pair order follows the
     * map's key iteration.
     */
    public static int requestAsync(String urlString, 
            Map<String, String> postParams, 
            String encodeType, 
            HttpEntity mEntity,
            String timeOut,
            String cookie,
            Map<String, Object> otherParams,
            String contentType,
            IHttpNofity httpNofity ) {
        List<NameValuePair> params = null;
        if (postParams != null) {
            params = new ArrayList<NameValuePair>();
            Iterator<String> iterator = postParams.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = postParams.get(key);
                if (encodeType != null && value != null) {
                    try {
                        value = URLEncoder.encode(value, encodeType);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                NameValuePair nameValuePair = new BasicNameValuePair(
                        key, value);
                params.add(nameValuePair);
            }

            // 如果编码不为空的话，cookie中添加编码
            if (cookie != null && encodeType != null) {
                // For a cookie of a=1; and encodeType GBK, the cookie sent is a=1;encoding=GBK;.
                // This is added only when postParams is non-null.
                StringBuilder cookieEx = new StringBuilder();
                cookieEx.append("encoding").append("=")
                        .append(encodeType).append(";");
                cookie += cookieEx;
            }
        }
        return getInstacnce().requestAsyncInner(urlString, params, mEntity, timeOut, cookie, null, contentType,
                null, httpNofity);
    }
    
    public static int requestAsync(String urlString, 
            List<NameValuePair> params, 
            HttpEntity mEntity,
            String timeOut,
            String cookie,
            IHttpNofity httpNofity){
    	return getInstacnce().requestAsyncInner(urlString, params, mEntity, timeOut, cookie, null, null,
                null, httpNofity);
    }
    
    /**
     * Any non-null type makes the callback receive the HttpEntity instead of a body string.
     */
    public static int requestAsync(String urlString, 
            List<NameValuePair> params, 
            HttpEntity mEntity,
            String timeOut,
            String cookie,
            String type,
            IHttpNofity httpNofity){
    	return getInstacnce().requestAsyncInner(urlString, params, mEntity, timeOut, cookie, type, null,
                null, httpNofity);
    }
    
    /**
     * The context is used to show the tip when the request fails.
     */
    public static int requestAsync(String urlString, 
            List<NameValuePair> params, 
            HttpEntity mEntity,
            String timeOut,
            String cookie,
            String type,
            Context context,
            IHttpNofity httpNofity){
    	return getInstacnce().requestAsyncInner(urlString, params, mEntity, timeOut, cookie, type, null,
                context, httpNofity);
    }
    
    /**
     * Returns -1 without sending anything when bmp is null. Otherwise it starts a request with the
     * given params, cookie and type and returns its index.
     */
    public static int requestAsyncUploadBitmap(String urlString, 
            List<NameValuePair> params, 
            Bitmap bmp,
            String timeOut,
            String cookie,
            String type,
            IHttpNofity httpNofity){
    	HttpEntity mEntity = null;
    	if (bmp != null) {
    		return getInstacnce().requestAsyncInner(urlString, params, mEntity, timeOut, cookie, type, null,
    				null, httpNofity);
		}
		return -1;
    	
    }
    
    /**
     * On the main thread the request runs asynchronously and this method returns null at once. The
     * result arrives through a wrapper that calls hideSyncDialog first; if httpNofity is null,
     * nothing is sent at all. Off the main thread the call blocks and returns the result bean.
     */
    public static EQHttpRequestResultBean requestSync( String urlString,
                                   List<NameValuePair> params,
                                   HttpEntity mEntity,
                                   String timeOut,
                                   String cookie,
                                   String type,
                                   final IHttpNofity httpNofity ) {
        if ( Looper.myLooper() == Looper.getMainLooper() ) {
            showLog( "it is main thread");
            if( httpNofity == null ) {
                return null;
            }
            IHttpNofity _httpNofity = new IHttpNofity() {
                @Override
                public void NotifyHttpFinish( int nIndex, Object ret,
                        int nStatusCode ) {
                	hideSyncDialog();
                    httpNofity.NotifyHttpFinish(nIndex, ret, nStatusCode);
                }                
            };
            getInstacnce().requestAsyncInner( urlString,
                                             params,
                                             mEntity,
                                             timeOut,
                                             cookie,
                                             type,
                                             null,
                                             null,
                                             _httpNofity );
          
            return null;
        }
        showLog( "it is not main thread");
        return getInstacnce().requestSyncInner( urlString,
                                  params,
                                  mEntity,
                                  timeOut,
                                  cookie,
                                  type,
                                  httpNofity);
    }
    
    /**
     * Blocking request with map parameters, encoded as in the map-based requestAsync. It runs on
     * the calling thread whichever thread that is, and has no notifier.
     */
    public static EQHttpRequestResultBean requestSync(String urlString, 
            Map<String, String> postParams, 
            String encodeType, 
            String timeOut,
            String cookie,
            Map<String, Object> otherParams) {
        List<NameValuePair> params = null;
        if (postParams != null) {
            params = new ArrayList<NameValuePair>();
            Iterator<String> iterator = postParams.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = postParams.get(key);
                if (encodeType != null && value != null) {
                    try {
                        value = URLEncoder.encode(value, encodeType);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                NameValuePair nameValuePair = new BasicNameValuePair(
                        key, value);
                params.add(nameValuePair);
            }

            // 如果编码不为空的话，cookie中添加编码
            if (cookie != null && encodeType != null) {
                StringBuilder cookieEx = new StringBuilder();
                cookieEx.append("encoding").append("=")
                        .append(encodeType).append(";");
                cookie += cookieEx;
            }
        }
        return getInstacnce().requestSyncInner(urlString, params, null, timeOut, cookie, null, null);
    }
    
    /**
     * Dismisses the shared dialog only when it exists and is showing, so calling it repeatedly is
     * harmless.
     */
    public static void hideSyncDialog(){
        if(syncDialog != null && syncDialog.isShowing()){
            syncDialog.dismiss();
        }
    }
    
    /**
     * Marks the request stopped so its callback is skipped, while the network call still
     * completes. Unknown or already finished indices are ignored.
     */
    public static void stopRequest(int requestNumIndex) {
        getInstacnce().stopRequestInner(requestNumIndex);;
    }

    /**
     * Sets requestHeader directly. getHttpPost overwrites it with each cell's cookie when the next
     * request is built.
     */
    public static void SetRequestHeader( String header ) {
        requestHeader = header;
    }

    private static void showLog( String strDisplay ) {
        Log.i( TAG, strDisplay );
    }
    
    /**
     * Takes the front free cell or a new one, assigns the next index, fills in the request and
     * registers it as working before starting it. That order makes the returned index valid for
     * stopRequest straight away. The method is synchronized so pool and counter updates from
     * several threads do not interleave.
     */
    public synchronized int requestAsyncInner(String urlString,
            List<NameValuePair> params,
            HttpEntity mEntity,
            String timeOut,
            String cookie,
            String type,
            String contentType,
            Context context,
            IHttpNofity httpNofity ) {
        HttpCell cell = null;
        if (freeHttpCells.size() > 0) {
            cell = freeHttpCells.get(0); 
            int nHttpIndex = cell.mHttpIndex;
            freeHttpCells.remove(0);
        }
        
        if (cell == null) {
            cell = new HttpCell();
        }
        
        mHttpIndex++;
        int httpIndex = mHttpIndex;
        cell.Reset();
        
        cell.mEntity = mEntity;
        cell.httpManager = this;
        cell.httpNofity = httpNofity;
        cell.mUrlString = urlString;
        cell.params = params;
        cell.mHttpIndex = httpIndex;
        cell.timeOut = timeOut;
        cell.cookie = cookie;
        cell.type = type;
        cell.contentType = contentType;
        cell.context = context;
        addWorkingHttpCell(cell);
        // Without a tab control context, the request starts with no loading dialog. Otherwise it
        // starts and shows the dialog only when isAvaliable returns true. If it does not, nothing
        // is sent and the notifier gets null with status 0 on the main looper.
        if (GlobalManager.getTabControl() == null || GlobalManager.getTabControl().GetContext() == null) {
            cell.startRun();
        } else {
        	if(MiddlewareProxyInFramework.isAvaliable(PublicInterface.GetContext())){
                cell.startRun();
                MiddlewareProxyInFramework.showLoadingDialog();
        	} else {
                cell.notified(timeOut, 0);
        	}
        }
        return httpIndex;

    }
    
    /**
     * Sets up a cell the same way as requestAsyncInner, but only the setup holds the lock. The
     * blocking request runs outside it, so other requests can be set up meanwhile. contentType is
     * forced to null, which selects JSON, and no context is set.
     */
    public EQHttpRequestResultBean requestSyncInner( String urlString,
            List<NameValuePair> params,
            HttpEntity mEntity,
            String timeOut,
            String cookie,
            String type,
            final IHttpNofity httpNofity ) {

        HttpCell cell = null;
        synchronized (this) {
        if (freeHttpCells.size() > 0) {
            cell = freeHttpCells.get(0); 
            int nHttpIndex = cell.mHttpIndex;
            freeHttpCells.remove(0);
        } 
        
        if (cell == null) {
            cell = new HttpCell();
        }
        
        mHttpIndex++;
        int httpIndex = mHttpIndex;
        cell.Reset();
        
        cell.mEntity = mEntity;
        cell.httpManager = this;
        cell.httpNofity = httpNofity;
        cell.mUrlString = urlString;
        cell.params = params;
        cell.mHttpIndex = httpIndex;
        cell.timeOut = timeOut;
        cell.cookie = cookie;
        cell.type = type;
        cell.contentType = null;
        addWorkingHttpCell(cell);
        }
        return cell.startSyncRequest();
    }
    
    /**
     * Looks the cell up by index under the same monitor that the pool methods use, and only sets
     * the flag that delivery checks.
     */
    public synchronized void stopRequestInner(int requestNumIndex){
        HttpCell cell = workingHttpCells.get(requestNumIndex);
        if(cell != null){
            cell.mStop = true;
        }
    }
}
