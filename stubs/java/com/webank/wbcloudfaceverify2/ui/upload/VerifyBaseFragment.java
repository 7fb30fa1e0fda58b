// Stand-in for the WeBank face SDK's page base (com.webank.wbcloudfaceverify2.ui.upload.VerifyBaseFragment): a
// title bar over a content area that each page fills in initContent.
package com.webank.wbcloudfaceverify2.ui.upload;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.webank.wbcloudfaceverify2.ui.component.TitleBar;

public abstract class VerifyBaseFragment extends Fragment implements View.OnClickListener {
    private TitleBar titleBar;
    private FrameLayout contentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(getActivity());
        // until the page sets its own listener, the title bar leaves the verification
        setTitleClickListener(new TitleBar.TitleBarListener() {
            @Override
            public void onBackClick() {
                getActivity().finish();
            }

            @Override
            public void onRightClick() {
                getActivity().finish();
            }
        });
        contentLayout = new FrameLayout(getActivity());
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        initContent();
        return root;
    }

    public abstract void initContent();

    protected void addContentLayout(int layoutId) {
        LayoutInflater.from(getActivity()).inflate(layoutId, contentLayout, true);
    }

    protected void addContentView(View view) {
        contentLayout.addView(view);
    }

    protected View findViewInContent(int id) {
        return contentLayout.findViewById(id);
    }

    protected void setTitle(String title) {
        titleBar.setTitle(title);
    }

    protected void setTitleClickListener(TitleBar.TitleBarListener listener) {
        titleBar.setClickListener(listener);
    }
}
