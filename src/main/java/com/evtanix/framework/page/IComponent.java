/*
 * Lifecycle callbacks for a page component: foreground, background, removal and incoming
 * parameters.
 */
package com.evtanix.framework.page;

import com.evtanix.android.event.param.EQParam;

public interface IComponent {
	public void onForeground(boolean initDatas);
	public void onBackground();
	public void onRemove();
	public void onParam(EQParam param);
}
