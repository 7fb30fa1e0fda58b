// Stand-in for the WeBank face SDK's guide page (com.webank.wbcloudfaceverify2.ui.upload.FaceGuideFragment): tells
// the user what comes, then opens the recording page.
package com.webank.wbcloudfaceverify2.ui.upload;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.webank.wbcloudfaceverify2.ui.FaceVerifyActivity;

public class FaceGuideFragment extends VerifyBaseFragment {

    public FaceGuideFragment() {
    }

    @Override
    public void initContent() {
        setTitle("人脸验证");
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        TextView guide = new TextView(getActivity());
        guide.setText("请在光线充足的环境下，正对手机，按提示完成眨眼动作");
        Button start = new Button(getActivity());
        start.setText("开始验证");
        start.setOnClickListener(this);
        content.addView(guide);
        content.addView(start);
        addContentView(content);
    }

    @Override
    public void onClick(View view) {
        ((FaceVerifyActivity) getActivity()).replaceFragment(FaceVerifyActivity.FaceVerifyPage.FaceRecordFragment, null);
    }
}
