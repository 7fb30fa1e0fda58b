package com.evtanix.component.updatefile;

import java.io.InputStream;
import java.util.List;

/**
 * @说明 分组加载多个文件资源，获取完毕后的监听器。
 */
public interface OnFileGroupLoadSucceedListener {

    /**
     * @说明 分组资源加载完毕后的回调方法
     * @param streams 加载完成的文件流列表
     */
    public void onFileGroupLoadSuccedd(List<InputStream> streams);

}
