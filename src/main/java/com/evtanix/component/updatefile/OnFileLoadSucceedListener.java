package com.evtanix.component.updatefile;

import java.io.InputStream;

/** 
 * @说明     表示组件加载成功后，执行的额外操作
 */
public interface OnFileLoadSucceedListener {
	
	/**
	 * 获取文件内容
	 * @param fileStream 文件流
	 */
	public void onFileLoadSucceed(InputStream fileStream);
}
