/*
 * Static helpers used across the app: a lazily built shared Gson, map iteration, deep conversion
 * of Gson's LinkedTreeMap trees into plain HashMap and ArrayList values, dotted-path lookup, CSS
 * loading, device and version strings, size conversion, input checks, card masking, property
 * animations, bitmap saving and a global debounce flag. The methods are independent of one another
 * except that translateAnimation converts its distance through dp2px, and several read the
 * application context through PublicInterface. The only mutable state is the Gson instance and
 * isTiming, which startCountDown sets and a main-thread callback clears.
 */
package com.evtanix.common;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.component.updatefile.FileUtil;
import com.evtanix.control.PublicInterface;
import com.evtanix.ifmdevplat.ifmCssParserUtil;
import com.evtanix.widget.photo.DpToPXUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HexinUtils {

    /**
     * Built on the first getGson call and reused afterwards; the getter is synchronized, so two
     * threads cannot each build an instance.
     */
    private static Gson gson;

    /**
     * 是否处于倒计时中，倒计时内的重复点击不处理
     */
    public static boolean isTiming = false;

    public interface HashMapForeachCallBack {
        void each(Object key, Object value);
    }

    public interface LinkedHashMapCallBack {
        void each(Object key, Object value);
    }

    public static synchronized Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Visits entries in the map's own iteration order, which for a HashMap is unspecified; the
     * callback must not add or remove keys, or the iterator throws
     * ConcurrentModificationException.
     */
    public static void forEachHashMap(HashMap<?, ?> map, HashMapForeachCallBack callBack) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            callBack.each(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Uses the same loop, but a LinkedHashMap yields entries in insertion order (or access order
     * if it was built that way), so callbacks see a stable sequence.
     */
    public static void forEachLinkedHashMap(LinkedHashMap<?, ?> map, LinkedHashMapCallBack callBack) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            callBack.each(entry.getKey(), entry.getValue());
        }
    }

    /**
     * gson解析出的LinkedTreeMap转为HashMap，其中嵌套的map和list一并转换
     */
    public static HashMap<String, Object> changeLinkToHashMap(LinkedTreeMap linkedTreeMap) {
        // A null argument passes through changeValue unchanged and comes back as null; any map
        // yields a new HashMap, which drops the LinkedTreeMap's key order.
        return (HashMap<String, Object>) changeValue(linkedTreeMap);
    }

    /**
     * Copies maps into HashMaps and lists into ArrayLists at every depth, leaving other values as
     * they are: {"a":[{"b":1}]} becomes a HashMap holding an ArrayList that holds a HashMap. Every
     * map key must be a String, or the cast throws ClassCastException.
     */
    private static Object changeValue(Object value) {
        if (value instanceof Map) {
            HashMap<String, Object> map = new HashMap<>();
            for (Object entryObj : ((Map) value).entrySet()) {
                Map.Entry entry = (Map.Entry) entryObj;
                map.put((String) entry.getKey(), changeValue(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (List) value) {
                list.add(changeValue(item));
            }
            return list;
        }
        return value;
    }

    /**
     * 按路径取值，路径以"."分隔，如 body.name
     */
    public static Object getValueFromMap(String key, Map<String, Object> map) {
        // Starts at the root map and descends one segment per loop: for "body.name" it reads
        // map.get("body") and then that value's "name". A missing segment gives null, and so does
        // reaching a non-Map value (a String under "body", say) before the last segment. split
        // drops trailing empty strings, so "body." behaves like "body".
        Object value = map;
        for (String subKey : key.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map) value).get(subKey);
        }
        return value;
    }

    /**
     * 解析css文件(json目录下，热更新的文件优先)，返回 选择器 -> 属性表
     */
    public static Map<String, Object> parserCss(String path) {
        String content = MiddlewareProxy.getCrossFileContent(PublicInterface.GetContext(), "json/" + path);
        InputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(content.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new ifmCssParserUtil(inputStream).getParseContent();
    }

    public static String parserFile(InputStream inputStream) {
        return FileUtil.parserFile(inputStream);
    }

    /**
     * 设备标识
     */
    public static String getPhoneImei(Context context) {
        // Returns the Settings.Secure ANDROID_ID string for this device, not a modem IMEI.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getHexinUA(Context context) {
        String versionName = "";
        try {
            // If the package lookup fails, the version stays empty and the result is the prefix
            // with a trailing slash.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "Hexin_Gphone/" + versionName;
    }

    public static float dp2px(int dp) {
        // Uses the system display metrics rather than a Context's; at density 2.0, 10 dp gives
        // 20.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * 根据设计图(高1334)换算真实高度
     */
    public static int getRealHeight(int nData) {
        int screenHeight = DpToPXUtil.getScreenHeight(PublicInterface.GetContext());
        // Integer arithmetic truncates: on a 1920 px screen a design value of 100 gives 192000 /
        // 1334 = 143, and on a 2668 px screen it gives exactly 200.
        return (screenHeight * nData) / 1334;
    }

    /**
     * 手机号码：1开头的11位数字
     */
    public static boolean checkMobilePhoneNumber(String phone) {
        // The anchored pattern needs exactly eleven digits starting with 1, so "13800138000"
        // passes, while a number with a "+86" prefix or with spaces fails; null gives false.
        return phone != null && phone.matches("^1\\d{10}$");
    }

    /**
     * 密码：6-20位，不含空格和中文
     */
    public static boolean checkPassWord(String password) {
        // The range 0x21 to 0x7E is printable ASCII without the space, so any non-ASCII character
        // also fails the check; null gives false.
        return password != null && password.matches("^[\\x21-\\x7e]{6,20}$");
    }

    /**
     * 银行卡号只显示后四位
     */
    public static String getBankCard(String cardNum) {
        // Null and strings of four or fewer characters come back unchanged; longer ones get the
        // fixed mask whatever their length, so "1234567890" becomes "**** **** **** 7890".
        if (cardNum == null || cardNum.length() <= 4) {
            return cardNum;
        }
        return "**** **** **** " + cardNum.substring(cardNum.length() - 4);
    }

    public static String replaceAll(String str, String target, String replacement) {
        if (str == null) {
            return null;
        }
        // String.replace treats target literally and replaces every occurrence, so regex
        // characters in target have no special meaning.
        return str.replace(target, replacement);
    }

    /**
     * 旋转动画
     */
    public static void rotationAnimation(View view, int fromDegrees, int toDegrees, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", fromDegrees, toDegrees);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * 平移动画
     * @param direction "Up" 向上，"Down" 向下
     * @param distance  平移距离(dp)
     */
    public static void translateAnimation(View view, String direction, int distance, int duration) {
        float from = view.getTranslationY();
        float offset = dp2px(distance);
        // Any direction other than "Up", null included, moves the view down. Because the animation
        // starts from the current translationY, calls add up: at density 2, two "Up" calls of 10
        // dp end at -40 px.
        float to = "Up".equals(direction) ? from - offset : from + offset;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", from, to);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * 保存图片到应用自己的外部文件目录，返回文件路径
     */
    public static String saveBitmapFile(Bitmap bitmap, String fileName) {
        // Writes into the app-specific external files directory and overwrites any file of the
        // same name. The data is always JPEG at full quality, whatever the name's extension.
        File file = new File(PublicInterface.GetContext().getExternalFilesDir(null), fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * 开始倒计时，倒计时结束前isTiming为true
     */
    public static void startCountDown(int millis) {
        // The flag is set at once and cleared on the main thread after millis. A second call
        // inside that window does not extend it, because the first callback still clears the flag.
        isTiming = true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                isTiming = false;
            }
        }, millis);
    }
}
