// Stand-in for the WeBank face SDK's title bar (com.webank.wbcloudfaceverify2.ui.component.TitleBar): a back
// button and the page title.
package com.webank.wbcloudfaceverify2.ui.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBar extends LinearLayout {
    public interface TitleBarListener {
        void onBackClick();

        void onRightClick();
    }

    private final TextView backView;
    private final TextView titleView;

    public TitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        backView = new TextView(context);
        backView.setText("返回");
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(backView);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setClickListener(final TitleBarListener listener) {
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackClick();
            }
        });
    }
}
