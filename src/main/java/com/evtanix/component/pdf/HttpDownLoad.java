/*
 * Streams a URL into a file under a directory on the calling thread, reporting whole-percent
 * progress to an optional listener and letting another thread cancel through a volatile flag. A
 * run either completes with finish() and returns 1, or is stopped, deletes the partial file, calls
 * downloadFailed() and returns 0; an I/O error deletes the file and is rethrown.
 */
package com.evtanix.component.pdf;

import android.content.Context;

import com.evtanix.http.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 下载文件到本地目录，在调用者的线程中执行，通过DownLoadListener通知进度
 */
public class HttpDownLoad {

    public interface DownLoadListener {
        /**
         * @param progress 下载百分比 0-100
         */
        void progressChanged(int progress);

        void finish();

        /**
         * 下载被停止
         */
        void downloadFailed();
    }

    private Context context;

    private DownLoadListener downLoadListener;

    /**
     * Volatile so that a stopDownLoad call from another thread is seen by the read loop at its
     * next chunk.
     */
    private volatile boolean isStop = false;

    public HttpDownLoad(Context context) {
        this.context = context;
    }

    public void setDownLoadListener(DownLoadListener downLoadListener) {
        this.downLoadListener = downLoadListener;
    }

    public boolean IsExistFile(String dir, String fileName) {
        return new File(dir, fileName).exists();
    }

    /**
     * 停止正在进行的下载
     */
    public void stopDownLoad() {
        isStop = true;
    }

    /**
     * 下载url到dir/fileName
     * @return 1 下载完成，0 下载被停止
     */
    public int DownLoadfile(String strUrl, String fileName, String dir) throws IOException {
        // Cleared at the start, so a stop requested before this call has no effect on it.
        isStop = false;
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File file = new File(dirFile, fileName);
        HttpURLConnection conn = HttpUtils.createConnection(strUrl);
        conn.connect();
        // getContentLength gives -1 when the server sends no length, and then no progress is
        // reported at all.
        int total = conn.getContentLength();
        InputStream inputStream = conn.getInputStream();
        FileOutputStream outputStream = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int len;
            long count = 0;
            int lastProgress = -1;
            while ((len = inputStream.read(buffer)) != -1) {
                // Checked after each read, so the chunk just read is dropped rather than written.
                if (isStop) {
                    break;
                }
                outputStream.write(buffer, 0, len);
                count += len;
                if (total > 0) {
                    // count is a long, so count*100 cannot overflow; with total 10000 this gives
                    // 40 after 4096 bytes and 81 after 8192, and a value is sent only when it
                    // changes.
                    int progress = (int) (count * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        if (downLoadListener != null) {
                            downLoadListener.progressChanged(progress);
                        }
                    }
                }
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        } finally {
            outputStream.close();
            inputStream.close();
            conn.disconnect();
        }
        if (isStop) {
            file.delete();
            if (downLoadListener != null) {
                downLoadListener.downloadFailed();
            }
            return 0;
        }
        if (downLoadListener != null) {
            downLoadListener.finish();
        }
        return 1;
    }
}
