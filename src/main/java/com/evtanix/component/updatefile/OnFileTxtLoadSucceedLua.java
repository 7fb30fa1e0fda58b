/*
 * Reacts to a loaded text file by turning its stream into bytes, decoding them as UTF-8 and
 * passing the text to the inherited execLuaFunc, then closing the stream.
 */
package com.evtanix.component.updatefile;

import com.evtanix.framework.callback.LuaCallBack;
import com.evtanix.widget.imageswtich.BitMapConfig;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

/**
 * @说明 检测到txt文件更新后，调用lua文件的回调类
 */

public class OnFileTxtLoadSucceedLua extends LuaCallBack implements OnFileLoadSucceedListener {


    @Override
    public void onFileLoadSucceed(InputStream fileStream) {
        // A null stream is ignored: nothing runs and nothing is closed.
        if (null != fileStream) {
            try {
                byte[] buffer = BitMapConfig.getBytes(fileStream);
                // 使用UTF-8编码
                String content = EncodingUtils.getString(buffer, "UTF-8");
                execLuaFunc(content);
            }
            catch (IOException e) {
                // A read failure is only printed, so the Lua function is skipped.
                e.printStackTrace();
            }
            finally {
                // Closing here runs after both success and failure.
                try {
                    if (null != fileStream) {
                        fileStream.close();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
