/*
 * Records a crash as a private XML file, then hands the crash to the handler that was installed
 * before this one. uncaughtException builds a filename from APP_VERSION and a random code. It
 * copies the time, device model, Android release, current page id, stack trace and short exception
 * class name into fields of G. It then calls save, which reads those fields back and writes them
 * as UTF-8 XML, and passes the filename to ExceptionHandler.PostExceptionInfo. G is the only link
 * between the two methods, so its fields must be filled before save runs.
 */
package com.evtanix.exception.handler;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.evtanix.control.PublicInterface;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.xmlpull.v1.XmlSerializer;

public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {
	// 这个变量暂时没有被使用到。
	private static final boolean isDebug = true;
	
	private Context context;
	
	/**
	 * The handler that was active before this one; uncaughtException calls it last with no null
	 * check, so it must be non-null.
	 */
	private Thread.UncaughtExceptionHandler defaultExceptionHandler;
	
	public static String TAG = "DefaultExceptionHandler";
	
	
	//构造函数，拿到defaultExceptionHandler对象
	public DefaultExceptionHandler(Context context,Thread.UncaughtExceptionHandler pDefaultExceptionHandler){
		// A null context is accepted here; uncaughtException puts the global activity in its place
		// before posting the report.
		this.context = context;
		defaultExceptionHandler = pDefaultExceptionHandler;
	}

	/**
	 * uncaughtException 回调函数
	 */
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		
		Log.i(TAG, "enter uncaughtException");
		
		//为已捕获的未处理异常创建特征码
		int random = new Random().nextInt(99999);
		// The random code above lies in 0 to 99998, so APP_VERSION "2.1" with code 507 gives
		// "2.1-507.stacktrace"; a repeated code gives the same file name again.
		String crashTime = "";
		String phoneModel = "";
		String androidVersion = "";
		String svnVersion = "";
		String pageId = "";
		
		//构造本次异常文件名（APP_VERSION + 特征码）
		String filename = G.APP_VERSION + "-" + Integer.toString(random) + ".stacktrace";
		
		//获取系统当前时间
		Date nowTime = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		crashTime = sdf.format(nowTime);
		// Each value is also copied into G because save reads only G, not these locals.
		G.TIME  = crashTime;
		
		//获取设备model
		phoneModel = android.os.Build.MODEL;
		G.PHONE_MODEL = phoneModel;
		
		//获取Android的Version
    	androidVersion = android.os.Build.VERSION.RELEASE;
    	G.ANDROID_VERSION = androidVersion;
    	
    	//SVN_VERSION，该项是否需要？
    	svnVersion = "";
    	// This handler always writes SVN_VERSION as an empty string.
    	G.SVN_VERSION = svnVersion;
    	
    	//捕获本次异常发生时的PageId
    	pageId = String.valueOf(PublicInterface.getCurPageControl().GetPageId());
    	G.PAGEID = pageId;
    	
		try {
			//使用java iO把此次异常信息抓出来
			Writer info = new StringWriter();
			PrintWriter printWriter = new PrintWriter(info);
			e.printStackTrace(printWriter);
			StringBuffer exStr = new StringBuffer(500);
			exStr.append(info.toString());
			
			//捕获异常类型
        	String exceType = e.getClass().getName();
        	// Keeps only the simple name, so java.lang.IllegalStateException becomes
        	// IllegalStateException; a name without a dot leaves EXCEPTION_TYPE at any earlier
        	// value.
        	if (exceType != null && exceType.contains(".")) 
        	{
				int index = exceType.lastIndexOf(".");
				exceType = exceType.substring(index+1);
				G.EXCEPTION_TYPE = exceType;
			}

	        //写入本次异常的详细信息
	        G.EXCEPTION_INFO = exStr.toString();

	        //此处是否需要添加错误码
	        G.APP_PHASE = "";

		} catch (Throwable ex) {
			// If collecting the trace failed, the trace of that second failure is stored instead.
			Writer info = new StringWriter();
			PrintWriter printWriter = new PrintWriter(info);
			ex.printStackTrace(printWriter);
			G.EXCEPTION_INFO = info.toString();
		}
		

		// 保存异常日志
		try {		  
			 save(context, filename);
			 
			 // Only posting gets this fallback; save above has already used the field as it was
			 // passed in.
			 if(context == null && PublicInterface.GetGloablActivity() != null)
			 {
				 context = PublicInterface.GetGloablActivity();
			 }
			 // 上报异常日志
			 ExceptionHandler.PostExceptionInfo(context, filename);			
			 
		} catch (Throwable ex){           		
			 // A failure in saving or posting is rendered to a local writer and dropped, so the
			 // earlier handler is still reached.
			 Writer info = new StringWriter();
    		 PrintWriter printWriter = new PrintWriter(info);
    		 ex.printStackTrace(printWriter);   
		} 
		// Calling the earlier handler last keeps whatever crash handling was installed before this
		// one, after the report is written.
		defaultExceptionHandler.uncaughtException(t, e);
		
	}   
      
	/**
	 * 保存错误信息</br>
	 * 保存路径为应用程序包的data/data/<应用程序包名>/files/目录</br>
	 * 文件名为：app版本+"-"+特征码+".stacktrace"</br>
	 * 文件内容为UTF-8编码的XML，将异常信息保存为XML格式。
	 * @param context 应用程序上下文
	 * @param filename 上报异常文件名
	 * @throws Throwable 
	 */
    public static void save(Context context,String filename) throws Throwable{
    	
		// MODE_PRIVATE creates or overwrites the file in the app's own files directory; any I/O or
		// serializer error goes back to the caller.
		FileOutputStream outStream=context.openFileOutput(filename, Context.MODE_PRIVATE);
		OutputStreamWriter outputwriter=new OutputStreamWriter(outStream,"UTF-8");
		 
		 XmlSerializer serializer = Xml.newSerializer();	 
		 serializer.setOutput(outputwriter);
		 // The XML header declares UTF-8 and standalone="yes".
		 serializer.startDocument("UTF-8", true);
		 // The child elements are written in this fixed order, and each holds the matching G field
		 // as escaped text.
		 serializer.startTag(null, "Exception");
		 	serializer.startTag(null, "USERNAME");
		 	serializer.text(G.USERNAME);
		 	serializer.endTag(null, "USERNAME");
		 	serializer.startTag(null, "APP_VERSION");
		 	serializer.text(G.APP_VERSION);
		 	serializer.endTag(null, "APP_VERSION");
		 	serializer.startTag(null, "SVN_VERSION");
		 	serializer.text(G.SVN_VERSION);
		 	serializer.endTag(null, "SVN_VERSION");
		 	serializer.startTag(null, "PHONE");
		 	serializer.text(G.PHONE_MODEL);
		 	serializer.endTag(null, "PHONE");
		 	serializer.startTag(null, "ANDROID_VERSION");
		 	serializer.text(G.ANDROID_VERSION);
		 	serializer.endTag(null, "ANDROID_VERSION");
		 	serializer.startTag(null, "EXCEPTION_TYPE");
		 	serializer.text(G.EXCEPTION_TYPE);
		 	serializer.endTag(null, "EXCEPTION_TYPE");
		 	serializer.startTag(null, "EXCEPTION_INFO");
		 	serializer.text(G.EXCEPTION_INFO);
		 	serializer.endTag(null, "EXCEPTION_INFO");
		 	serializer.startTag(null, "TIME");
		 	serializer.text(G.TIME);
		 	serializer.endTag(null, "TIME");
		 	serializer.startTag(null, "APP_PHASE");
		 	serializer.text(G.APP_PHASE);
		 	serializer.endTag(null, "APP_PHASE");
		 	serializer.startTag(null, "EXTENDED_INFO");
		 	serializer.text(G.EXTENDED_INFO);
		 	serializer.endTag(null, "EXTENDED_INFO");
		 	serializer.startTag(null, "PAGE_ID");
		 	serializer.text(G.PAGEID);
		 	serializer.endTag(null, "PAGE_ID");
		 	//LUA类名;
		 	serializer.startTag(null, "LUA_CALL_JAVA_CLASS");
		 	serializer.text(G.LUACALLJAVACLASS);
		 	serializer.endTag(null, "LUA_CALL_JAVA_CLASS");
		 	//LUA方法名;
		 	serializer.startTag(null, "LUA_CALL_JAVA_FUNC");
		 	serializer.text(G.LUACALLJAVAFUNC);
		 	serializer.endTag(null, "LUA_CALL_JAVA_FUNC");
		 	//java调用的LUA方法名;
		 	serializer.startTag(null, "JAVA_CALL_LUA_FUNC");
		 	serializer.text(G.JAVACALLLUAFUNC);
		 	serializer.endTag(null, "JAVA_CALL_LUA_FUNC");
		 serializer.endTag(null, "Exception");			
		 serializer.endDocument();	
		 outputwriter.flush();
		 outputwriter.close();
			      
		// The log line repeats only some of the fields and leaves out exception type, extended
		// info, page id and the Lua call fields.
		Log.i(TAG, filename+":"+G.USERNAME+","+G.APP_VERSION
								+","+G.SVN_VERSION+","+G.PHONE_MODEL
								+","+G.ANDROID_VERSION+","+G.EXCEPTION_INFO
								+","+G.TIME+","+G.APP_PHASE);
                              
    }
	
}
