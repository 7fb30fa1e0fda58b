/*
 * Wraps one native Lua session in synchronized methods that forward to private native methods.
 * loadLua must run first: it sets the enableGc flag, and every other wrapper does nothing until
 * then. gc clears the flag before its native call. After one gc, the lifecycle hooks and
 * javaCallC0 to javaCallC9 do nothing until loadLua runs again. Each hook and call wrapper passes
 * the CCallJava bridge as the first argument to native code.
 */
package com.altedor.ccalljava;

public class JavaCallC {
	/**
	 * True only between a loadLua call and the next gc call. It is guarded by this object's
	 * monitor, because every method that reads or writes it is synchronized.
	 */
	private boolean enableGc = false;

	/**
	 * The flag is set before the native load runs, so the other wrappers are enabled whatever that
	 * load produces; the native result is returned as is.
	 */
	synchronized public Object loadLua(String luastring, String path) {
		enableGc = true;
		return loadLua_native(luastring, path);
	}

	/**
	 * Forwarded only while loaded; otherwise dropped with no error or return value to tell the
	 * caller.
	 */
	synchronized public void onPageInflaterFinish(CCallJava ccp) {
		if (enableGc) {
			onPageInflaterFinish_native(ccp);
		}
	}

	/**
	 * The primitive flag is boxed into a Boolean because the native method takes an Object.
	 */
	synchronized public void onforeground(CCallJava ccp, boolean isFirstInflate) {
		if (enableGc) {
			onforeground_native(ccp, new Boolean(isFirstInflate));
		}
	}

	synchronized public void onbackground(CCallJava ccp) {
		if (enableGc) {
			onbackground_native(ccp);
		}
	}

	synchronized public void onRemove(CCallJava ccp) {
		if (enableGc) {
			onRemove_native(ccp);
		}
	}

	/**
	 * Clears the flag before the native call, so any later gc or hook is skipped. For example, the
	 * sequence loadLua, gc, gc runs gc_native exactly once.
	 */
	synchronized public void gc(CCallJava ccp) {
		if (enableGc) {
			enableGc = false;
			gc_native(ccp);
		}
	}

	/**
	 * javaCallC0 to javaCallC9 differ only in how many arguments follow the function name; each is
	 * skipped unless loaded.
	 */
	synchronized public void javaCallC1(CCallJava ccp, String function,
			Object param1) {
		if (enableGc) {
			javaCallC1_native(ccp, function, param1);
		}
	}

	synchronized public void javaCallC2(CCallJava ccp, String function,
			Object param1, Object param2) {
		if (enableGc) {
			javaCallC2_native(ccp, function, param1, param2);
		}
	}

	synchronized public void javaCallC3(CCallJava ccp, String function,
			Object param1, Object param2, Object param3) {
		if (enableGc) {
			javaCallC3_native(ccp, function, param1, param2, param3);
		}
	}

	synchronized public void javaCallC4(CCallJava ccp, String function,
			Object param1, Object param2, Object param3, Object param4) {
		if (enableGc) {
			javaCallC4_native(ccp, function, param1, param2, param3, param4);
		}
	}

	synchronized public void javaCallC5(CCallJava ccp, String function,
			Object param1, Object param2, Object param3, Object param4,
			Object param5) {
		if (enableGc) {
			javaCallC5_native(ccp, function, param1, param2, param3, param4,
					param5);
		}
	}

	synchronized public void javaCallC6(CCallJava ccp, String function,
			Object param1, Object param2, Object param3, Object param4,
			Object param5, Object param6) {
		if (enableGc) {
			javaCallC6_native(ccp, function, param1, param2, param3, param4,
					param5, param6);
		}
	}

	synchronized public void javaCallC7(CCallJava ccp, String function,
			Object param1, Object param2, Object param3, Object param4,
			Object param5, Object param6, Object param7) {
		if (enableGc) {
			javaCallC7_native(ccp, function, param1, param2, param3, param4,
					param5, param6, param7);
		}
	}

	synchronized public void javaCallC8(CCallJava ccp, String function,
			Object param1, Object param2, Object param3, Object param4,
			Object param5, Object param6, Object param7, Object param8) {
		if (enableGc) {
			javaCallC8_native(ccp, function, param1, param2, param3, param4,
					param5, param6, param7, param8);
		}
	}

	synchronized public void javaCallC9(CCallJava ccp, String function,
			Object param1, Object param2, Object param3, Object param4,
			Object param5, Object param6, Object param7, Object param8,
			Object param9) {
		if (enableGc) {
			javaCallC9_native(ccp, function, param1, param2, param3, param4,
					param5, param6, param7, param8, param9);
		}
	}

	/**
	 * Zero-argument form: passes only the bridge and the function name.
	 */
	synchronized public void javaCallC0(CCallJava ccp, String function) {
		if (enableGc) {
			javaCallC0_native(ccp, function);
		}
	}

	private static final String libSoName = "CcallJava";

	/**
	 * JavaCallCLoader.getInstance() is called during construction, before any native method on
	 * this object can run.
	 */
	public JavaCallC() {
		// load so
		JavaCallCLoader.getInstance();

	}

	/**
	 * Implemented in native code through JNI. Every native method here is private, so it is
	 * reached only through the synchronized, flag-checked wrappers above.
	 */
	private native Object loadLua_native(String luastring, String path);

	private native void onPageInflaterFinish_native(CCallJava ccp);

	/**
	 * Declared as Object to accept the Boolean boxed in onforeground.
	 */
	private native void onforeground_native(CCallJava ccp, Object isFirstPage);

	private native void onbackground_native(CCallJava ccp);

	private native void onRemove_native(CCallJava ccp);

	private native void gc_native(CCallJava ccp);

	private native void javaCallC1_native(CCallJava ccp, String function, Object param1);

	private native void javaCallC2_native(CCallJava ccp, String function,
			Object param1, Object param2);

	private native void javaCallC3_native(CCallJava ccp, String function,
			Object param1, Object param2, Object param3);

	private native void javaCallC4_native(CCallJava ccp, String function,
			Object param1, Object param2, Object param3, Object param4);

	private native void javaCallC5_native(CCallJava ccp, String function,
			Object param1, Object param2, Object param3, Object param4,
			Object param5);

	private native void javaCallC6_native(CCallJava ccp, String function,
			Object param1, Object param2, Object param3, Object param4,
			Object param5, Object param6);

	private native void javaCallC7_native(CCallJava ccp, String function,
			Object param1, Object param2, Object param3, Object param4,
			Object param5, Object param6, Object param7);

	private native void javaCallC8_native(CCallJava ccp, String function,
			Object param1, Object param2, Object param3, Object param4,
			Object param5, Object param6, Object param7, Object param8);

	private native void javaCallC9_native(CCallJava ccp, String function,
			Object param1, Object param2, Object param3, Object param4,
			Object param5, Object param6, Object param7, Object param8,
			Object param9);

	private native void javaCallC0_native(CCallJava ccp, String function);

}
