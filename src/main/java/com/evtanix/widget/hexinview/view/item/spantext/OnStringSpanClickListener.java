/*
 * Callback interface that receives a clicked View together with its ItemBean.
 */
package com.evtanix.widget.hexinview.view.item.spantext;

import android.view.View;

public interface OnStringSpanClickListener {

    void onStringSpanClick(View view, ItemBean realItemBean);
}
