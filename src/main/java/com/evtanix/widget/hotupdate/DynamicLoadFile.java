/*
 * Decides at startup whether a downloaded engine bundle should be loaded, then installs it through
 * the BundleCore framework and puts its dex ahead of the app's own in the class loader.
 * judgeInstall is the entry point: it stores the Application and its context in the fields that
 * install and patchDex read, so it must run before them. Saved app and engine versions in shared
 * preferences drive the choice. A newer app version clears the saved engine version, so the bundle
 * saved for the earlier app version is not loaded. The isInstall field records success for later
 * callers.
 */
package com.evtanix.widget.hotupdate;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import com.evtanix.common.SPConfigEx;

import ctrip.android.bundle.framework.BundleCore;
import ctrip.android.bundle.framework.BundleException;
import ctrip.android.bundle.hotpatch.HotPatchManager;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

public class DynamicLoadFile {
    private static final String TAG = "DynamicLoadFile";
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static DynamicLoadFile dynamicLoadFile = null;
    private Context context;
    /**
     * Set true only when install reaches its end; nothing in this class sets it back to false.
     */
    private boolean isInstall = false;
    private Application application;

    public static DynamicLoadFile getInstance(){
        // Checked twice, outside and inside the class lock, so only the first caller creates the
        // instance and later calls skip locking.
        if(dynamicLoadFile == null){
            synchronized (DynamicLoadFile.class){
                if(dynamicLoadFile == null){
                    dynamicLoadFile = new DynamicLoadFile();
                }
            }
        }
        return dynamicLoadFile;
    }

    /**
     * 判断产品版本是否变化
     * spAppVersion空 或者 curAppVersion > spAppVersion, 更新spAppVersion = curAppVersion, 清空spEngineVersion值
     * spAppVersion>0 且 curAppVersion <= spAppVersion, 用spEngineVersion判断是否安装动态包
     * @param application
     * @return 是否安装引擎动态包
     */
    public boolean judgeInstall(Application application){
        // Local flag shadowing the field; it becomes true only when install ran during this call,
        // so a call that skips installing returns false even if an earlier call installed.
        boolean isInstall = false;
        this.application = application;
        context = application.getApplicationContext();

        String spAppVersion = SPConfigEx.getStringSPValue(context, "sp_app_version_name" , "sp_app_version_key");
        String spEngineVersion = SPConfigEx.getStringSPValue(context, "sp_engine_version_name" , "sp_engine_version_key");
        String curAppVersion = getAppVersionName(application.getApplicationContext());
        android.util.Log.i(TAG, "spAppVersion = "+spAppVersion+",spEngineVersion = "+spEngineVersion);
        // First launch (nothing saved) or an app version that compareVersion ranks above the saved
        // one: forget the engine version and record the current app version, so no bundle loads on
        // this run.
        if (spAppVersion.isEmpty() || HotUpdateCtrl.compareVersion(curAppVersion, spAppVersion) > 0) {
            SPConfigEx.saveStringSPValue(context,"sp_engine_version_name" , "sp_engine_version_key","");
            SPConfigEx.saveStringSPValue(context,"sp_app_version_name" , "sp_app_version_key",curAppVersion);
        } else {
            if (!spEngineVersion.isEmpty()) {
                // For saved engine version 5 the path is the files directory plus
                // /baseres/engine_5_ followed by the fixed suffix ending in .apk;
                // getPackageNameFromEntryName parses this same shape back.
                String filename = "engine_"+spEngineVersion+"_HongFeng.bundle.apk";
                String filePath = context.getFilesDir()+"/baseres/";
                String allPathFilename = filePath+filename;
                // A saved version with no file on disk is skipped silently, and the method returns
                // false.
                if (isExist(allPathFilename)) {
                    install(allPathFilename);
                    isInstall = this.isInstall;
                }
            }
        }
        return isInstall;
    }
    /**
     * 获取当前版本号
     * 
     * @param ctx
     * @return
     */
    private String getAppVersionName(Context ctx) {
        // Returned unchanged when the lookup throws NameNotFoundException.
        String versionName = "";
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 判断文件是否存在
     * @param filename
     * @return
     */
    private boolean isExist(String filename){
        boolean bRet = false;
        File fileCache = new File(filename);
        // Tests existence only; a directory at that path would also pass.
        if(fileCache.exists()) {
            bRet = true;
        }

        return bRet;
    }

    private void installEx(String fileName){
        try {
            Class<?> contextClass = Application.class.getSuperclass();
            Field mBasefField = contextClass.getDeclaredField("mBase");
            mBasefField.setAccessible(true);
            Context mBase = (Context) mBasefField.get(application);

            Class<?> contextImplClass = Class.forName("android.app.ContextImpl");
            Field mBaseResourceField = contextImplClass.getDeclaredField("mResources");
            mBaseResourceField.setAccessible(true);

            Class<?> acivityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentAcivityThreadMethod = acivityThreadClass.getDeclaredMethod("currentActivityThread");
            currentAcivityThreadMethod.setAccessible(true);
            Object currentAcivityThread = currentAcivityThreadMethod.invoke(null);

            Field mInstrumentationField = acivityThreadClass.getDeclaredField("mInstrumentation");
            mInstrumentationField.setAccessible(true);
            Instrumentation instrumentation = (Instrumentation) mInstrumentationField.get(currentAcivityThread);

            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, fileName);

            Resources superRes = application.getResources();
            Resources patchRes = new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
            mBaseResourceField.set(mBase,patchRes); //替换context里的实例

            myInstrumentation myInstr = new myInstrumentation();
            myInstr.setResource(patchRes);

            mInstrumentationField.set(currentAcivityThread,myInstr); //反射替换当前的Instrumentation

            android.util.Log.i("mytest", "app create");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Resources res = application.getResources();
        android.util.Log.i("mytest", "app create");
    }

    private void install(String filename){
        android.util.Log.i(TAG, "enter install,filename = "+filename);

        try {
            // The framework is initialised and configured, stale hot patches are purged and
            // startup runs before the bundle is installed and run; patchDex follows so that the
            // bundle's classes join the app loader.
            BundleCore.getInstance().init(application);
            BundleCore.getInstance().ConfigLogger(true, 1);

            Properties param = new Properties();
            param.put("ctrip.android.sample.welcome", "ctrip.android.sample.WelcomeActivity");
            param.put("ctrip.bundle.init", "true");

            HotPatchManager.getInstance().purge();
            BundleCore.getInstance().startup(param);

            File file = new File(filename);
            processLibsBundleEx(file,filename);
            BundleCore.getInstance().run();
            patchDex(filename);
            // patchDex handles its own exceptions, so only a failure in the BundleCore steps above
            // skips this assignment.
            isInstall = true;
            android.util.Log.i(TAG,"end install");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean processLibsBundleEx (File file,String filename) {
        String packageName = getPackageNameFromEntryName(filename);
        // A bundle already registered under this name is not installed again, and the method
        // returns false.
        if (BundleCore.getInstance().getBundle(packageName) == null) {
            try
            {
                InputStream istream = new FileInputStream(file);
                BundleCore.getInstance().installBundle(packageName, istream);
                Log.e(TAG, "Succeed to install bundle " + packageName);
                return true;
            }
            catch (BundleException ex) {
                Log.e(TAG, "Could not install bundle.", ex);
            }
            catch (IOException ex) {
                Log.e(TAG, "Could not install bundle.", ex);
            }
        }
        return false;
    }

    public boolean isInstall() {
        return isInstall;
    }

    private String getPackageNameFromEntryName(String entryName){
        // Takes the text between /baseres/ and the first .apk and turns underscores into dots, so
        // /data/files/baseres/a_b_c.apk yields a.b.c. Both markers must be present, which the path
        // built in judgeInstall provides.
        return entryName.substring( entryName.indexOf( "/baseres/" ) + "/baseres/".length(), entryName.indexOf(".apk")).replace("_",".");
    }
    
    /**
     * 加载资源和dex
     * 
     * @param filename
     */
    private void installAllPackage(String filename) {
        try {
            patchResource(filename);
            patchDex(filename);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载资源文件
     * 
     * @param patch
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws ClassNotFoundException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     * @throws InstantiationException
     */
    private void patchResource(String patch)
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException,
            ClassNotFoundException, NoSuchMethodException, InvocationTargetException,
            InstantiationException {
        Class<?> contextClass = Application.class.getSuperclass();
        Field mBasefField = contextClass.getDeclaredField("mBase");
        mBasefField.setAccessible(true);
        Context mBase = (Context)mBasefField.get(application);

        Class<?> contextImplClass = Class.forName("android.app.ContextImpl");
        Field mBaseResourceField = contextImplClass.getDeclaredField("mResources");
        mBaseResourceField.setAccessible(true);

        Class<?> acivityThreadClass = Class.forName("android.app.ActivityThread");
        Method currentAcivityThreadMethod = acivityThreadClass
                .getDeclaredMethod("currentActivityThread");
        currentAcivityThreadMethod.setAccessible(true);
        Object currentAcivityThread = currentAcivityThreadMethod.invoke(null);

        Field mInstrumentationField = acivityThreadClass.getDeclaredField("mInstrumentation");
        mInstrumentationField.setAccessible(true);
        Instrumentation instrumentation = (Instrumentation)mInstrumentationField.get(currentAcivityThread);

        AssetManager assetManager = (AssetManager)AssetManager.class.newInstance();
        Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
        addAssetPath.invoke(assetManager, patch);

        Resources superRes = application.getResources();
        Resources patchRes = new Resources(assetManager, superRes.getDisplayMetrics(),
                superRes.getConfiguration());
        mBaseResourceField.set(mBase, patchRes); //替换context里的实例

        myInstrumentation myInstr = new myInstrumentation();        
        myInstr.setResource(patchRes);

        mInstrumentationField.set(currentAcivityThread, myInstr); //反射替换当前的Instrumentation
    }

    /**
     * 加载dex文件
     * 
     * @param patch
     */
    private void patchDex(String patch) {
        try {
            // The cast assumes the application's loader is a PathClassLoader; if it is not, the
            // exception is caught below before anything has changed.
            PathClassLoader appClassLoader = (PathClassLoader)application.getClassLoader();
            // Loads the patch file itself as dex. The app data directory receives the optimized
            // output, the patch path serves as the native library path and the app loader is the
            // parent.
            DexClassLoader patchClassLoader = new DexClassLoader(patch,
                    application.getApplicationInfo().dataDir, patch, appClassLoader);

            // pathList is declared on the superclass that DexClassLoader and PathClassLoader
            // share, so one Field object reads both loaders.
            Field mPathField = patchClassLoader.getClass().getSuperclass()
                    .getDeclaredField("pathList");
            mPathField.setAccessible(true);

            Object apppathlist = mPathField.get(appClassLoader);
            Object patchpathlist = mPathField.get(patchClassLoader);
			
            // Patch elements come first in the combined array; classes are looked up through
            // dexElements in order, so a class present in both is taken from the patch.
            Object newElementlist = combineArray(getElement(apppathlist),
                    getElement(patchpathlist));
            appClassLoader.clearAssertionStatus();
            // Writes the merged array into the app loader's pathList, which is the only step here
            // that changes the running loader.
            setField(apppathlist, newElementlist, apppathlist.getClass(), "dexElements");

        }
        catch (Exception e) {
            //ignore
        }
    }

    public Object combineArray(Object obj1, Object obj2){
        // Builds an array of obj2's component type holding obj2's items followed by obj1's; obj1
        // [A,B] and obj2 [P] give [P,A,B]. Both arguments must be arrays, and obj1's items must
        // fit obj2's component type.
        Class<?> componentType = obj2.getClass().getComponentType();
        int length1 = Array.getLength(obj2);
        int length2 = Array.getLength(obj1);
        int length = length1 + length2;
        Object newObject = Array.newInstance(componentType, length);
        for(int i = 0; i < length; i++){
            if(i < length1){
                Array.set(newObject, i, Array.get(obj2, i));
            } else {
                Array.set(newObject, i, Array.get(obj1, i - length1));
            }
        }
        return newObject;
    }

    /**
     * Reads a field declared directly on cls, not an inherited one, from obj after making it
     * accessible.
     */
    public Object getField(Object obj, Class cls, String str)
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        Field field = cls.getDeclaredField(str);
        field.setAccessible(true);
        return field.get(obj);
    }

    public void setField(Object obj, Object element, Class cls, String str)
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        Field field = cls.getDeclaredField(str);
        field.setAccessible(true);
        field.set(obj, element);
    }

    public Object getElement(Object obj) throws NoSuchFieldException, IllegalAccessException,
            IllegalArgumentException {
        // Looks up dexElements on the runtime class of the given path list object.
        return getField(obj, obj.getClass(), "dexElements");
    }
}
