// Stand-in for the WeBank OCR SDK's upload of a bank-card picture; answered by OcrServer.
package com.webank.mbank.ocr.net;

import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.net.BaseResponse;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

public class GetBankCardResult {
    public static class GetBankCardResultResponse extends BaseResponse {
        public ResultOfBank result;
    }

    /**
     * The path argument is ignored here, while the SDK's request uploads the picture to that path.
     */
    public static void requestExec(String path, final File image, WeReq.WeCallback<GetBankCardResultResponse> callback) {
        new WeReq().execute(new Callable<GetBankCardResultResponse>() {
            @Override
            public GetBankCardResultResponse call() throws IOException {
                GetBankCardResultResponse response = new GetBankCardResultResponse();
                response.result = OcrServer.bankCard(image, response);
                return response;
            }
        }, callback);
    }
}
