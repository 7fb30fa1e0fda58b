/*
 * Supplies an indicator, on request, with its data map and its ProtocolActionBean.
 */
package com.evtanix.widget.hexinview.core.indicator;

import com.evtanix.widget.hexinview.bean.ProtocolActionBean;

import java.util.Map;

public interface IIndicatorDataListener {
	public Map<String, Object> getIndicatorData(IIndicator indicator);
	public ProtocolActionBean getIndicatorActionBean(IIndicator indicator);
}
