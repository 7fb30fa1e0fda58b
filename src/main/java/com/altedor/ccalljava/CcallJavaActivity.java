/*
 * Android activity that stores itself in a static field on creation, accepts an attached
 * CCallJava, and can read the asset test.lua into a UTF-8 string. On destruction, if javaCallC is
 * set, it passes the attached CCallJava to onRemove and then to gc.
 */
package com.altedor.ccalljava;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class CcallJavaActivity extends Activity {

	private String function;

	private static final String tag = "MainActivity";

	public static CcallJavaActivity instance = null;

	private static Object object = null;

	CCallJava cCallJava;

	TextView text;

	public static CcallJavaActivity getInstance() {
		return instance;
	}

	public void setcCallJava(CCallJava cCallJava) {
		this.cCallJava = cCallJava;
	}

	public void setText(String function) {
		// Calls are ignored while text is null.
		if (text != null) {
			text.setText(function);
		}
	}

	private Button btnClickStatic = null;
	private Button btnClick = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Until this runs, getInstance returns null.
		instance = this;
	}

	private String getLuaString() {
		String result = null;
		try {
			InputStream in = getResources().getAssets().open("test.lua");
			// available() is taken as the whole asset length and filled by one read; on any
			// exception the trace is printed and null is returned.
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			result = EncodingUtils.getString(buffer, "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (javaCallC != null) {
			javaCallC.onRemove(cCallJava);
			javaCallC.gc(cCallJava);
		}
	}

	private JavaCallC javaCallC;
	public long cp;

}
