// Stand-in for the WeBank OCR SDK's upload of the first side of an ID card (a new ocrId); answered by OcrServer.
package com.webank.mbank.ocr.net;

import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.net.BaseResponse;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

public class GetIDCardResultFirst {
    public static class GetIDCardResultFirstResponse extends BaseResponse {
        public Result result;
    }

    public static void requestExec(String path, final File image, WeReq.WeCallback<GetIDCardResultFirstResponse> callback) {
        new WeReq().execute(new Callable<GetIDCardResultFirstResponse>() {
            @Override
            public GetIDCardResultFirstResponse call() throws IOException {
                GetIDCardResultFirstResponse response = new GetIDCardResultFirstResponse();
                response.result = OcrServer.idCard(image, null, response);
                return response;
            }
        }, callback);
    }
}
