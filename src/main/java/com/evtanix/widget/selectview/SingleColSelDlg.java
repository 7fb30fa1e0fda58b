/*
 * Shows a list of strings in a full-width popup placed at the bottom of the parent view, dimming
 * the background through MiddlewareProxy. The popup and its SingleColView are built lazily on the
 * first showDialog call. closeDialog drops the popup, so the next showDialog builds a fresh one
 * from the stored list. Picking a row passes its position and text to the listener.
 */
package com.evtanix.widget.selectview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.mytest.R;
import com.evtanix.common.MiddlewareProxy;
import com.evtanix.widget.passwordview.popupWindowDismissListener;

import java.util.List;

public class SingleColSelDlg {
    private Context context = null;
    private PopupWindow dialog = null;
    private View parent = null;

    private SingleColView singleColView = null;
    private List<String> datas = null;
    private OnSingleColClickListener singleColClickListener = null;

    public SingleColSelDlg(Context context, View parent, List<String> datas) {
        this.context = context;
        this.parent = parent;
        this.datas = datas;
    }

    public void setSingleColClickListener(OnSingleColClickListener singleColClickListener) {
        this.singleColClickListener = singleColClickListener;
    }

    public void showDialog() {
        // Built lazily so construction does no inflation; after closeDialog it is null again and
        // gets rebuilt here.
        if(dialog == null) {
            initDialog();
        }

        // Checking isShowing keeps a second call from showing it twice or dimming again.
        if(!dialog.isShowing()) {
            dialog.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            MiddlewareProxy.backgroundAlpha(0.5f);
        }
    }

    public void closeDialog() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Clearing the reference makes the next showDialog rebuild the popup.
            dialog = null;
        }
    }

    public boolean isShowing() {
        if(dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    private void initDialog() {
        singleColView = (SingleColView)LayoutInflater.from(context).inflate(R.layout.single_col_view, null);

        dialog = new PopupWindow(singleColView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setFocusable(true);
        dialog.setOutsideTouchable(true);
        // A non-null background lets outside touches dismiss the popup.
        dialog.setBackgroundDrawable(new BitmapDrawable());

        dialog.setOnDismissListener(new popupWindowDismissListener());
        dialog.setAnimationStyle(R.style.popwin_anim_style);

        singleColView.setDatas(datas);
        ListView listview =(ListView)singleColView.findViewById(R.id.single_listview);
        final TextView cancel = (TextView)singleColView.findViewById(R.id.single_cancel);
        final View marginView = singleColView.findViewById(R.id.single_margin);
        // Only lists of exactly two or three items get a fixed list height and the cancel button;
        // every other size, including null, hides both.
        if(datas != null && (datas.size() == 2 || datas.size() == 3)) {
            final int count = datas.size();
            final int height = (int) context.getResources().getDimension(R.dimen.single_view_item_height);
            final int divider = (int) context.getResources().getDimension(R.dimen.single_view_divider_height);
            // Dividers only sit between items: with an item height of 50 and a divider of 1, three
            // items give 51 × 3 − 1 = 152.
            final int totalHeight = (height + divider) * count - divider;

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listview.getLayoutParams();
            params.height = totalHeight;

            listview.setLayoutParams(params);
            listview.setVerticalScrollBarEnabled(false);

            marginView.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDialog();
                }
            });
        } else {
            marginView.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
        }

        // Without a listener a tap does nothing and the popup stays open.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(singleColClickListener != null) {
                    singleColClickListener.onItemClick(position, datas.get(position));
                    // This dismiss keeps the PopupWindow object, so the next showDialog reuses it
                    // instead of rebuilding.
                    dialog.dismiss();
                }
            }
        });
    }
}
