/*
 * Extends FileConfig for configs that arrive as a zip archive. After the inherited update succeeds
 * for a ".zip" file, the archive is extracted into the real directory, and reads then open one
 * chosen entry by name. getFileAndSetListener sets curChildFileName, which getFileStream joins to
 * the extracted directory and getAssertFileStream joins to the bundled asset's directory.
 * Extraction and getFileStream share the inherited lock, and a preference value written before and
 * after extraction records whether it finished.
 */
package com.evtanix.component.updatefile;

import android.util.Log;

import com.evtanix.common.SPConfig;
import com.evtanix.control.PublicInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * @说明 下载zip文件的时候，通过本类实现获取zip中的某个静态文件；配置要取zip文件中的哪个文件，通过 getFileAndSetListener方法参数设置<br>
 */
public class FileZipConfig extends FileConfig {

    /**
     * Entry name inside the extracted archive, stored without a leading slash; while it is empty,
     * both read methods open the bare directory prefix.
     */
    private String curChildFileName = "";

    /**
     * Preference name passed to SPConfig.saveIntSPValue together with getFile(); 0 marks
     * extraction started and 1 marks it completed.
     */
    private static final String SP_ZIPFILE_UNZIP = "sp_zipfile_unzip";

    /**
     * 检测文件本地或远程更新
     * 
     * @throws Exception
     */
    @Override
    public void update() throws Exception {
        super.update();
        // Extraction runs only when the base update left hasError false and the file name ends
        // with ".zip"; any exception from unzipping propagates to the caller.
        if (!hasError && getFile().endsWith(".zip")) {
            unZipFiles(getRealFilePath(), getRealDirPath());
        }
    }

    /**
     * 获取本地配置文件，并配置监听器 <br>
     * 
     * @param childFileName
     * @param listener
     */
    @Override
    public void getFileAndSetListener(String childFileName, OnFileLoadSucceedListener listener) {
        curChildFileName = childFileName;
        // Only the locally kept name loses its leading slash, so "/a.json" becomes "a.json"; the
        // base class receives the argument unchanged.
        if (childFileName.length() > 0 && childFileName.startsWith("/")) {
            curChildFileName = childFileName.substring(1, childFileName.length());
        }
        super.getFileAndSetListener(childFileName, listener);
    }

    /**
     * 获取数据 <br>
     * 
     * @return
     */
    @Override
    public InputStream getFileStream() {
        InputStream ret = null;
        // Because unZipFiles holds this same lock, this open can't run while an extraction is in
        // progress.
        synchronized(lock){
        try {            
                // Plain concatenation: a directory "/data/cfg/" and child "a.json" give
                // "/data/cfg/a.json".
                String pathFile=getRealDirPath()+curChildFileName;
                showLog("getFileStream() pathFile="+pathFile);
                ret =new FileInputStream(pathFile);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        }
        if (ret != null) {
            showLog(getFile() + ":getData_Data inputstream is not null");
        }
        else {
            showLog(getFile() + ":getData_Data inputstream is null");
        }
        return ret;
    }
    

    @Override
    public InputStream getAssertFileStream() {
        InputStream ret = null;
        try {                        
                 // Keeps the asset path up to and including its last slash, then appends the child
                 // name: "cfg/data.zip" with "a.json" gives "cfg/a.json". A path with no slash
                 // yields just "a.json".
                 int index=getAssetsFilePath().lastIndexOf("/");
                 String assertDirPath=getAssetsFilePath().substring(0,index+1);
                 String pathFile=assertDirPath+curChildFileName;
                 showLog("getAssertFileStream() pathFile="+pathFile);
                 ret =getAssetManager().open(pathFile);                    
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if (ret != null) {
            showLog(getFile() + ":getAssertFileStream is not null");
        } else {
            showLog(getFile() + ":getAssertFileStream is null");
        }
        return ret;
    }

    /**
     * zip解压
     * 
     * @param zipPath 下载的zip路径
     * @param descDir 解压的目标地址
     * @throws IOException
     */
    private void unZipFiles(String zipPath, String descDir) throws IOException {
        synchronized(lock){            
            // The flag is set to 0 before extraction and 1 after; if extraction throws, the 1 is
            // never written and 0 remains.
            SPConfig.saveIntSPValue(PublicInterface.GetGloablActivity().getApplicationContext(), SP_ZIPFILE_UNZIP,
                    getFile(), 0);
            unZipFiles(new File(zipPath), descDir);
            SPConfig.saveIntSPValue(PublicInterface.GetGloablActivity().getApplicationContext(), SP_ZIPFILE_UNZIP,
                    getFile(), 1);
        }
            
    }

    /**
     * zip解压
     * 
     * @param zipFile 下载的zip文件
     * @param descDir 解压的目标地址
     * @throws IOException
     */
    @SuppressWarnings("rawtypes")
    private void unZipFiles(File zipFile, String descDir) throws IOException {
        Log.i("fileupdate", "开始解压");
        File pathFile = new File(descDir);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        ZipFile zip = new ZipFile(zipFile);
        for (Enumeration entries = zip.entries(); entries.hasMoreElements();) {
            ZipEntry entry = (ZipEntry)entries.nextElement();
            String zipEntryName = entry.getName();
            InputStream in = zip.getInputStream(entry);
            Log.i("fileupdate", zipEntryName);
            // Backslashes are normalised to forward slashes so that the lastIndexOf('/') split
            // below finds the parent directory.
            zipEntryName = zipEntryName.replaceAll("\\\\", "/");
            Log.i("fileupdate", zipEntryName);
            // Joined by concatenation, so descDir must end with a separator. With "/d" and
            // "x.txt", the result "/dx.txt" fails the containment check and the entry is skipped.
            String outPath = (descDir + zipEntryName);
            // 跳过指向目标目录之外的条目
            if (!new File(outPath).getCanonicalPath().startsWith(pathFile.getCanonicalPath() + File.separator)) {
                // For example, "../x" resolves outside descDir, so its stream is closed and
                // nothing is written.
                in.close();
                continue;
            }
            // 判断路径是否存在,不存在则创建文件路径
            File file = new File(outPath.substring(0, outPath.lastIndexOf('/')));
            // The output path's parent, for example "/d/sub" for "/d/sub/a.txt", is created before
            // writing; for a directory entry "sub/" this is the directory itself.
            if (!file.exists()) {
                file.mkdirs();
            }
            // 判断文件全路径是否为文件夹,如果是则不需要写出
            if (new File(outPath).isDirectory()) {
                continue;
            }
            // 输出文件路径信息
            Log.i("fileupdate", outPath);
            OutputStream out = new FileOutputStream(outPath);
            byte[] buf1 = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read returns 0 or -1, overwriting any file already at
            // outPath.
            while ((len = in.read(buf1)) > 0) {
                out.write(buf1, 0, len);
            }
            in.close();
            out.close();
        }
        Log.i("fileupdate", "解压完毕");

    }
    
}
