// Stand-in for the WeBank OCR SDK's upload of the next side of an ID card (the ocrId in use); answered by OcrServer.
package com.webank.mbank.ocr.net;

import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.net.BaseResponse;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

public class GetIDCardResultSecond {
    public static class GetIDCardResultSecondResponse extends BaseResponse {
        public Result result;
    }

    public static void requestExec(String path, final File image, WeReq.WeCallback<GetIDCardResultSecondResponse> callback) {
        new WeReq().execute(new Callable<GetIDCardResultSecondResponse>() {
            @Override
            public GetIDCardResultSecondResponse call() throws IOException {
                GetIDCardResultSecondResponse response = new GetIDCardResultSecondResponse();
                response.result = OcrServer.idCard(image, Param.getOcrId(), response);
                return response;
            }
        }, callback);
    }
}
