/*
 * Shows a bottom popup with take-photo, choose-from-album and cancel entries, and reports the
 * choice to a registered listener as 0 or 1. The PopupWindow is built on the first showDialog and
 * reused after that. Showing it anchors it to the root view of PublicInterface's current page
 * control and calls MiddlewareProxy.backgroundAlpha(0.5f).
 */
package com.evtanix.widget.photo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.example.mytest.R;
import com.evtanix.common.MiddlewareProxy;
import com.evtanix.control.PublicInterface;
import com.evtanix.widget.passwordview.popupWindowDismissListener;

/**
 * 选择照片来源的底部弹窗：0 拍照，1 从相册选择
 */
public class SelectPhotoDialog implements View.OnClickListener {

    private Context context;
    private PopupWindow dialog;
    private OnIdeaSelectImgClickListener onIdeaSelectImgClickListener;

    public SelectPhotoDialog(Context context) {
        this.context = context;
    }

    public void showDialog() {
        // Built only once; later calls reuse the same window and click wiring.
        if (dialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.select_photo_dialog, null);
            view.findViewById(R.id.ll_takephoto).setOnClickListener(this);
            view.findViewById(R.id.ll_selectFromAlbum).setOnClickListener(this);
            view.findViewById(R.id.text_cancel).setOnClickListener(this);

            dialog = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            dialog.setFocusable(true);
            dialog.setOutsideTouchable(true);
            // A background drawable is set along with outside-touchable so that a touch outside
            // the popup dismisses it.
            dialog.setBackgroundDrawable(new BitmapDrawable());
            dialog.setOnDismissListener(new popupWindowDismissListener());
            dialog.setAnimationStyle(R.style.popwin_anim_style);
        }
        // The isShowing guard stops a repeated call from showing the popup twice or calling
        // backgroundAlpha again.
        if (!dialog.isShowing()) {
            dialog.showAtLocation(PublicInterface.getCurPageControl().GetRootView(), Gravity.BOTTOM, 0, 0);
            MiddlewareProxy.backgroundAlpha(0.5f);
        }
    }

    public void setOnIdeaSelectImgClickListener(OnIdeaSelectImgClickListener onIdeaSelectImgClickListener) {
        this.onIdeaSelectImgClickListener = onIdeaSelectImgClickListener;
    }

    @Override
    public void onClick(View v) {
        // Every click dismisses the popup first. Cancel then reports nothing because its id
        // matches neither branch, and no click reports anything when no listener is set.
        dialog.dismiss();
        int id = v.getId();
        if (onIdeaSelectImgClickListener == null) {
            return;
        }
        if (id == R.id.ll_takephoto) {
            onIdeaSelectImgClickListener.onIdeaSelectImgClick(0);
        } else if (id == R.id.ll_selectFromAlbum) {
            onIdeaSelectImgClickListener.onIdeaSelectImgClick(1);
        }
    }

    public interface OnIdeaSelectImgClickListener {
        void onIdeaSelectImgClick(int type);
    }
}
