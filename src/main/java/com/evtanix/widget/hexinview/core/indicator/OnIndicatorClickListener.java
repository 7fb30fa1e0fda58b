/*
 * Callback fired with the clicked indicator and its ProtocolActionBean.
 */
package com.evtanix.widget.hexinview.core.indicator;

import com.evtanix.widget.hexinview.bean.ProtocolActionBean;

public interface OnIndicatorClickListener {
	void onIndicatorClick(IIndicator indicator, ProtocolActionBean bean);
}
