/*
 * Builds network clients for two HTTP stacks. One is an Apache DefaultHttpClient set to HTTP/1.1
 * with UTF-8 content; the other is a GET HttpURLConnection. Both take their timeout from the same
 * string constant, so a change to it reaches both. Neither method opens a network connection
 * itself.
 */
package com.evtanix.http;

import com.evtanix.android.util.EQConstants;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpUtils {

    /**
     * 新的HttpClient(DefaultHttpClient，带cookie存储)，超时按EQConstants.TIME_OUT
     */
    public static HttpClient getNewHttpClient() {
        // The constant is parsed on each call, and a non-numeric value throws
        // NumberFormatException. The same number of milliseconds is used for both the connect
        // timeout and the socket read timeout.
        int timeout = Integer.parseInt(EQConstants.TIME_OUT);
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout);
        return new DefaultHttpClient(params);
    }

    /**
     * 打开url的连接(GET)，由调用者connect()
     */
    public static HttpURLConnection createConnection(String url) throws IOException {
        int timeout = Integer.parseInt(EQConstants.TIME_OUT);
        // openConnection only creates the connection object. A URL whose scheme does not yield an
        // HttpURLConnection fails at this cast with ClassCastException.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
        return conn;
    }
}
