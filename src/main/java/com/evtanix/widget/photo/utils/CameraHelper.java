/*
 * Runs a two-step photo flow through startActivityForResult: a camera capture written to image.jpg
 * in the app's external files folder, then an optional square crop written to tempPhoto.jpg. The
 * result handlers either show the cropped picture in an ImageView, or keep the picture on a
 * Browser and report it to the page through a JavaScript call. The pending crop file lives in the
 * static cutFile, so only one crop can be in flight at a time. startPhotoZoom must run before an
 * IMAGE_TO_RESULT result arrives, or that result finds no path and is dropped.
 */
package com.evtanix.widget.photo.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;

import com.evtanix.common.HexinUtils;
import com.evtanix.common.MiddlewareProxy;
import com.evtanix.control.PublicInterface;
import com.evtanix.widget.browser.Browser;
import com.evtanix.widget.photo.MultiplePhotoChoiceCtrl;
import com.evtanix.widget.photo.bean.PhotoUpImageItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraHelper {

    private static final String TAG = "CameraHelper";

    /**
     * Request code of the capture activity, matched in both onComponentContainerResult overloads.
     */
    public static final int IMAGE_FROM_CAMERA = 0;

    /**
     * Request code of the crop activity started by startPhotoZoom.
     */
    public static final int IMAGE_TO_RESULT = 1;

    /**
     * 裁剪后的临时文件
     */
    private static FileSeriers cutFile;

    /**
     * 是否裁剪图片
     */
    private static boolean isCut = false;

    /**
     * 从相机取图片并裁剪成正方形
     * 
     * @param activity
     */
    public static void takeCameraPhoto(Activity activity) {
        // Every capture overwrites the same fixed file, and the result handlers read it back from
        // that same path.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri = Uri.fromFile(new File(PublicInterface.GetContext().getExternalFilesDir(null), "image.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // With a null activity nothing is launched, but the static flag below is still set.
        if (activity != null) {
            activity.startActivityForResult(intent, IMAGE_FROM_CAMERA);
        }
        isCut = false;
    }

    /**
     * 从相机取图片并裁剪成正方形
     * 
     * @param activity
     * @param cut
     */
    public static void takeCameraPhoto(Activity activity, boolean cut) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri = Uri.fromFile(new File(PublicInterface.GetContext().getExternalFilesDir(null), "image.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        if (activity != null) {
            activity.startActivityForResult(intent, IMAGE_FROM_CAMERA);
        }
        // Static state, so the last call wins over any earlier one.
        isCut = cut;
    }

    /**
     * 处理拍照及裁剪返回的结果，并把图片显示到img上
     * 
     * @param requestCode
     * @param resultCode
     * @param intent
     * @param activity
     * @param img
     */
    public static void onComponentContainerResult(int requestCode, int resultCode, Intent intent, Activity activity,
            final ImageView img) {
        // Any other result, such as a cancel, is ignored and leaves cutFile untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case IMAGE_FROM_CAMERA:
                    // The file built here is the same image.jpg the capture wrote to. Cropping it
                    // comes back later as IMAGE_TO_RESULT.
                    File tempFile = new File(PublicInterface.GetContext().getExternalFilesDir(null), "image.jpg");
                    // 拍摄后裁剪
                    startPhotoZoom(Uri.fromFile(tempFile), activity);
                    break;
                case IMAGE_TO_RESULT:
                    if (intent != null) {
                        Bitmap photoBitmap = null;
                        // Takes and clears the pending crop path, so a repeated result cannot
                        // reuse it. The path is null if no crop was started.
                        String path = getCutFilePathAndRemove();
                        // 展示图片
                        if (path != null) {
                            photoBitmap = BitmapFactory.decodeFile(path);

                            List<PhotoUpImageItem> photoItemList = new ArrayList<PhotoUpImageItem>();
                            PhotoUpImageItem photoUpImageItem = new PhotoUpImageItem();
                            photoUpImageItem.setImagePath(path);
                            photoItemList.add(photoUpImageItem);

                            // Passes a one-item list holding only the cropped file's path.
                            MiddlewareProxy.setListPhotoUpImageItem(photoItemList);
                        }
                        if (photoBitmap != null) {

                            // The anonymous Runnable can only capture a final local, so a final
                            // copy is needed.
                            final Bitmap temp = photoBitmap;
                            // The ImageView must be touched on the main thread, so the update is
                            // posted there whatever thread this runs on.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {

                                @Override
                                public void run() {
                                    img.setImageBitmap(temp);
                                }
                            });
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    public static void onComponentContainerResult(int requestCode, int resultCode, Intent intent, Browser webview) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case IMAGE_FROM_CAMERA:
                    // This branch skips cropping and uses the captured file directly.
                    String imagePath = PublicInterface.GetContext().getExternalFilesDir(null) + "/" + "image.jpg";
                    Bitmap photoBitmap = null;
                    if (imagePath != null) {
                        Log.i(TAG, "imagePath != null");
                        photoBitmap = MultiplePhotoChoiceCtrl.dealImage(imagePath,
                                PublicInterface.GetGloablActivity());
                    }
                    // If dealImage gives null, nothing is stored and the page is not called.
                    if (photoBitmap != null) {
                        String path = null;
                        // A type of "positive" fills bitmapPos and saves imagePos.jpg. Any other
                        // type fills bitmapInv and saves imageInv.jpg. Because equals is called on
                        // type, it must be set first.
                        if (webview.type.equals("positive")) {
                            webview.bitmapPos = photoBitmap;
                            path = HexinUtils.saveBitmapFile(photoBitmap, "imagePos.jpg");
                        } else {
                            webview.bitmapInv = photoBitmap;
                            path = HexinUtils.saveBitmapFile(photoBitmap, "imageInv.jpg");
                        }
                        Log.i(TAG, "path = " + path);
                        setWebviewPhotoJsonValue(webview, webview.type, path);
                    }

                    break;
                case IMAGE_TO_RESULT:
                    Log.i(TAG, "requestCode = " + requestCode);
                    Log.i(TAG, "resultCode = " + resultCode);
                    if (intent != null) {
                        Log.i(TAG, "data != null");
                        // 展示图片
                        Bitmap photoBitmap2 = null;
                        // This overload never starts a crop, so the path is non-null only if
                        // startPhotoZoom ran since the last take.
                        String path = getCutFilePathAndRemove();

                        if (path != null) {
                            Log.i(TAG, "bitmapFilePath != null");
                            photoBitmap2 = BitmapFactory.decodeFile(path);
                        }
                        if (photoBitmap2 != null) {
                            String uploadPath = null;
                            // Picks the same slot as the capture branch above.
                            if (webview.type.equals("positive")) {
                                webview.bitmapPos = photoBitmap2;
                                uploadPath = HexinUtils.saveBitmapFile(photoBitmap2, "imagePos.jpg");
                            } else {
                                webview.bitmapInv = photoBitmap2;
                                uploadPath = HexinUtils.saveBitmapFile(photoBitmap2, "imageInv.jpg");
                            }
                            Log.i(TAG, "path = " + uploadPath);
                            setWebviewPhotoJsonValue(webview, webview.type, uploadPath);
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hands out the pending crop path at most once: the first call returns it and clears it, and a
     * second call returns null.
     */
    public static String getCutFilePathAndRemove() {
        String path = null;

        if (cutFile != null) {
            path = cutFile.getPath();
            cutFile = null;
        }
        return path;
    }

    /**
     * 裁剪图片方法实现
     * 
     * @param uri
     * @param activity
     */
    public static void startPhotoZoom(Uri uri, Activity activity) {

        // A null uri returns early, so any crop path still pending is kept.
        if (uri == null) {
            return;
        }
        // Each crop reuses the same file. Replacing cutFile here drops any path that was never
        // taken.
        cutFile = new FileSeriers(PublicInterface.GetContext().getExternalFilesDir(null) + File.separator + "tempPhoto.jpg");
        // Deleting and then recreating gives the crop an empty target. If createNewFile fails, the
        // error is only printed and the crop is still launched.
        if (cutFile.exists()) {
            cutFile.delete();
        }
        try {
            cutFile.createNewFile();
        }
        catch (IOException e1) {
            e1.printStackTrace();
        }
        // The extras below use the key names this crop action reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // The cropped image goes to cutFile's file, which is why the result handlers decode that
        // path instead of reading the returned intent.
        intent.putExtra("output", Uri.fromFile(cutFile));
        intent.putExtra("outputFormat", "JPEG");// 返回格式
        intent.putExtra("noFaceDetection", "true"); // no face detection
        // No bitmap is asked for in the returned intent; the file above is the only output.
        intent.putExtra("return-data", false);
        // With a null activity, cutFile is still set and created even though no crop runs.
        if (activity != null) {
            activity.startActivityForResult(intent, IMAGE_TO_RESULT);
        }

    }

    /**
     * 是否图片太大
     * 
     * @param cutFile
     * @return
     */
    public static boolean isTooBig(File cutFile) {
        boolean bRet = false;

        // The limit 10485760 equals 10 × 1024 × 1024 bytes and is inclusive: a file of 10485760
        // bytes gives true, one of 10485759 gives false. A null file gives false, and so does a
        // missing one, since File.length returns 0 for it.
        if (cutFile != null && cutFile.length() >= 10485760L) {
            bRet = true;
        }

        return bRet;
    }

    /**
     * 开户，图片设置
     * 
     * @param webview webview
     * @param imagePath 图片路径
     */
    public static void setWebviewPhoto(Browser webview, String imagePath) {
        Bitmap photoBitmap = null;
        if (imagePath != null) {
            Log.i(TAG, "imagePath != null");
            // Follows the same steps as the capture branch of the Browser overload, but with a
            // path given by the caller.
            photoBitmap = MultiplePhotoChoiceCtrl.dealImage(imagePath, PublicInterface.GetGloablActivity());
        }
        if (photoBitmap != null) {
            String path = null;
            if (webview.type.equals("positive")) {
                webview.bitmapPos = photoBitmap;
                path = HexinUtils.saveBitmapFile(photoBitmap, "imagePos.jpg");
            } else {
                webview.bitmapInv = photoBitmap;
                path = HexinUtils.saveBitmapFile(photoBitmap, "imageInv.jpg");
            }
            Log.i(TAG, "path = " + path);
            setWebviewPhotoJsonValue(webview, webview.type, path);
        }
    }

    public static void setWebviewPhotoJsonValue(final WebView webview, String type, String path) {

        // The page receives a one-element array. For example, type "positive" with path "p" runs
        // javascript:getPageLoadInfo([{"type":"positive","imgUrl":"p"}]).
        JSONArray jsarr = new JSONArray();

        JSONObject jsObj = new JSONObject();
        // Passing false clears only the in-memory cache and keeps disk files.
        webview.clearCache(false);
        try {
            jsObj.put("type", type);
            // If path is null, org.json's put removes the key, so the object then carries only
            // "type".
            jsObj.put("imgUrl", path);
            jsarr.put(jsObj);
            String paramsString = jsarr.toString();
            // This runs in the page currently loaded, which must define getPageLoadInfo. On a
            // JSONException nothing is sent.
            webview.loadUrl("javascript:getPageLoadInfo(" + paramsString + ")");

        }
        catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
