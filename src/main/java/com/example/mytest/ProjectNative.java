/*
 * Loads a native library when the class initializes and hands out one lazily created shared
 * instance for calling its native method; clear drops that instance, so the next getInstance
 * builds a fresh one.
 */
package com.example.mytest;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class ProjectNative {

    private static String libName = "LibSoJiemi";

    private static ProjectNative instance;

    public static ProjectNative getInstance() {
        if (instance == null) {
            instance = new ProjectNative();
        }
        return instance;
    }

    static {
        Log.i("ProjectNative", "start loadLibrary projectNative");
        // A missing library makes this throw UnsatisfiedLinkError, so the class fails to
        // initialize.
        System.loadLibrary(libName);
        Log.i("ProjectNative", "end loadLibrary projectNative");
    }

    public void clear() {
        instance = null;
    }

    public native String projectStart( Application application, Context context );
}
