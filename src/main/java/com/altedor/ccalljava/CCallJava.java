/*
 * Bridges calls from native Lua code back into a LuaPage, which it holds only through a weak
 * reference set by setControl. The global-object methods and the callBack family forward to that
 * page. Once no page is set or it has been collected, they fall back to null, -1 or 0. Static
 * variants find the page through the bridge passed as obj0; instance variants use their own
 * reference. The fixed-result overloads and getCallback build their results from constants or
 * their arguments and never reach the page.
 */
package com.altedor.ccalljava;

import android.util.Log;

import com.evtanix.framework.page.LuaPage;

import java.lang.ref.WeakReference;

public class CCallJava {
	/**
	 * Opaque handle; the Java code here only stores it and hands it back through setPeer and
	 * getPeer.
	 */
	public long peer;
	CCallJava instance = this;

	/**
	 * Weak, so this bridge does not keep the page reachable; every forwarding method checks both
	 * the reference and its referent before using it.
	 */
	private WeakReference<LuaPage> control;

	public void setControl(LuaPage control) {
		this.control = new WeakReference<LuaPage>(control);
	}

	/**
	 * Returns the object the live page holds under nameCode, or null when no page is set or it has
	 * been collected.
	 */
	public Object getGloableObj(int nameCode) {
		if (control != null && control.get() != null) {
			return control.get().getLuaObj(nameCode);
		}
		return null;
	}

	/**
	 * Without a live page the release request is silently dropped.
	 */
	public void delGloableObj(int nameCode) {
		if (control != null && control.get() != null) {
			control.get().releaseLuaObj(nameCode);
		}
	}

	/**
	 * Returns the code the page assigns to obj; -1 means obj was null or no page was live.
	 */
	public int toGloableObj(Object obj) {
		if (control != null && control.get() != null && obj != null) {
			return control.get().toLuaObj(obj);
		}
		return -1;
	}

	/**
	 * -1 when no page is live, otherwise whatever index the page reports.
	 */
	public int getCurrentGlobalIndex() {
		if (control != null && control.get() != null) {
			return control.get().getGlobalLuaIndex();
		}
		return -1;
	}

	/**
	 * Opaque slot that is only set and read back; nothing else in this class uses it.
	 */
	public Object getChild() {
		return child;
	}

	public void setChild(Object child) {
		this.child = child;
	}

	public void setPeer(long peer) {
		this.peer = peer;
	}

	public long getPeer() {
		return peer;
	}

	private Object child;
	/**
	 * Incremented by each constructor call and never decremented in this class, so it counts
	 * instances created, not live ones.
	 */
	public static int count = 0;

	public CCallJava() {
		count++;
		Log.i("CCallJava", "CCallJava count =" + count);
	}

	/**
	 * obj0 must be the CCallJava whose page should handle the call, because it is cast to read
	 * that bridge's control. All twelve arguments, obj0 included, go to the page unchanged, and
	 * the page's result is returned, or null without a live page.
	 */
	public static Object callBackStatic(Object obj0, Object obj1, Object obj2,
			Object obj3, Object obj4, Object obj5, Object obj6, Object obj7,
			Object obj8, Object obj9, Object obj10, Object obj11) {
		String back = "callback success";
		Log.i("CCallJava", back);
		LuaPage control = ((CCallJava) obj0).control == null ? null
				: ((CCallJava) obj0).control.get();
		if (control != null) {
			return control.callBackStatic(obj0, obj1, obj2, obj3, obj4, obj5,
					obj6, obj7, obj8, obj9, obj10, obj11);
		}
		return null;
	}

	/**
	 * Routes like callBackStatic but discards the result. Before forwarding it logs obj1 and obj2,
	 * and for each one that is a LuaNewObject also its double and string values.
	 */
	public static void callBackVoidStatic(Object obj0, Object obj1,
			Object obj2, Object obj3, Object obj4, Object obj5, Object obj6,
			Object obj7, Object obj8, Object obj9, Object obj10, Object obj11) {
		String back = "callback success";
		Log.i("CCallJava", back);
		if (obj0 != null) {
			Log.i("CCallJava", "context_child != null");
		}
		if (obj1 != null) {
			if ((obj1 instanceof LuaNewObject)) {
				LuaNewObject luaNewObject = (LuaNewObject) obj1;
				double x = luaNewObject.getDouble();
				String s = luaNewObject.getString();
				Log.i("CCallJava", "context_child1 != null x =" + x + "---s=" + s);
			}
			Log.i("CCallJava", "context_child1 != null");
		}
		if (obj2 != null) {
			if ((obj2 instanceof LuaNewObject)) {
				LuaNewObject luaNewObject = (LuaNewObject) obj2;
				double x = luaNewObject.getDouble();
				String s = luaNewObject.getString();
				Log.i("CCallJava", "context_child2 != null x =" + x + "---s=" + s);
			}
			Log.i("CCallJava", "context_child2 != null");
		}

		// The page is resolved only after the logging, so the log lines appear even when no page
		// is live.
		LuaPage control = ((CCallJava) obj0).control == null ? null
				: ((CCallJava) obj0).control.get();
		if (control != null) {
			control.callBackStatic(obj0, obj1, obj2, obj3, obj4, obj5, obj6,
					obj7, obj8, obj9, obj10, obj11);
		}
	}

	/**
	 * The page's result is cast, so it must be a String or null here.
	 */
	public static String callBackStringStatic(Object obj0, Object obj1,
			Object obj2, Object obj3, Object obj4, Object obj5, Object obj6,
			Object obj7, Object obj8, Object obj9, Object obj10, Object obj11) {
		String back = "callback success";
		Log.i("CCallJava", back);
		LuaPage control = ((CCallJava) obj0).control == null ? null
				: ((CCallJava) obj0).control.get();
		if (control != null) {
			return (String) control.callBackStatic(obj0, obj1, obj2, obj3,
					obj4, obj5, obj6, obj7, obj8, obj9, obj10, obj11);
		}
		return null;
	}

	/**
	 * The page's result must be a Double or null; both null and a missing page yield 0, so 0
	 * cannot tell a real zero from no answer.
	 */
	public static double callBackDoubleStatic(Object obj0, Object obj1,
			Object obj2, Object obj3, Object obj4, Object obj5, Object obj6,
			Object obj7, Object obj8, Object obj9, Object obj10, Object obj11) {
		String back = "callback success";
		Log.i("CCallJava", back);
		LuaPage control = ((CCallJava) obj0).control == null ? null
				: ((CCallJava) obj0).control.get();
		if (control != null) {
			Double ret = (Double) control.callBackStatic(obj0, obj1, obj2,
					obj3, obj4, obj5, obj6, obj7, obj8, obj9, obj10, obj11);
			// Unboxing example: a returned 2.5 gives 2.5, while a null gives 0.0.
			return ret == null ? 0 : ret;
		}
		return 0;
	}

	/**
	 * Same as the double variant but expects an Integer; null or no page gives 0.
	 */
	public static int callBackIntStatic(Object obj0, Object obj1, Object obj2,
			Object obj3, Object obj4, Object obj5, Object obj6, Object obj7,
			Object obj8, Object obj9, Object obj10, Object obj11) {
		String back = "callback success";
		Log.i("CCallJava", back);
		LuaPage control = ((CCallJava) obj0).control == null ? null
				: ((CCallJava) obj0).control.get();
		if (control != null) {
			Integer ret = (Integer) control.callBackStatic(obj0, obj1, obj2,
					obj3, obj4, obj5, obj6, obj7, obj8, obj9, obj10, obj11);
			return ret == null ? 0 : ret;
		}
		return 0;
	}

	/**
	 * Instance overload sharing the static name: it ignores str, logs obj0 only when it is a
	 * String, and always returns 3.0 without consulting the page.
	 */
	public double callBackDoubleStatic(Object obj0, String str) {
		String back = "callback success";
		Log.i("CCallJava", back);
		if (obj0 != null) {
			if (obj0 instanceof String) {
				String x = (String) obj0;
				Log.i("CCallJava", "context_child != null context_child=" + x);
			}
		}
		return 3.0;
	}

	/**
	 * Instance counterpart of callBackStatic with eleven arguments. It uses this bridge's own page
	 * instead of one found through obj0, and passes obj0 on as an ordinary argument.
	 */
	public Object callBack(Object obj0, Object obj1, Object obj2, Object obj3,
			Object obj4, Object obj5, Object obj6, Object obj7, Object obj8,
			Object obj9, Object obj10) {
		String back = "callback success";
		Log.i("CCallJava", back);
		if (control != null && control.get() != null) {
			return control.get().callBack(obj0, obj1, obj2, obj3, obj4, obj5,
					obj6, obj7, obj8, obj9, obj10);
		}
		return null;
	}

	/**
	 * Logs obj1 and obj2 the same way callBackVoidStatic does, then forwards to this bridge's page
	 * and drops the result.
	 */
	public void callBackVoid(Object obj0, Object obj1, Object obj2,
			Object obj3, Object obj4, Object obj5, Object obj6, Object obj7,
			Object obj8, Object obj9, Object obj10) {
		String back = "callback success";
		Log.i("CCallJava", back);
		if (obj0 != null) {
			Log.i("CCallJava", "context_child != null");
		}
		if (obj1 != null) {
			if ((obj1 instanceof LuaNewObject)) {
				LuaNewObject luaNewObject = (LuaNewObject) obj1;
				double x = luaNewObject.getDouble();
				String s = luaNewObject.getString();
				Log.i("CCallJava", "context_child1 != null x =" + x + "---s=" + s);
			}
			Log.i("CCallJava", "context_child1 != null");
		}
		if (obj2 != null) {
			if ((obj2 instanceof LuaNewObject)) {
				LuaNewObject luaNewObject = (LuaNewObject) obj2;
				double x = luaNewObject.getDouble();
				String s = luaNewObject.getString();
				Log.i("CCallJava", "context_child2 != null x =" + x + "---s=" + s);
			}
			Log.i("CCallJava", "context_child2 != null");
		}
		if (control != null && control.get() != null) {
			control.get().callBack(obj0, obj1, obj2, obj3, obj4, obj5, obj6,
					obj7, obj8, obj9, obj10);
		}
	}

	/**
	 * The result is cast, so the page must return a String or null.
	 */
	public String callBackString(Object obj0, Object obj1, Object obj2,
			Object obj3, Object obj4, Object obj5, Object obj6, Object obj7,
			Object obj8, Object obj9, Object obj10) {
		String back = "callback success";
		Log.i("CCallJava", back);
		if (control != null && control.get() != null) {
			return (String) control.get().callBack(obj0, obj1, obj2, obj3,
					obj4, obj5, obj6, obj7, obj8, obj9, obj10);
		}
		return null;
	}

	/**
	 * Expects a Double or null from the page; null or no live page gives 0.
	 */
	public double callBackDouble(Object obj0, Object obj1, Object obj2,
			Object obj3, Object obj4, Object obj5, Object obj6, Object obj7,
			Object obj8, Object obj9, Object obj10) {
		String back = "callback success";
		Log.i("CCallJava", back);
		if (control != null && control.get() != null) {
			Double ret = (Double) control.get().callBack(obj0, obj1, obj2,
					obj3, obj4, obj5, obj6, obj7, obj8, obj9, obj10);
			return ret == null ? 0 : ret;
		}
		return 0;
	}

	/**
	 * Expects an Integer or null from the page; null or no live page gives 0.
	 */
	public int callBackInt(Object obj0, Object obj1, Object obj2, Object obj3,
			Object obj4, Object obj5, Object obj6, Object obj7, Object obj8,
			Object obj9, Object obj10) {
		String back = "callback success";
		Log.i("CCallJava", back);
		if (control != null && control.get() != null) {
			Integer ret = (Integer) control.get().callBack(obj0, obj1, obj2,
					obj3, obj4, obj5, obj6, obj7, obj8, obj9, obj10);
			return ret == null ? 0 : ret;
		}
		return 0;
	}

	/**
	 * Ignores str and the page; logs obj0 when it is a String and always returns 3.0.
	 */
	public double callBackDouble(Object obj0, String str) {
		String back = "callback success";
		Log.i("CCallJava", back);
		if (obj0 != null) {
			if (obj0 instanceof String) {
				String x = (String) obj0;
				Log.i("CCallJava", "context_child != null context_child=" + x);
			}
		}
		return 3.0;
	}

	/**
	 * Constant result; the page is never consulted.
	 */
	public double callBack() {
		return 2.0;
	}

	/**
	 * Only logs x; nothing is forwarded.
	 */
	public void callBack(double x) {
		Log.i("CCallJava", " double =  " + x);
	}

	public String callBackString() {
		return "success";
	}

	/**
	 * Logs str when non-null; the result is the same constant whatever str holds, null included.
	 */
	public String callBackString(String str) {
		if (str != null) {
			Log.i("CCallJava", "callBackString str==" + str);
		}
		return "success1111";
	}

	/**
	 * Returns the input string itself when it contains any of the four marker substrings.
	 * Otherwise, if it contains "count", it returns a new LuaNewObject. Null input, or input
	 * matching neither test, returns null.
	 */
	public static Object getCallback(String obj) {
		Object obj1 = null;
		if (obj != null) {
			// The marker tests run first, so a string containing both a marker and "count" comes
			// back as the string, not as a LuaNewObject.
			if (obj.contains("actionsuccess1") || obj.contains("actionsuccess2")
					|| obj.contains("actionsuccess4") || obj.contains("有")) {
				obj1 = obj;
			} else if (obj.contains("count")) {
				// The fresh object holds double 2, while its int slot stays -1 and its string
				// stays null.
				LuaNewObject lua = new LuaNewObject();
				lua.setDouble(2);
				obj1 = lua;
			}
		}
		return obj1;
	}

}
