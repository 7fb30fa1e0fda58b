// Stand-in for the WeBank face SDK's result page (com.webank.wbcloudfaceverify2.ui.upload.FaceResultFragment):
// shows the result UploadVideoFragment passed in its arguments and reports it when the user leaves.
package com.webank.wbcloudfaceverify2.ui.upload;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.webank.wbcloudfaceverify2.tools.WbCloudFaceVerifySdk;
import com.webank.wbcloudfaceverify2.ui.component.TitleBar;

public class FaceResultFragment extends VerifyBaseFragment {

    public FaceResultFragment() {
    }

    @Override
    public void initContent() {
        Bundle args = getArguments();
        setTitle("验证结果");
        setTitleClickListener(new TitleBar.TitleBarListener() {
            @Override
            public void onBackClick() {
                reportAndQuit();
            }

            @Override
            public void onRightClick() {
                reportAndQuit();
            }
        });
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        TextView result = new TextView(getActivity());
        result.setText(args.getBoolean("FACE_UPLOAD_VERIFY_SUCCESS") ? "验证成功" : "验证失败");
        TextView reason = new TextView(getActivity());
        reason.setText(args.getString("faceMsg"));
        Button quit = new Button(getActivity());
        quit.setText("退出");
        quit.setOnClickListener(this);
        content.addView(result);
        content.addView(reason);
        content.addView(quit);
        addContentView(content);
    }

    @Override
    public void onClick(View view) {
        reportAndQuit();
    }

    private void reportAndQuit() {
        WbCloudFaceVerifySdk sdk = WbCloudFaceVerifySdk.getInstance();
        Bundle args = getArguments();
        int errorCode = args.getInt("errorCode");
        String faceCode = args.getString("faceCode");
        String faceMsg = args.getString("faceMsg");
        sdk.setIsFinishedVerify(true);
        if (sdk.getFaceVerifyResultListener() != null) {
            sdk.getFaceVerifyResultListener().onFinish(errorCode, sdk.isShowGuide(), faceCode, faceMsg);
        }
        if (sdk.getFaceVerifyResultForSecureListener() != null) {
            sdk.getFaceVerifyResultForSecureListener().onFinish(errorCode, sdk.isShowGuide(), faceCode, faceMsg,
                    args.getString("sign"), null);
        }
        getActivity().finish();
    }
}
