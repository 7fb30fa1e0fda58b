/*
 * Static, stateless helpers that callers use one at a time, with no shared state and no required
 * call order: converting dp to whole pixels from the display density, sorting the active network
 * into NETWORN_* labels, checking that a string is canonical Base64 by decoding and re-encoding
 * it, rotating a semi-planar YUV 4:2:0 preview frame by 180 degrees, and reading the device ID
 * from the telephony service.
 */
package com.webank.wbcloudfaceverify2.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.webank.normal.tools.WLogger;

/**
 * 工具类
 */
public class DisplayUtils {
    /**
     * 转化为像素值
     * 
     * @param context 上下文
     * @param dp dp值
     * @return 像素值
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative results; for
        // example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28. Negative products are
        // truncated toward zero rather than rounded.
        return (int) (dp * scale + 0.5f);
    }

    public static String getNetworkType(Context context) {
        // A null context returns this empty string; every other path ends in one of the NETWORN_*
        // labels.
        String networkType = "";
        if (context == null) {
            WLogger.e("Utils", "传入的context为空！");
            return networkType;
        }
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (mgr == null) {
            // Without a ConnectivityManager there is no way to inspect connectivity, so the method
            // reports no network.
            networkType = "NETWORN_NONE";
        } else {
            info = mgr.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                NetworkInfo.State mobState = null;
                // Wi-Fi is tested first, so a connected or connecting Wi-Fi network is reported
                // even when mobile data is up too.
                NetworkInfo networkInfo = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (networkInfo != null) {
                    mobState = networkInfo.getState();
                }
                if (mobState != null && (NetworkInfo.State.CONNECTED == mobState || NetworkInfo.State.CONNECTING == mobState)) {
                    networkType = "NETWORN_WIFI";
                } else {
                    networkInfo = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    mobState = null;
                    String subTypeName = null;
                    if (networkInfo != null) {
                        mobState = networkInfo.getState();
                        subTypeName = networkInfo.getSubtypeName();
                    }
                    if (mobState != null && (NetworkInfo.State.CONNECTED == mobState || NetworkInfo.State.CONNECTING == mobState)) {
                        // The generation is read from the active network's subtype, while the
                        // TYPE_MOBILE info only decides whether this switch runs at all.
                        switch (info.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                                networkType = "NETWORN_2G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                                networkType = "NETWORN_2G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                networkType = "NETWORN_3G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                networkType = "NETWORN_3G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                networkType = "NETWORN_3G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                                networkType = "NETWORN_2G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                                networkType = "NETWORN_3G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                                networkType = "NETWORN_3G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                                networkType = "NETWORN_3G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                networkType = "NETWORN_4G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                                networkType = "NETWORN_2G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                                networkType = "NETWORN_3G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                networkType = "NETWORN_2G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                                networkType = "NETWORN_3G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                networkType = "NETWORN_3G";
                                break;
                            default:
                                // A subtype not listed above falls back to matching the mobile
                                // subtype name. This is reachable only when the mobile NetworkInfo
                                // was non-null, so subTypeName was read from it. A name of WCDMA
                                // gives NETWORN_3G, and any other name gives NETWORN_MOBILE.
                                if (subTypeName.equalsIgnoreCase("TD-SCDMA") || subTypeName.equalsIgnoreCase("WCDMA")
                                        || subTypeName.equalsIgnoreCase("CDMA2000")) {
                                    networkType = "NETWORN_3G";
                                } else {
                                    networkType = "NETWORN_MOBILE";
                                }
                                break;
                        }
                    } else {
                        networkType = "NETWORN_NONE";
                    }
                }
            } else {
                // This is reached when there is no active network or it is not available.
                networkType = "NETWORN_NONE";
            }
        }
        return networkType;
    }

    /**
     * 检测字符串是否是base64的形式
     * 
     * @param detect 待检测的字符串
     * @return 解码后重新编码与原串一致时返回true
     */
    public static boolean isValidBase64(String detect) {
        boolean isValid = false;
        String ret = null;
        String wrapped = null;
        try {
            // Malformed input such as bad padding throws IllegalArgumentException. The catch then
            // leaves ret null, so the method returns false.
            byte[] result = Base64.decode(detect, Base64.DEFAULT);
            ret = Base64.encodeToString(result, Base64.NO_WRAP);
            wrapped = Base64.encodeToString(result, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Only input equal to one of the two re-encodings passes: the single-line form or the
        // line-wrapped DEFAULT form with its trailing newline. For example, "QQ==" decodes to one
        // byte and NO_WRAP re-encodes it as "QQ==", so it is valid. Input with stray characters
        // the decoder skipped re-encodes differently and fails.
        if (ret != null && (ret.equals(detect) || wrapped.equals(detect))) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * 将数据翻转成对应格式的数据帧
     * @param src 原图
     * @param previewWidth 图片宽
     * @param previewHeight 图片高
     * @return 相应数据帧
     */
    public static byte[] reverseYuvFrame(byte[] src, int previewWidth, int previewHeight) {
        // The output holds w*h luma bytes plus w*h/2 chroma bytes; for 640x480 that is 307200 +
        // 153600 = 460800. The source must hold at least this many bytes.
        byte[] reversedFrame = new byte[previewHeight * previewWidth * 3 / 2];
        int i = 0;
        // Copying the luma plane back to front rotates the image 180 degrees.
        for (int j = previewHeight * previewWidth - 1; j >= 0; j--) {
            reversedFrame[i++] = src[j];
        }
        // The chroma plane is walked from its end two bytes at a time. Each pair is written in its
        // original order (j-1, then j), which keeps the U/V interleave intact while reversing pair
        // order. For 640x480, the pair at 460798 and 460799 lands at 307200 and 307201.
        for (int j = previewHeight * previewWidth * 3 / 2 - 1; j >= previewHeight * previewWidth; j -= 2) {
            reversedFrame[i++] = src[j - 1];
            reversedFrame[i++] = src[j];
        }
        return reversedFrame;
    }

    /**
     * 获取设备imei
     * @param context 当前上下文
     * @return 返回当前手机的imei
     */
    public static String getImei(Context context) {
        // The result stays empty when the context is null or the lookup throws.
        String imei = "";
        if (context == null) {
            WLogger.e("Utils", "传入context为空");
        } else {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Without phone-state permission this call can throw SecurityException, which the
                // catch below logs.
                imei = tm.getDeviceId();
            } catch (Exception e) {
                WLogger.e("Utils", "get IMEI exception" + e.getMessage());
            }
        }
        return imei;
    }
}
