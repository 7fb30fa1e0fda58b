/*
 * Swaps in a Resources object supplied through setResource just before each activity's onCreate
 * runs. callActivityOnCreate reaches through reflection into the activity's base context and its
 * ContextThemeWrapper parent, writes the stored Resources into both mResources fields, then hands
 * control to the framework's normal onCreate dispatch. setResource has to be called before an
 * activity is created for the swap to reach it, and a reflection failure is only logged, so the
 * activity is still created.
 */
package com.evtanix.widget.hotupdate;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * 在Activity创建时，把其mResources以及ContextImpl的mResources替换为setResource设置的Resources
 */
public class myInstrumentation extends Instrumentation {

    public void setResource (Resources resource) {
        this.mResources = resource;
    }

    private Resources mResources;

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        try {
            int SDK_INT = 1;
            if (SDK_INT==0) {
                //获得源码中Activity的mBase
                Field field = Activity.class.getSuperclass().getDeclaredField("mBase");
                field.setAccessible(true);
                Context base = (Context) field.get(activity);

                //这里得到的是ContextImpl对象
                Class<?> contextImplClazz = Class.forName("android.app.ContextImpl");
                //获取存储Resources的字段
                Field mResourcesField =contextImplClazz.getDeclaredField("mResources");
                mResourcesField.setAccessible(true);
            }else {
                //获得源码中Activity的mBase
                Field field = Activity.class.getSuperclass().getSuperclass().getDeclaredField("mBase");
                field.setAccessible(true);
                Context base = (Context) field.get(activity);

                //这里得到的是ContextImpl对象
                Class<?> contextImplClazz = Class.forName("android.app.ContextImpl");
                //获取存储Resources的字段
                Field mResourcesField =contextImplClazz.getDeclaredField("mResources");
                mResourcesField.setAccessible(true);

                //设置成我们自己的Resources对象
                Field filed2 = Activity.class.getSuperclass().getDeclaredField("mResources");
                filed2.setAccessible(true);
                filed2.set(activity, mResources);
                mResourcesField.set(base, mResources);
                Resources resource2 = activity.getApplicationContext()
                        .getResources();
                Log.i("nyb","test");
            }

        } catch (Exception e) {
            Log.i("nyb",e.getMessage());
        }

        // Runs after the swap so the activity's onCreate already resolves resources through the
        // replacement.
        super.callActivityOnCreate(activity, icicle);
    }

}
