// Stand-in for the WeBank OCR recognition server behind GetIDCardResultFirst/Second and GetBankCardResult.
// It is not rebuilt: it reads nothing from the picture but whether it is one. The answer carries what the
// request gives (an ocrId derived from the picture, or the one already in use; the orderNo of the input data;
// for a bank card the picture itself) and leaves every recognised field empty.
package com.webank.mbank.ocr.net;

import android.graphics.BitmapFactory;
import android.util.Base64;

import com.webank.mbank.ocr.WbCloudOcrSDK;
import com.webank.normal.net.BaseResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

final class OcrServer {

    static Result idCard(File image, String ocrId, BaseResponse response) throws IOException {
        byte[] data = read(image);
        if (!answer(data, response)) {
            return null;
        }
        Result result = new Result();
        result.ocrId = ocrId != null ? ocrId : md5(data);
        result.orderNo = orderNo();
        result.warning = "";
        if ("1".equals(Param.getCardType())) {
            result.authority = "";
            result.validDate = "";
        } else {
            result.name = "";
            result.sex = "";
            result.nation = "";
            result.birth = "";
            result.address = "";
            result.idcard = "";
        }
        return result;
    }

    static ResultOfBank bankCard(File image, BaseResponse response) throws IOException {
        byte[] data = read(image);
        if (!answer(data, response)) {
            return null;
        }
        ResultOfBank result = new ResultOfBank();
        result.ocrId = md5(data);
        result.orderNo = orderNo();
        result.bankcardNo = "";
        result.bankcardValidDate = "";
        result.warningCode = "";
        result.warningMsg = "";
        result.bankcardNoPhoto = Base64.encodeToString(data, Base64.NO_WRAP);
        return result;
    }

    private static boolean answer(byte[] data, BaseResponse response) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            response.code = "-9013";
            response.msg = "未检测到卡片";
            return false;
        }
        response.code = "0";
        response.msg = "成功";
        return true;
    }

    private static String orderNo() {
        WbCloudOcrSDK.InputData inputData = WbCloudOcrSDK.getInstance().getInputData();
        return inputData == null ? null : inputData.orderNo;
    }

    private static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
