/*
 * When the process starts, constructs a ContextImplHook on the base context, then calls
 * DynamicLoadFile.judgeInstall, both before any activity is created.
 */
package com.example.mytest;

import android.app.Application;

import com.evtanix.widget.hotupdate.DynamicLoadFile;

import ctrip.android.bundle.runtime.ContextImplHook;

public class SdApplication extends Application {

    String  TAG= SdApplication.class.getSimpleName();
    @Override
    public void onCreate() {
        super.onCreate();

        new ContextImplHook(this.getBaseContext());
        //处理热更
        DynamicLoadFile.getInstance().judgeInstall(this);
    }

}
