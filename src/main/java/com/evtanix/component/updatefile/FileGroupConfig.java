/*
 * Treats several FileConfig children that share one directory as a unit, installing new content
 * only when every child downloaded without error. execTask first prunes directory files and
 * children the configuration no longer lists, then downloads each child only into its .cache file.
 * It renames the caches to real files only if no child failed. A single group listener receives
 * one stream per child or, on the main thread without a required update, the sorted non-cache
 * files found in the directory. The group's own realDirPath must be set, since pruning and
 * directory reads use it.
 */
package com.evtanix.component.updatefile;

import android.os.Looper;

import com.evtanix.common.HexinThreadPool;
import com.evtanix.common.MiddlewareProxyInFramework;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件组处理类。
 */
public class FileGroupConfig extends FileConfig {

    /**
     * 集合
     */
    private List<FileConfig> fileConfigList = new ArrayList<>();
  
    
    
    /**
     * 文件组对象成功回调对象
     */
  private  OnFileGroupLoadSucceedListener fileGroupLoadSucceedListener;
    
    
    public void addToList(FileConfig fileConfig){
        fileConfigList.add(fileConfig);
    }

    /**
     * Returns the number of children, 0 when none were added.
     */
    public int getChildCount(){
        int nCount = 0;
        if(fileConfigList != null &&  fileConfigList.size() > 0){
            nCount = fileConfigList.size();
        }
        return nCount;
    }

    /**
     * Returns null instead of throwing when pos is at or past the end of the list.
     */
    public FileConfig getChildFileConfig(int pos){
        FileConfig fileConfig = null;
        if(fileConfigList != null &&  fileConfigList.size() > 0  && pos < fileConfigList.size()){
            fileConfig = fileConfigList.get(pos);
        }
        
        return fileConfig;
    }
    
    
    @Override
    public void execTask() {
        // Synchronizing on the group keeps two threads from pruning and renaming the same
        // directory at once. deleteNoExistFile runs first, so files of children with an empty url
        // still count as listed there; deleteExcessfileConfig then removes those children and
        // their files.
        synchronized (this) {
            // 1.文件夹中不存在文件夹描述文件的文件本地删除该文件
            deleteNoExistFile();
            // 2.本地配置文件数量超过后台配置文件数量需要删除多余的本地文件
            deleteExcessfileConfig();
            // This local flag shadows the inherited hasError field, and only the local flag gates
            // the rename step.
            boolean hasError = false;
            // 3.更新缓存文件,倒序循环文件配置文件,只更新到cacheFilePath，不重命名
            for (int i = fileConfigList.size() - 1; i >= 0; i--) {
                // Looping from the end, each child has switching turned off, so its download ends
                // in the .cache file. Off the main thread a child's execTask runs its update
                // synchronously, so its hasError is final when checked. The loop stops at the
                // first failing child, leaving lower-index children unprocessed.
                FileConfig fileConfig = fileConfigList.get(i);
                fileConfig.setNeedSwitchToRealFile(false);
                fileConfig.execTask();
                if (fileConfig.hasError) {
                    hasError = true;
                    break;
                }
            }
            
            // 4.重命名文件
            if (!hasError) {
                // Renaming runs in list order only after every child succeeded. A child whose MD5
                // already matched has no cache file and keeps its real file.
                for (int i = 0; i < fileConfigList.size(); i++) {
                    FileConfig fileConfig = fileConfigList.get(i);
                    fileConfig.setNeedSwitchToRealFile(true);
                    fileConfig.switchCacheFileToRealFile();
                }
            }
            
            // 5.回调通知文件组已经处理完成
            fileGroupLoadSucceedNotify();
        }

    }

    /**
     * 文件组处理完成回调
     */
    private void fileGroupLoadSucceedNotify(){
        // The listener is checked again inside its own monitor and cleared after use, so each
        // registration receives at most one callback.
        if (fileGroupLoadSucceedListener != null) {
            synchronized (fileGroupLoadSucceedListener) {
                if (fileGroupLoadSucceedListener != null) {
                    // 回调的时候默认使用最新加载的文件
                    // 如果文件不存在时需要返回assets路径的文件
                    List<InputStream> fileInputStreamList = new ArrayList<InputStream>();
                    // 1.依序将每个文件对象的最新文件输入流转换成集合中
                    for (int i = 0; i < fileConfigList.size(); i++) {
                        FileConfig fileConfig = fileConfigList.get(i);
                        // Each entry follows that child's find strategy, so the list keeps child
                        // order and may hold null where nothing was found. The listener owns the
                        // streams and must close them.
                        fileInputStreamList.add(fileConfig.findCacheFileByStrategy());
                    }
                    // 2.回调文件组接口
                    fileGroupLoadSucceedListener.onFileGroupLoadSuccedd(fileInputStreamList);
                    fileGroupLoadSucceedListener = null;
                }
            }

        }
    }
	/**
	 * 删除多余的本地文件：本地配置文件数量超过后台配置文件数量需要删除多余的本地文件
	 */
    private void deleteExcessfileConfig() {
        // 1.倒序循环本地配置文件组中的每个元素的URL是否为空,为空则删除本地文件
        for (int i = fileConfigList.size() - 1; i >= 0; i--) {
            // Iterating backwards means that removing index i does not shift the children still to
            // be visited.
            FileConfig fileConfig = fileConfigList.get(i);
            // 文件配置文件中url为空，则删除该fileConfig以及对应的本地文件
            if (fileConfig.getUrl() == null || fileConfig.getUrl().isEmpty()) {
                // A file whose path resolves outside the child's directory is never deleted. The
                // child is removed from the list even when no file is deleted.
                File realFile = new File(fileConfig.getRealFilePath());
                // 文件存在则删除
                if (realFile.exists() && isInsideDir(fileConfig.getRealDirPath(), realFile)) {
                    realFile.delete();
                }
                fileConfigList.remove(i);
            }
            
        }
        
    }

    /**
     * 判断文件是否位于指定文件夹内
     */
    private boolean isInsideDir(String dir, File target) {
        if (dir == null) {
            return false;
        }
        try {
            // Same canonical-prefix test as in FileConfig, except that any IOException counts as
            // outside, so a path that cannot be resolved is never deleted.
            String base = new File(dir).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 文件夹中不存在文件夹描述文件的文件本地删除该文件
     */
    private void deleteNoExistFile() {
        // 1.filelist如果文件中删除之后的操作，版本信息中删除了该文件配置
        File dirReal = new File(getRealDirPath());
        if (dirReal.exists()) {
            File[] files = dirReal.listFiles();
            for (int i = 0; i < files.length; i++) {
                // Each entry whose name matches no child's file is deleted, including every
                // child's .cache file, since "a.js.cache" never equals "a.js".
                String filename = files[i].getName();
                // 2.不在配置列表中的文件(包括缓存文件)都删除
                if ( !isContainFile(filename, fileConfigList)) {// 删掉没用的文件-->文件中存在没有引用的文件
                    files[i].delete();
                }
            }
        }
        
        
    }

    /**
     * 
     * 处理dir路径下文件，返回该路径下的所有文件流
     */
    private void dealDirPathFileNotify() {
        // 如果有listener,则执行listener，并移除
        if (fileGroupLoadSucceedListener != null) {
            synchronized (fileGroupLoadSucceedListener) {
                if (fileGroupLoadSucceedListener != null) {
                    // 1.文件夹中存在文件时优先使用该文件夹中的文件
                    List<InputStream> fileInputStreamList = new ArrayList<InputStream>();
                    // Directory files take priority: they are sorted by their numeric part, and
                    // every name not ending in .cache is opened. A file that cannot be opened is
                    // skipped, so the list can be shorter than the child count.
                    File dirReal = new File(getRealDirPath());
                    if (dirReal.exists()) {
                        File[] files = dirReal.listFiles();
                        // 对数组进行排序
                        sortFiles(files);
                        for (int i = 0; i < files.length; i++) {
                            if (!files[i].getName().endsWith(FILE_CACHE_END)) {
                                try {
                                    InputStream inputStream = new FileInputStream(files[i]);
                                    fileInputStreamList.add(inputStream);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // 2.文件夹中不存在文件时优先使用asserts加载文件
                    if (fileInputStreamList.size() <= 0) {
                        // Assets are used only when the directory gave no stream at all, with one
                        // entry per child and null where an asset is missing.
                        for (int i = 0; i < fileConfigList.size(); i++) {
                            FileConfig fileConfig = fileConfigList.get(i);
                            fileInputStreamList.add(fileConfig.getAssertFileStream());
                        }
                    }

                    fileGroupLoadSucceedListener.onFileGroupLoadSuccedd(fileInputStreamList);
                    fileGroupLoadSucceedListener = null;
                }

            }

        }

        }
    
    
    
    
    

	/**
	 * 从小到大冒泡排序
	 */
    private void sortFiles(File[] files) {
        // Bubble sort that swaps neighbours only when both names have a dot after the first
        // character and numeric parts before it. Other pairs stay as they are, so mixed names are
        // only partly ordered. Example: "10.js" before "2.js" compares 10 > 2 and swaps.
        for (int i = 0; i < files.length - 1; i++) {
            // flag用于标识文件元素进行了交换，如没发生交换提前退出循环
            // 若已经有序则不循环下去，提高了整体的效率。
            int flag = 0;
            // 从第1元素开始依序两两比较，然后把大的后移,内循环实现一次大数
            // 据后移操作
            for (int j = 0; j < files.length - i - 1; j++) {
                String namea = files[j].getName();
                String nameb = files[j + 1].getName();
                if (namea.contains(".") && nameb.contains(".") && namea.indexOf(".") >= 1&&nameb.indexOf(".")>=1) {
                    String strNuma = numberBeforeDot(namea);
                    String strNumb = numberBeforeDot(nameb);

                    if (MiddlewareProxyInFramework.isNumber(strNuma) && MiddlewareProxyInFramework.isNumber(strNumb)) {
                        if (Integer.valueOf(strNuma) > Integer.valueOf(strNumb)) {
                            File fileTemp = files[j];
                            files[j] = files[j + 1];
                            files[j + 1] = fileTemp;
                            flag = 1;
                        }
                    }
                }
            }
            // A pass without a swap means no comparable pair is out of order, so the sort stops
            // early.
            if (flag == 0) {
                // 若没发生交换提前退出
                break;
            }
        }
    }

    /**
     * 取文件名中点号之前连续的数字，没有数字时取点号前一个字符
     */
    private String numberBeforeDot(String name) {
        // Walks back over the digits before the first dot: "v12.txt" gives "12". "ab.txt" has no
        // digits and gives "b", the single character before the dot. sortFiles calls this only
        // when the dot is at index 1 or later, so end - 1 is never negative.
        int end = name.indexOf(".");
        int start = end;
        while (start > 0 && Character.isDigit(name.charAt(start - 1))) {
            start--;
        }
        return name.substring(start == end ? end - 1 : start, end);
    }

    /**
     * 文件夹中的文件是否在列表中配置了
     */
    private boolean isContainFile(String filename,List<FileConfig> fileConfigList) {
        boolean bRet = false;
        int count = fileConfigList.size();
        for (int i= 0; i< count; i++) {
            FileConfig config = fileConfigList.get(i);
            // Exact, case-sensitive match of the directory entry name against each child's file.
            if(config.getFile().equals(filename)) {
             bRet = true;
             break;
            }
        }
        return bRet;
    }

    public void registerOnFileGroupLoadSucceedListener(OnFileGroupLoadSucceedListener listener){
        // Replaces any earlier group listener; only one is held at a time.
        fileGroupLoadSucceedListener = listener;
    }
    
    /**
     * 文件组获取和设置监听
     */
    public void getFileGroupAndSetListener(OnFileGroupLoadSucceedListener listener){
        // On the main thread a task is queued only after the HTTP step completed and new content
        // is required. Otherwise the directory is read and the listener is called synchronously on
        // the main thread, without pruning or downloading.
        registerOnFileGroupLoadSucceedListener(listener);
        
        // 判断UI线程
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // 如果为UI线程且，HTTP完成之后且配置文件配置更新才会更新文件
            if (FileUpdateCtrl.getInstance().isHttpComplete == true && isMustUseNew == true) {
                // 在主线程重新开启线程(防止在主线程网络请求)
                HexinThreadPool.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            execTask();
                        }
                    });

                    } else {// 直接以dir为主进行文件的搜索回调
                        dealDirPathFileNotify();
                    }

                }else{
                    // Off the main thread the whole group update runs on the calling thread, and
                    // the listener is called before this returns.
                    execTask();
                }
    }
    
    
    
}
