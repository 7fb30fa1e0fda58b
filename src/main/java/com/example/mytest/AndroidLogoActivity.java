/*
 * Launch screen that shows a guide page, then hands off to MainActivity and closes itself.
 * onCreate copies bundled .lua assets into internal storage on a background thread. When this is
 * not the task root it finishes at once; otherwise it sets up global state, file updates, a
 * home-screen shortcut and a GuidePage whose load-finished callback calls gotoMainActivity.
 * gotoMainActivity starts MainActivity and broadcasts finish_action, which the receiver registered
 * in onResume turns into finish(), and onDestroy unregisters it and releases the guide page.
 * Static helpers look up a launcher settings provider authority and configure the shared image
 * loader.
 */
package com.example.mytest;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.evtanix.component.home.GuidePage;
import com.evtanix.component.updatefile.FileUpdateCtrl;
import com.evtanix.component.updatefile.FileUtil;
import com.evtanix.control.PublicInterface;
import com.evtanix.exception.handler.ExceptionHandler;
import com.evtanix.widget.dialog.CustomDialog;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AndroidLogoActivity extends Activity {

    /**
     * Inflated in onCreate only when this activity is the task root, left null otherwise and
     * nulled again by destroy_2, so every use checks for null first.
     */
    private GuidePage guidePage;

    /**
     * Closes this screen when a finish_action broadcast arrives, including the one
     * gotoMainActivity sends right after starting MainActivity.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asset copying runs off the UI thread and starts before the task-root check, so it also
        // runs when this instance finishes immediately.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = getApplication().getFilesDir() + "/luaPage.lua";
                copyCommonLua();
            }
        }).start();

        // A non-root instance means the task already has an activity below it; finishing here
        // avoids showing a second launch screen.
        if (!isTaskRoot()) {
            finish();
        } else {
            PublicInterface.SetGlobalActivity(this);
            ExceptionHandler.register(getApplication());
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            FileUpdateCtrl.getInstance().startFileUpdate(getApplicationContext());
            // Title removal has to be requested before setContentView, which is the last call in
            // this branch.
            if (Build.VERSION.SDK_INT < 14) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            addShortCut();
            guidePage = (GuidePage) getLayoutInflater().inflate(R.layout.page_guide_layout, null);
            guidePage.setOnLoadFinishedListener(new GuidePage.OnLoadFinishedListener() {
                @Override
                public void onLoadFinished() {
                    gotoMainActivity();
                }
            });
            setContentView(guidePage);
        }
    }

    /**
     * 拷贝通用的lua_require文件过来
     */
    private void copyCommonLua() {
        // Copies each asset under lua/lua_require whose name contains .lua into the root of the
        // files directory by bare name, e.g. lua/lua_require/a.lua becomes filesDir/a.lua; names
        // without .lua, such as subfolders, are skipped.
        Application app = getApplication();
        String dest = app.getFilesDir() + "/";
        AssetManager am = app.getAssets();
        try {
            String path = "lua/lua_require";
            String[] names = am.list(path);
            // An empty listing copies nothing, and an IOException from list or a copy stops the
            // remaining copies and is only printed.
            if (names.length > 0) {
                for (String name : names) {
                    if (name.contains(".lua")) {
                        String destLua = dest + name;
                        String assets = "lua/lua_require/" + name;
                        FileUtil.copyFileFromAsset(app, assets, destLua);
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered only in onResume, so an instance finished in onCreate never
        // registered it; unregistering then throws IllegalArgumentException, which is logged and
        // ignored.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            Log.i("AndroidLogoActivity", "unregisterReceiver exception");
        }
        destroy_2();
    }

    protected void onResume() {
        super.onResume();
        if (guidePage != null) {
            guidePage.foreground();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_action");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    protected void onPause() {
        super.onPause();
        if (guidePage != null) {
            guidePage.background();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed and opens a confirmation dialog instead of closing: the negative
        // button, labelled confirm, finishes the activity, while the positive button, labelled
        // cancel, only dismisses the dialog.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            CustomDialog.Builder dialog = new CustomDialog.Builder(this);
            dialog.setMessage("是否需要退出?");
            dialog.setNegaButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.setPosiButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.create().show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void gotoPage(int id) {
        // Only the start page layout id releases the guide page; any other id does nothing.
        if (id == R.layout.page_start_layout) {
            destroy_2();
        }
    }


    public void gotoMainActivity() {
        Intent mainActivityIntent;
        mainActivityIntent = new Intent(this, MainActivity.class);
        startActivity(mainActivityIntent);

        // This broadcast reaches this activity's own receiver, so the launch screen closes after
        // MainActivity has been started.
        Intent intent = new Intent();
        intent.setAction("finish_action");
        sendBroadcast(intent);
    }

    private void destroy_2() {
        // Nulling after destroy makes a second call, e.g. gotoPage followed by onDestroy, a no-op.
        if (guidePage != null) {
            guidePage.destroy();
            guidePage = null;
        }
    }

    public void addShortCut() {
        try {
            boolean needAddShortCut = false;
            // The add_short_cut flag is written only after an install broadcast is sent; if a
            // shortcut is already found, the flag stays unset and the launcher is queried again on
            // the next launch.
            needAddShortCut = !getSharedPreferences("_sp_shortcut", MODE_PRIVATE).getBoolean("add_short_cut", false);
            if (needAddShortCut) {
                needAddShortCut = !isHaveShortCut();
                if (needAddShortCut) {
                    //保证只添加一个快捷方式
                    delShortcut();
                    Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                    //快捷方式名称
                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
                    Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.sd_app);
                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
                    // A false duplicate extra asks the launcher not to add a second copy of the
                    // same shortcut.
                    shortcut.putExtra("duplicate", false);
                    // Reuses this package's launch intent so the shortcut opens the app like its
                    // launcher icon; if it is null, the NullPointerException lands in the catch
                    // below and the flag is not written.
                    Intent shortcutIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    shortcutIntent.setAction(Intent.ACTION_MAIN);
                    shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                    sendBroadcast(shortcut);
                    // commit writes synchronously, so the flag is stored before this method
                    // returns.
                    getSharedPreferences("_sp_shortcut", MODE_PRIVATE).edit().putBoolean("add_short_cut", true).commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除应用快捷方式
     */
    private void delShortcut() {
        try {
            Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
            // 快捷方式名称
            String title = getString(R.string.app_name);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
            Intent shortcutIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            // 移除快捷方式的广播
            sendBroadcast(shortcut);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断快捷方式是否存在
     */
    private boolean isHaveShortCut() {
        boolean isHaveShortCut = false;
        try {
            // Queries up to three launcher settings providers in turn, stopping at the first that
            // returns a row whose iconPackage equals this package: the two stock authorities
            // first, then whatever getAuthority finds.
            ContentResolver cr = getContentResolver();
            Uri CONTENT_URI = Uri.parse("content://com.android.launcher.settings/favorites?notify=true");
            Cursor c = cr.query(CONTENT_URI, new String[]{"intent"}, "iconPackage = ?", new String[]{getPackageName()}, null);
            if (c != null && c.getCount() > 0) {
                isHaveShortCut = true;
            }

            if (!isHaveShortCut) {
                Uri CONTENT_URI2 = Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");
                c = cr.query(CONTENT_URI2, new String[]{"intent"}, "iconPackage = ?", new String[]{getPackageName()}, null);
                if (c != null && c.getCount() > 0) {
                    isHaveShortCut = true;
                }
            }

            if (!isHaveShortCut) {
                String AUTHORITY2 = getAuthority(this, "com.android.launcher.permission.READ_SETTINGS");
                Uri CONTENT_URI2 = Uri.parse("content://" + AUTHORITY2 + "/favorites?notify=true");
                c = cr.query(CONTENT_URI2, new String[]{"intent"}, "iconPackage = ?", new String[]{getPackageName()}, null);
                if (c != null && c.getCount() > 0) {
                    isHaveShortCut = true;
                }
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHaveShortCut;
    }

    /**
     * 获取此设备默认launcher的authority
     * com.android.launcher.permission.READ_SETTINGS,
     * com.android.launcher.permission.WRITE_SETTINGS
     *
     * @param cxt
     * @param permission com.android.launcher.permission.READ_SETTINGS or com.android.launcher.permission.WRITE_SETTINGS
     */
    public static String getAuthority(Context cxt, String permission) {
        // GET_PROVIDERS fills each package's providers array; the scan returns the first authority
        // whose read or write permission equals the argument, skipping the two stock launcher
        // authorities that isHaveShortCut already queries, and returns null when nothing matches.
        List<PackageInfo> packs = cxt.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
        if (packs != null) {
            for (PackageInfo pack : packs) {
                ProviderInfo[] providers = pack.providers;
                if (providers != null) {
                    for (ProviderInfo provider : providers) {
                        if (permission.equals(provider.readPermission)) {
                            if (!provider.authority.equals("com.android.launcher.settings")
                                    && !provider.authority.equals("com.android.launcher2.settings")) {
                                return provider.authority;
                            }
                        }
                        if (permission.equals(provider.writePermission)) {
                            if (!provider.authority.equals("com.android.launcher.settings")
                                    && !provider.authority.equals("com.android.launcher2.settings")) {
                                return provider.authority;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 初始化universalimageloader  图片加载模块
     *
     * @param context
     */
    public static void initImageLoader(final Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The memory cache gets one eighth of the per-app heap class: a 64 MB class gives
        // 64*1024*1024/8 = 8,388,608 bytes.
        int MEMORY_CACHE_SIZE = manager.getMemoryClass() * 1024 * 1024 / 8;
        // When getExternalCacheDir returns null, string concatenation makes the path begin with
        // the text null.
        final String DISK_CACHE_DIR = context.getExternalCacheDir() + File.separator + "ifind" + File.separator + "imgCache";
        File cacheDir = new File(DISK_CACHE_DIR);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        /**
         * 图片配置
         */

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .considerExifParams(true).resetViewBeforeLoading(true)
                .showImageOnLoading(R.drawable.image_loading_defalut).showImageOnFail(R.drawable.image_loading_defalut)
                .delayBeforeLoading(0).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new SimpleBitmapDisplayer())
                .handler(new Handler()).build();

        // Three download threads take tasks in FIFO order, and bitmaps kept in memory are decoded
        // to at most 480x800.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .memoryCache(new LruMemoryCache(MEMORY_CACHE_SIZE))
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context)).build();
        // Installs the configuration on the shared singleton, which has to happen before
        // ImageLoader is used to display images.
        ImageLoader.getInstance().init(config);
    }


}
