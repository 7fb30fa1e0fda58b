/*
 * Static helpers for reading a file from the app's private storage or its bundled assets, turning
 * a stream into text, hashing a file to an MD5 hex string, trimming a directory down to its newest
 * files, and copying an asset out to a path. openFileInputStream cleans the name with
 * checkFilePrefix and falls back to the asset readers when private storage can't serve it.
 * removeEarliestFiles relies on sortFilesByLastModifiedTimeDown putting the newest files first.
 * The reading and copying methods catch their own I/O errors and report failure by returning null
 * or partial text, or not at all.
 */
package com.evtanix.component.updatefile;

import android.content.Context;
import android.content.res.AssetManager;

import com.evtanix.control.GlobalManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 读取文件辅助类 <br>
 */
public class FileUtil {

    /**
     * 打开assets目录中文件流 <br>
     * 
     * @param context
     * @param fileName
     * @return InputStream
     */
    public static InputStream openAssetsFileInputStream(Context context, String fileName) {
        // Returns null when the asset is missing (FileNotFoundException is ignored silently) or on
        // any other I/O error, so callers must null-check.
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
        }
        catch (FileNotFoundException e) {
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return in;
    }

    /**
     * 通过AssetManager打开assets目录中文件流 <br>
     * 
     * @param asset
     * @param fileName
     * @return InputStream
     */
    public static InputStream openAssetsFileInputStream(AssetManager asset, String fileName) {
        // Same contract as the Context overload, for callers that already hold an AssetManager:
        // null on a missing asset or an I/O error.
        InputStream in = null;
        try {
            in = asset.open(fileName);
        }
        catch (FileNotFoundException e) {
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return in;
    }

    /**
     * 打开文件，返回文件流
     * 
     * @param context 程序的上下文
     * @param fileName 打开文件夹：文件名
     * @return 文件流
     */
    public static InputStream openFileInputStream(Context context, String fileName) {
        InputStream in = null;
        // Android's openFileInput rejects names containing a path separator with
        // IllegalArgumentException, so a leading slash is dropped first; for example "/conf.json"
        // becomes "conf.json".
        fileName = checkFilePrefix(fileName);
        if (context != null) {
            // Private app files take priority. A missing file falls back to the asset of the same
            // name, and a name that still holds a separator, such as "cfg/a.json", goes straight
            // to assets.
            try {
                in = context.openFileInput(fileName);

            }
            catch (FileNotFoundException e) {
                in = openAssetsFileInputStream(context, fileName);
            }
            catch (IllegalArgumentException ie) {
                try {
                    in = context.getAssets().open(fileName);
                }
                catch (FileNotFoundException e) {
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // Null when context is null or when neither location yields the file.
        return in;
    }

    /**
     * 处理文件前缀
     * 
     * @param fileName 打开文件名
     * @return 修改后的前缀
     */
    private static String checkFilePrefix(String fileName) {
        // Only one leading slash is removed, so "//x" becomes "/x"; a null name throws
        // NullPointerException.
        if (fileName.startsWith("/")) {
            fileName = fileName.substring(1);
        }
        return fileName;
    }

    /**
     * 将读到的文件，解析成字符串 <br>
     * 
     * @param in InputStream
     * @return String
     */
    public static String parserFile(InputStream in) {
        // Decodes with the platform default charset.
        BufferedReader bufReader = new BufferedReader(new InputStreamReader(in));
        StringBuilder ret = new StringBuilder();
        String line;
        try {
            while ((line = bufReader.readLine()) != null) {
                // readLine strips terminators, so every line, including the last, ends with
                // exactly one \n: "a\r\nb" yields "a\nb\n".
                ret.append(line + "\n");
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                // The stream is always closed here, so the caller must not reuse it; an I/O error
                // mid-read returns the text read so far.
                in.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret.toString();
    }

    /**
     * 获取文件对应的md5串 <br>
     * 
     * @param file
     * @return String
     */
    public static String getMD5ByFile(File file) {
        String value = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Maps the whole file read-only and digests it in a single update call.
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            // Signum 1 keeps the 128-bit digest non-negative, and %032x restores leading zeros, so
            // a digest whose first byte is 0x0f still gives 32 hex characters starting "0f".
            BigInteger bi = new BigInteger(1, md5.digest());
            value = String.format("%032x", bi);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        finally {
            if (null != in) {
                try {
                    in.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Null if the file can't be opened or mapped, or if MD5 is unavailable.
        return value;
    }

    /**
     * 删除最早的文件，保留maxSaveNum个 <br>
     * 
     * @param filesDir
     * @param maxSaveNum
     */
    public static void removeEarliestFiles(String filesDir, int maxSaveNum) {
        if (filesDir != null) {
            File sdcardDir = new File(filesDir);
            if (sdcardDir.exists() && sdcardDir.isDirectory()) {
                // 文件降序排列
                File[] files = sdcardDir.listFiles();
                // After this sort index 0 is the newest, so the loop deletes from the oldest end
                // down to index maxSaveNum. With 5 entries and maxSaveNum 3, indices 4 and 3 are
                // deleted; a maxSaveNum of 0 or less targets every entry.
                sortFilesByLastModifiedTimeDown(files);
                for (int i = files.length - 1; i >= maxSaveNum; i--) {
                    // 删除最早产生的文件
                    files[i].delete();
                }
            }
        }
    }

    /**
     * 根据文件最后修改时间排序 <br>
     * 
     * @param files
     */
    public static void sortFilesByLastModifiedTimeDown(File[] files) {
        // Insertion sort, newest first; a null array or one with fewer than two entries is left as
        // is.
        if (files != null && files.length >= 2) {
            for (int i = 1; i < files.length; i++) {
                File tempFile = files[i];
                int j = i - 1;
                // Shifts each earlier element whose time is not greater than the held one, so ties
                // end with the later-indexed file first. Example: times [5, 9, 7] become [9, 5, 7]
                // after i=1 and [9, 7, 5] after i=2.
                for (; j >= 0 && files[j].lastModified() <= tempFile.lastModified(); j--) {
                    files[j + 1] = files[j];
                }
                files[j + 1] = tempFile;
            }
        }

    }

    /**
     * @param context
     * @param filePath assets下文件
     * @param savePath 新文件路径
     */
    public static void copyFileFromAsset(Context context, String filePath, String savePath) {
        // Every IOException, from opening the asset through writing, is swallowed, so the caller
        // gets no signal of a failed or partial copy.
        try {
            if (context == null) {
                // With no context the global activity is used; if that is also null, nothing is
                // copied.
                context = GlobalManager.GetGlobalActivity();
            }
            if (context != null) {
                InputStream input = context.getResources().getAssets().open(filePath);
                OutputStream output = new FileOutputStream(savePath);
                try {
                    byte[] buffer = new byte[1024];
                    // Copies in 1 KB chunks until read returns 0 or -1; FileOutputStream creates
                    // or truncates savePath.
                    int len = input.read(buffer);
                    while (len > 0) {
                        output.write(buffer, 0, len);
                        len = input.read(buffer);
                    }
                    output.flush();
                    input.close();
                    output.close();
                }
                catch (IOException e) {
                }
            }

        }
        catch (IOException e) {
        }
    }
}
