/*
 * Checks a server for a newer app version or a newer engine resource package, prompts the user,
 * and for engine packages downloads, verifies and unpacks a zip under the app's files directory.
 * startUpdateFiles posts a JSON request whose reply comes back through NotifyHttpFinish into
 * parseJson, which picks at most one update type and shows a dialog through showUpdateDiog. An
 * accepted engine update starts a download thread whose listener callbacks rename, verify and
 * unpack the file, then ask for a restart. The flags isVersionUpdate and isEngineUpdate set by
 * parseJson are read by every later dialog, so parseJson must run before any dialog method.
 * Declining a prompt that is not forced stores today's date, which suppresses the same prompt
 * until the date changes.
 */
package com.evtanix.widget.hotupdate;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.example.mytest.R;
import com.evtanix.android.util.EQConstants;
import com.evtanix.common.MiddlewareProxy;
import com.evtanix.common.MiddlewareProxyInFramework;
import com.evtanix.common.SPConfig;
import com.evtanix.component.pdf.HttpDownLoad;
import com.evtanix.component.updatefile.FileUtil;
import com.evtanix.control.PublicInterface;
import com.evtanix.http.EQHttpManager;
import com.evtanix.widget.dialog.CustomDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热更-控制类
 */
public class HotUpdateCtrl implements EQHttpManager.IHttpNofity {
    private static final String TAG = "HotUpdateCtrl";

    /**
     * Single shared instance built by getInstance; the context passed on the first call is the one
     * every later call uses.
     */
    private static HotUpdateCtrl hotUpdateCtrl;

    private Context context;
    private int httpIndex;
    /**
     * Static so the one progress dialog is reused across every download and retry; it is built
     * lazily in showDownloadDiog.
     */
    private static CustomDialog mDownloadDialog = null; // 下载中对话框
    /**
     * Replaced by a new dialog on each showUpdateDiog call.
     */
    private static CustomDialog mUpdateDialog = null; // 更新对话框
    /**
     * Also read by the retry dialog (type 2) to decide which skip date to store when the user
     * cancels.
     */
    private int curUpdateType = -1; // 当前更新类型：0 版本更新；1 引擎更新
    /**
     * Set only by parseJson; the dialog and exit logic compare it with "1", so it must be filled
     * before any dialog is shown.
     */
    private String isVersionUpdate; // 版本更新标识。0 正常提示；1 强制更新
    private String isEngineUpdate; // 引擎更新标识。0 正常提示；1 强制更新
    private String engineCode;
    private String url;
    /**
     * An empty value makes the download listener skip the checksum comparison entirely.
     */
    private String md5 = ""; // 引擎包校验码
    /**
     * Ends with a slash because unZipFiles and the download listener join file names onto it by
     * plain string concatenation.
     */
    private String filePath; // 文件路径

    private HttpDownLoad httpDownLoad;

    /**
     * Suffix of the in-progress download name; the file only gets its real name once the
     * listener's finish callback renames it.
     */
    public static final String FILE_CACHE_END = ".cache";

    /**
     * The outer null check avoids locking on later calls and the inner one stops two threads that
     * both saw null from building two instances.
     */
    public static HotUpdateCtrl getInstance(Context context) {
        if (hotUpdateCtrl == null) {
            synchronized (HotUpdateCtrl.class) {
                if (hotUpdateCtrl == null) {
                    hotUpdateCtrl = new HotUpdateCtrl(context);
                }
            }
        }
        return hotUpdateCtrl;
    }

    public HotUpdateCtrl(Context context){
        this.context = context;
        // The download target, the unzip target and the directory cleaned by deleteExtraFiles.
        filePath = context.getFilesDir() + "/baseres/";

        // The listener is attached here so every later DownLoadfile call reports progress,
        // completion and failure to the same callbacks.
        httpDownLoad = new HttpDownLoad(context);
        httpDownLoad.setDownLoadListener(downLoadListener);
    }

    /**
     * 开始热更
     */
    public void startUpdateFiles(){
        // The request is posted to the main looper, so startUpdateFiles may be called from any
        // thread; the reply arrives later through NotifyHttpFinish.
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String strUrl = context.getString(R.string.hot_update_check_url);
                // The check address comes from a string resource and is then passed through
                // MiddlewareProxyInFramework.getHTTPUrl before use.
                strUrl = MiddlewareProxyInFramework.getHTTPUrl(strUrl);

                try {
                    String strParam = getRequestStr();
                    Log.i(TAG,"request param = " + strParam);
                    StringEntity requestEntity = new StringEntity(strParam, "utf-8");

                    // The returned index is kept so NotifyHttpFinish can ignore replies that
                    // belong to other requests.
                    httpIndex = EQHttpManager.requestAsync(strUrl, null, requestEntity, "8000", null, HotUpdateCtrl.this);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 按数字逐段比较版本号（"1.10" > "1.9"）
     */
    static int compareVersion(String v1, String v2) {
        // Segments are compared as digit strings rather than parsed, so long segments cannot
        // overflow; the result is a length difference or a compareTo value, and callers use only
        // its sign.
        String[] a = v1.split("\\."), b = v2.split("\\.");
        // Runs to the longer array, and a missing segment counts as empty, so "1.0" and "1"
        // compare equal.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Stripping leading zeros makes "01" equal "1"; a segment of only zeros becomes empty
            // and so equals a missing segment.
            String x = i < a.length ? a[i].replaceFirst("^0+", "") : "";
            String y = i < b.length ? b[i].replaceFirst("^0+", "") : "";
            // A longer digit string is the larger number, and equal lengths fall back to character
            // order; for "1.10" against "1.9", segment two gives lengths 2 and 1, so the result is
            // 1.
            int result = x.length() != y.length() ? x.length() - y.length() : x.compareTo(y);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    /**
     * 拼接上传的参数
     * @return
     */
    private String getRequestStr(){
        // The JSON body is built by hand: orgId is written without quotes and the other values are
        // wrapped in quotes exactly as they are.
        StringBuilder builder = new StringBuilder();

        String strOrgId = EQConstants.ORG_ID;
        // A stored app version, once present, wins over the runtime version; the fallback below is
        // not saved here, though parseJson may save it.
        String appVersion = SPConfig.getStringSPValue(context,"sp_app_version_name", "sp_app_version_key");
        String engineVersion = SPConfig.getStringSPValue(context,"sp_engine_version_name", "sp_engine_version_key");
        if(appVersion.isEmpty()){
            appVersion = MiddlewareProxy.getVersion();
        }
        // With no stored engine version, the value read from the bundled asset is stored at once,
        // even when it is empty, so later compares in parseJson have a baseline.
        if(engineVersion.isEmpty()){
            engineVersion = getEngineVersinFromFile();
            SPConfig.saveStringSPValue(context,"sp_engine_version_name", "sp_engine_version_key",engineVersion);
        }

        builder.append("{")
                .append("\"orgId\":").append(strOrgId).append(",")
                .append("\"keyWord\":").append("\"").append("网贷APP").append("\"").append(",")
                .append("\"version\":").append("\"").append(appVersion).append("\"").append(",")
                .append("\"appType\":").append(2).append(",")
                .append("\"engineCode\":").append("\"").append(engineVersion).append("\"")
                .append("}");

        return builder.toString();
    }

    /**
     * 从引擎包中获取引擎码
     */
    private String getEngineVersinFromFile()
    {
        // Reads the engineVersion field of the bundled engine.json asset; a missing asset, bad
        // JSON or a missing key all yield an empty string.
        String engineStr = "engine.json";
        String version = "";

        String jsonStr = openAssetsFileInputStream(context,engineStr);
        if(null != jsonStr && !jsonStr.isEmpty()){
            JSONObject obj = null;
            try {
                obj = new JSONObject(jsonStr);
                version = obj.optString("engineVersion");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return version;
    }

    /**
     * Returns the asset's lines joined with no separators, or null when the asset does not exist;
     * any other read error also leaves the result null.
     */
    private String openAssetsFileInputStream(Context context, String fileName){
        String result = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String strLine = null;
            while ((strLine = br.readLine()) != null) {
                sb.append(strLine);
            }
            // The reader wraps this stream, so closing the stream here ends the read; an exception
            // thrown before this point skips the close.
            is.close();
            result = sb.toString();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Only the reply to the request stored in httpIndex is handled, and its payload is treated as
     * a JSON string.
     */
    @Override
    public void NotifyHttpFinish(int nIndex, Object ret, int nStatusCode) {
        if(nIndex == httpIndex && ret != null){
            String strJsonDatas = (String) ret;
            parseJson(strJsonDatas);
        }
    }

    /**
     * Success requires error equal to "1"; only the first element of datas.body is read, and every
     * field defaults to an empty string when absent.
     */
    private void parseJson(String jsonDatas) {
        try {
            JSONObject resultObj = new JSONObject(jsonDatas);
            String strError = resultObj.optString("error"); // 错误码
            String strMessage = resultObj.optString("message"); // 错误信息
            // Any other error code just logs the server message, and no dialog appears.
            if (strError.equals("1")) { // 成功
                JSONObject jsonObject = resultObj.getJSONObject("datas");
                if (jsonObject.has("body")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("body");
                    // An empty or missing body array means there is nothing to offer, so nothing
                    // happens.
                    if (jsonArray == null || jsonArray.length() == 0) {
                        return;
                    }
                    JSONObject data = jsonArray.optJSONObject(0);
                    if (data != null) {

                        isEngineUpdate = data.optString("isEngineUpdate", ""); // 0 1
                        isVersionUpdate = data.optString("isVersionUpdate", ""); // 0 1
                        String keyWord = data.optString("keyWord", "");
                        String version = data.optString("version", "");
                        // These values are kept in fields because the download thread and the
                        // listener's finish callback read them later.
                        md5 = data.optString("md5", "");
                        String uploadTime = data.optString("uploadTime", "");
                        String bak = data.optString("bak", "");
                        url = data.optString("url", "");

                        engineCode = data.optString("engineCode", ""); // 引擎码

                        final String storeUrl = data.optString("storeUrl", "");
                        String updateNotice = data.optString("updateNotice", "");

                        // Stored versions are the baseline for the comparison; they are updated
                        // only after a successful engine unpack or the fallback below.
                        String spAppVersion = SPConfig.getStringSPValue(context,"sp_app_version_name","sp_app_version_key");
                        String spEngineVersion = SPConfig.getStringSPValue(context,"sp_engine_version_name", "sp_engine_version_key");
                        // When only the engine version is stored, the runtime app version is saved
                        // as the app baseline so later checks compare against the installed app.
                        if(spAppVersion.isEmpty() && !spEngineVersion.isEmpty()){
                            spAppVersion = MiddlewareProxy.getVersion();
                            SPConfig.saveStringSPValue(context,"sp_app_version_name", "sp_app_version_key",spAppVersion);
                        }
                        // A positive result means the server value is newer; for example a server
                        // version of "2.1" against a stored "2.0" gives 1.
                        int versionResult = compareVersion(version, spAppVersion);
                        int engineResult = compareVersion(engineCode, spEngineVersion);
                        // An app version update takes priority; the engine update is not offered
                        // in the same round even if engineResult is also positive.
                        if(versionResult > 0){ // 有版本更新
                            curUpdateType = 0;
                            String strVersionContent = "发现新版本\n" + updateNotice;
                            showUpdateDiog(curUpdateType, strVersionContent, new DlgClickListener() {

                                @Override
                                public void onSureClick(DialogInterface dialog, int which) {
                                    // 跳转到应用商店
                                    gotoSystemWeb(storeUrl);

                                    // Opening the store does not by itself end the app; the
                                    // process exits only when either flag marks the update as
                                    // forced.
                                    if(isVersionUpdate.equals("1")){ // 强更
                                        // 退出进程
                                        System.exit(0);
                                    }else if(isEngineUpdate.equals("1")){ // 强更
                                        // 退出进程
                                        System.exit(0);
                                    }
                                }

                                @Override
                                public void onCancelClick(DialogInterface dialog, int which) {
                                    // Cancelling a forced prompt also ends the process, so the app
                                    // cannot continue without updating.
                                    if(isVersionUpdate.equals("1")){ // 强更
                                        // 退出进程
                                        System.exit(0);
                                    }else if(isEngineUpdate.equals("1")){ // 强更
                                        // 退出进程
                                        System.exit(0);
                                    }
                                }
                            });
                        }else if(engineResult > 0){
                            // Type 1 selects the engine skip date key in showUpdateDiog and
                            // isNeedShowDlg.
                            curUpdateType = 1;
                            showUpdateDiog(curUpdateType, "发现新资源，是否更新？", new DlgClickListener() {
                                @Override
                                public void onSureClick(DialogInterface dialog, int which) {
                                    Thread thread = new Thread(new Runnable() {
                                        public void run() {
                                            // The download goes to a ".cache" name and is renamed
                                            // only in the listener's finish callback.
                                            String title = "engine_" + engineCode + "_HongFeng.bundle.zip" + FILE_CACHE_END;
                                            try {
                                                // Run off the main thread because DownLoadfile may
                                                // block; progress and completion arrive through
                                                // downLoadListener.
                                                httpDownLoad.DownLoadfile(url, title, filePath);
                                            } catch (IOException e) {
                                                Log.i(TAG, "DownLoadfile exception = " + e.getMessage());
                                                e.printStackTrace();
                                                // An IOException thrown by the call itself goes to
                                                // the retry dialog, while failures reported through
                                                // downloadFailed are handled by the listener.
                                                downLoadFailedDeal();
                                            }
                                        }
                                    }, "downloadfileThread");

                                    thread.start();
                                }
                                @Override
                                public void onCancelClick(DialogInterface dialog, int which) {
                                    // Only a forced engine update exits on cancel; otherwise the
                                    // user's skip date has already been stored by showUpdateDiog.
                                    if(isEngineUpdate.equals("1")){ // 强更
                                        // 退出进程
                                        System.exit(0);
                                    }
                                }
                            });
                        }else{
                            // Neither value is newer, so no dialog is shown.
                            Log.i(TAG,"版本无更新，引擎无更新");
                        }
                    }
                }
            }else{
                Log.i(TAG,"message = " + strMessage);
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 下载zip包错误处理：下载失败，解压失败
     */
    private void downLoadFailedDeal(){
        // Posted to the main looper because this is reached from download threads and from the
        // listener's finish callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(mDownloadDialog != null && mDownloadDialog.isShowing()){
                    mDownloadDialog.dismiss();
                }

                // Type 2 is never suppressed by isNeedShowDlg, since only types 0 and 1 have a
                // stored skip date, so every failure shows the retry prompt.
                showUpdateDiog(2, "下载失败，是否重试？", new DlgClickListener() {
                    @Override
                    public void onSureClick(DialogInterface dialog, int which) {

                        // A retry repeats the original download with the same url, name and
                        // folder, and a further failure reenters this method, so retries can
                        // repeat without limit.
                        Thread thread = new Thread(new Runnable() {
                            public void run() {
                                String title = "engine_" + engineCode + "_HongFeng.bundle.zip" + FILE_CACHE_END;
                                try {
                                    httpDownLoad.DownLoadfile(url, title, filePath);
                                } catch (IOException e) {
                                    Log.i(TAG, "DownLoadfile exception = " + e.getMessage());
                                    e.printStackTrace();
                                    downLoadFailedDeal();
                                }
                            }
                        }, "downloadfileThread");

                        thread.start();
                    }

                    @Override
                    public void onCancelClick(DialogInterface dialog, int which) {
                        // Only a forced engine update exits on cancel; otherwise the prompt simply
                        // closes and the old resources stay in use.
                        if(isEngineUpdate.equals("1")) // 引擎资源强更
                        {
                            System.exit(0);
                        }
                    }
                });
            }
        });
    }

    private void reStartApp(){
        ActivityManager pImiChangeActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        pImiChangeActivityManager.restartPackage(context.getPackageName());
    }

    /**
     * 在界面上跳转到系统网页浏览器
     */
    private void gotoSystemWeb(String url) {
        // Opens the given address with a VIEW intent, started from the activity returned by
        // PublicInterface.GetGloablActivity.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        PublicInterface.GetGloablActivity().startActivity(intent);
    }

    /**
     * 下载进度回调
     */
    HttpDownLoad.DownLoadListener downLoadListener = new HttpDownLoad.DownLoadListener() {

        // Each progress value is posted to the main looper, which either rewrites the text of the
        // visible progress dialog or shows the dialog.
        @Override
        public void progressChanged(int progress) {
            Log.i(TAG,"progressChanged progress = " + progress);
            // The text shown is "下载中，" followed by the percentage, so a progress of 42 reads as
            // 42%.
            final String content = "下载中，" + progress + "%";
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showDownloadDiog(content);
                }
            });
        }

        @Override
        public void finish() {
            Log.i(TAG,"finish" );
            // The steps must run in this order: rename the cache file, check the MD5, unzip, store
            // engineCode as the new local engine version, then delete other files. A checksum or
            // unzip failure returns early, so the stored version changes only after a successful
            // unpack.
            String cacheTitle = "engine_" + engineCode + "_HongFeng.bundle.zip" + FILE_CACHE_END;
            String realTitle = "engine_" + engineCode + "_HongFeng.bundle.zip";
            // 将缓存文件改为正式文件
            switchCacheFileToRealFile(filePath + cacheTitle, filePath + realTitle);

            // 校验文件
            if(!md5.isEmpty() && !md5.equalsIgnoreCase(FileUtil.getMD5ByFile(new File(filePath + realTitle)))){
                // A mismatch sends the user to the retry dialog; the comparison ignores case, so
                // an upper-case hex digest still matches.
                downLoadFailedDeal();
                return;
            }

            // 文件解压
            boolean success = unZipFiles(new File(filePath + realTitle),filePath);
            // Any IOException during extraction counts as a failed download and offers the same
            // retry.
            if(!success){
                // 文件解析失败，也要提示重新下载
                downLoadFailedDeal();
                return;
            }

            // 本地保存引擎版本
            SPConfig.saveStringSPValue(context, "sp_engine_version_name","sp_engine_version_key",engineCode);

            // 删除多余文件
            deleteExtraFiles(filePath,"engine_" + engineCode + "_HongFeng.bundle.apk");

            // Dialog work is posted to the main looper because this callback may run on the
            // download thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(mDownloadDialog != null && mDownloadDialog.isShowing()){
                        mDownloadDialog.dismiss();
                    }
                    // Type 3 is always shown, and confirming it exits the process so the new
                    // resources take effect on the next start.
                    showUpdateDiog(3, "更新完成，是否重启？", new DlgClickListener() {
                        @Override
                        public void onSureClick(DialogInterface dialog, int which) {
                            // 退出进程
                            System.exit(0);
                        }

                        @Override
                        public void onCancelClick(DialogInterface dialog, int which) {
                            if(isEngineUpdate.equals("1")) // 引擎资源强更
                            {
                                System.exit(0);
                            }
                        }
                    });
                }
            });
        }

        // A failure reported by the downloader ends the process for a forced engine update;
        // otherwise it only closes the progress dialog, with no retry prompt.
        @Override
        public void downloadFailed() {
            Log.i(TAG,"downloadFailed" );
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(isEngineUpdate.equals("1")) // 引擎资源强更
                    {
                        System.exit(0);
                    }else{ // 取消
                        if(mDownloadDialog != null && mDownloadDialog.isShowing()){
                            mDownloadDialog.dismiss();
                        }
                    }

                }
            });
        }
    };

    /**
     * 将缓存文件改为正式文件
     * @param cacheFile
     * @param realFile
     */
    public void switchCacheFileToRealFile(String cacheFile, String realFile){
        // Any existing file with the real name is deleted first so the rename can take its place;
        // the rename result is not checked, and nothing happens when the cache file is missing.
        Log.i(TAG,"将文件 "+ cacheFile +" 重命名为正式文件 "+realFile);
        File file = new File(cacheFile);
        File futureStudioIconFile = new File(realFile);
        if(file.exists()){
            if(futureStudioIconFile.exists()){
                futureStudioIconFile.delete();
            }
            file.renameTo(futureStudioIconFile);
        }
    }

    /**
     * 解压文件
     * @param zipFile 待解压文件
     * @param destDir 解压目录
     */
    private boolean unZipFiles(File zipFile, String destDir) {
        // destDir is joined to entry names by plain concatenation, so it must end with a
        // separator; filePath meets this.
        Log.i(TAG,"开始解压");
        boolean success = true;
        File destFile = new File(destDir);
        if (!destFile.exists())
            destFile.mkdirs();

        try {
            // Any IOException in the loop stops extraction and returns false, and files already
            // written stay on disk.
            ZipFile zip = new ZipFile(zipFile);
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
                ZipEntry entry = entries.nextElement(); // next( ) 方法返回一个ZipEntry对象，后面多次调用
                String entryName = entry.getName(); // 调用该方法获取压缩文件的名字
                InputStream in = zip.getInputStream(entry);
                Log.i(TAG,entryName);
                // Backslashes in entry names are turned into forward slashes so the directory
                // split below works for archives that use either separator.
                entryName = entryName.replaceAll("\\\\", "/");
                Log.i(TAG,entryName);
                String outPath = destDir + entryName;
                // 跳过会解压到目标目录之外的条目
                if (!new File(outPath).getCanonicalPath().startsWith(destFile.getCanonicalPath() + File.separator)) {
                    in.close();
                    continue;
                }
                // The text before the last slash is the parent folder, created on demand; for a
                // directory entry like "a/b/" this is the directory itself.
                String dirPath = outPath.substring(0, outPath.lastIndexOf('/'));
                File dirFile = new File(dirPath);
                if(!dirFile.exists()){
                    dirFile.mkdirs();
                }
                // A directory entry now exists as a folder, so there is nothing to copy and the
                // loop moves on.
                if (new File(outPath).isDirectory()) {
                    continue;
                }
                Log.i(TAG,outPath);
                OutputStream out = new FileOutputStream(outPath);
                byte[] buf1 = new byte[1024];
                int len;

                // Copies in 1024-byte chunks until read returns -1 at the end of the entry.
                while ( ( len = in.read(buf1)) > 0) {
                    out.write(buf1, 0, len);
                }

                in.close();
                out.close();
            }
        } catch (IOException e) {
            success = false;
            e.printStackTrace();
        }

        Log.i(TAG,"解压完毕");
        return success;
    }

    /**
     * 删除多余文件
     * @param filePath 文件所在目录
     * @param fileName 保留的文件名
     */
    private void deleteExtraFiles(String filePath, String fileName){
        // Runs on its own thread, so the caller continues before the deletion finishes.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                File dirReal = new File(filePath);
                if(dirReal.exists()){
                    File[] f = dirReal.listFiles();
                    for (int i=0;i<f.length;i++){
                        String tempFilename = f[i].getName();
                        // An entry survives only if its name contains fileName anywhere; a folder
                        // that still holds files survives as well, because File.delete does not
                        // remove a non-empty folder.
                        if(!tempFilename.contains(fileName)){
                            f[i].delete();
                        }
                    }
                }
            }
        }, "downloadfileThread");

        thread.start();
    }

    /**
     * 显示下载对话框
     */
    private void showDownloadDiog(String content) {
        // When the dialog is already visible only its message text changes; otherwise it is built
        // once and then shown.
        if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
            TextView textView = (TextView) mDownloadDialog.findViewById(R.id.message);
            textView.setText(content);
            if(!mDownloadDialog.isShowing()){
                mDownloadDialog.show();
            }
        } else {
            if(mDownloadDialog == null){
                CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
                customBuilder.setMessage(content);
                // The single button cancels the download; for a download that is not forced it
                // also stores today's date so the engine prompt stays hidden for the rest of the
                // day.
                customBuilder.setPosiButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(!isEngineUpdate.equals("1")){ // 非强更
                            SPConfig.saveStringSPValue(context, "sp_engine_version_time_name","sp_engine_version_time_key",getCurrentTime());
                        }

                        // 停止请求
                        httpDownLoad.stopDownLoad();
                    }
                });
                this.mDownloadDialog = customBuilder.create();
                this.mDownloadDialog.setCanceledOnTouchOutside(false);
                this.mDownloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        // The first back-key event is consumed so the dialog cannot be closed by
                        // back; repeat events return false and get default handling.
                        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                            Log.i(TAG,"mDownloadDialog KEYCODE_BACK");
                            return true;
                        }
                        return false;
                    }
                });
            }
            mDownloadDialog.show();

        }
    }

    /**
     * 显示更新对话框
     */
    private void showUpdateDiog(int updateType, String content, final DlgClickListener dlgClickListener) {
        // Returns without showing anything when isNeedShowDlg finds the prompt was already
        // declined today.
        boolean result = isNeedShowDlg(updateType);
        if(result == false){
            return;
        }

        String strCancel = "取消";
        boolean bNeedSaveFile = false;
        // A forced update relabels the negative button "退出程序" (exit program) and stores no skip
        // date, so the prompt returns on every check.
        if(isVersionUpdate.equals("1") || isEngineUpdate.equals("1")){ // 强更
            strCancel = "退出程序";
            bNeedSaveFile = false;
        }else{
            bNeedSaveFile = true;
        }
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
        customBuilder.setMessage(content);

        final boolean finalNeedSaveFile = bNeedSaveFile;
        customBuilder.setNegaButton(strCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 非强更时
                if(finalNeedSaveFile){
                    // Types 0 and 1 map to their own skip date keys; type 2 uses curUpdateType,
                    // and type 3 stores nothing.
                    if(updateType == 0){ // 版本更新
                        SPConfig.saveStringSPValue(context,"sp_app_version_time_name","sp_app_version_time_key",getCurrentTime());
                    }else if(updateType == 1){ // 引擎更新
                        SPConfig.saveStringSPValue(context,"sp_engine_version_time_name","sp_engine_version_time_key",getCurrentTime());
                    }else if(updateType == 2){ // 引擎更新时下载失败重试
                        if(curUpdateType == 0){ // 版本更新
                            SPConfig.saveStringSPValue(context,"sp_app_version_time_name","sp_app_version_time_key",getCurrentTime());
                        }else if(curUpdateType == 1){ // 引擎更新
                            SPConfig.saveStringSPValue(context,"sp_engine_version_time_name","sp_engine_version_time_key",getCurrentTime());
                        }
                    }
                }
                // The caller's cancel handler runs after the date is saved, so a forced exit
                // happens last.
                dlgClickListener.onCancelClick(dialog,which);
            }
        });
        customBuilder.setPosiButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dlgClickListener.onSureClick(dialog,which);
            }
        });
        this.mUpdateDialog = customBuilder.create();
        this.mUpdateDialog.setCanceledOnTouchOutside(false);
        this.mUpdateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                    Log.i(TAG,"mUpdateDialog KEYCODE_BACK");
                    return true;
                }
                return false;
            }
        });
        this.mUpdateDialog.show();
    }

    /**
     * 是否需要弹框
     * @param updateType
     * @return
     */
    private boolean isNeedShowDlg(int updateType){
        // Forced updates are always shown; type 2 and 3 prompts have no stored date, so they are
        // always shown too.
        boolean bNeedShow = true;
        if(isVersionUpdate.equals("1") || isEngineUpdate.equals("1")) { // 强更
            bNeedShow = true;
            return bNeedShow;
        }

        String spTime = "";
        if(updateType == 0){ // 版本更新
            spTime = SPConfig.getStringSPValue(context,"sp_app_version_time_name","sp_app_version_time_key");
        }else if(updateType == 1){ // 引擎更新
            spTime = SPConfig.getStringSPValue(context,"sp_engine_version_time_name","sp_engine_version_time_key");
        }

        // The prompt is suppressed only when the stored date equals today's date string; a date
        // from any other day shows it again.
        if(!spTime.isEmpty()){
            boolean result = isTodayByDate(spTime);
            if(result){ // 如果不是当天要提示用户更新
                bNeedShow = false;
            }
        }
        return bNeedShow;
    }

    /**
     * 按照传入的日期判断是不是今天
     * @param strDate
     * @return
     */
    private boolean isTodayByDate(String strDate){
        // The check is a plain string equality against getCurrentTime, so both sides must use the
        // same year-month-day format.
        boolean bRet = false;
        if(null == strDate || strDate.isEmpty()){
            return bRet;
        }

        // 获取处理后的日期
        String strToday = getCurrentTime();
        if(strDate.equals(strToday)){
            bRet = true;
        }
        return bRet;
    }

    /**
     * 获取当前日期，格式为年-月-日
     * 例如 2020-04-15
     * @return String 年-月-日字符串
     */
    private String getCurrentTime(){
        // Calendar.MONTH counts from zero, hence the +1; month and day are zero-padded, so March 7
        // gives "yyyy-03-07" with the current year in front.
        String strRet = "";
        Calendar calendar = Calendar.getInstance();
        int nYear = calendar.get(Calendar.YEAR);
        int nMonth = calendar.get(Calendar.MONTH)+1;
        int nDay = calendar.get(Calendar.DAY_OF_MONTH);
        int nHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nMinute = calendar.get(Calendar.MINUTE);
        strRet = "" + nYear +"-"+ String.format("%02d",nMonth) + "-"+String.format("%02d",nDay);

        return strRet;
    }
}
