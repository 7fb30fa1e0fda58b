/*
 * Loads the native library once, when the class initializes, and lazily creates a shared instance.
 */
package com.altedor.ccalljava;

public class JavaCallCLoader {

	private static String libSoName = "CcallJava";
	private static JavaCallCLoader instance;

	public static JavaCallCLoader getInstance() {
		if (instance == null) {
			instance = new JavaCallCLoader();
		}
		return instance;
	}

	static {
		System.loadLibrary(libSoName);
	}

	/**
	 * Only the instance is dropped; the library stays loaded.
	 */
	public void clear() {
		instance = null;
	}
}
