/*
 * Describes one remotely updatable file and drives its refresh. It compares the MD5 of the local
 * copy at realDirPath/file with the server MD5, downloads changed content into a sibling .cache
 * file, then renames that file over the real one. execTask guards against repeated checks and
 * moves the download off the main thread. Completion is reported once to the registered listeners,
 * which receive either the real file or a fallback stream chosen by the find-strategy bits. Paths
 * must be set by the full constructor or an initPath call before any check or download, since
 * every file operation reads realFilePath, cacheFilePath or assetsFilePath.
 */
package com.evtanix.component.updatefile;

import android.content.res.AssetManager;
import android.os.Looper;
import android.util.Log;

import com.evtanix.common.HexinThreadPool;
import com.evtanix.http.HttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * 每个FileConfig 是一个对象，非{@link File}对象。
 */
public class FileConfig {
	public final static boolean DEBUG = true;
	public final static String TAG="fileupdate";
	public final static String FILE_CACHE_END=".cache";
	public static final String assetsDir = "fileupdate";// assets 中存放文件的子目录
	// 下载完成
	public static final int FILE_DOWNLOAD_COMPLETE = 1;
	// 下载错误
	public static final int FILE_DOWNLOAD_ERROR = 2;
	// 本地文件夹路径
	private String realDirPath;
	// 本地文件路径
	private String realFilePath;

	// 缓存文件路径
	private String cacheFilePath;

	// 判断是否更新过，免得重复多次调用
	private boolean bHasChecked = false;

	// 是否下载完成(包括下载失败)
	private boolean isDownloadComplete = false;

	// 如果在下载时发生了错误，则不会进行重命名
	protected boolean hasError = false;

	/**
	 * Autoboxing makes this Boolean.TRUE, so every instance locks the same monitor, and renames
	 * and reads of different files wait for each other.
	 */
	protected Boolean lock = true;

	// 默认下载到本地，自动切换为正式文件。使用连环下载时，只能手动切换。
	private boolean isNeedSwitchToRealFile = true;
	// assets 文件夹路径
	private String assetsFilePath;
	private AssetManager assetManager;

	// 为true则必须使用新下载的文件，为false则未下载完时先使用本地文件
	protected boolean isMustUseNew;

	// 当远程文件使用失败时的查找策略
	private final static int find_local_when_updatefail = 1;// 只查找本地文件
	private final static int find_cache_when_updatefail = 1 << 1;// 只查找缓存文件
	private final static int find_server_when_updatefail = 1 << 2;// 再次请求远程文件
	/**
	 * Bit mask read by findCacheFileByStrategy. For example, 3 (cache bit 2 plus local bit 1)
	 * tries the real file first and then the assets copy, while 1 goes straight to assets.
	 */
	private int useStrategyFindLocal;
	private String name;
	private String file;
	private String url;
	private int size;
	private String atime;
	private String mtime;
	private String ctime;
	private String group;
	private String md5New;

	public FileConfig() {
		init();
	}

	/**
	 * @param name
	 *            文件名称
	 * @param file
	 *            文件名
	 * @param url
	 *            下载链接
	 * @param size
	 * @param atime
	 * @param mtime
	 * @param ctime
	 * @param group
	 * @param md5New
	 *            服务器版本md5
	 * @param realDirPath
	 *            文件夹路径
	 * @param isMustUseNew
	 * @param findStrategy
	 *            当远程文件使用失败时的查找策略
	 * @param assetManager
	 */
	public FileConfig(String name, String file, String url, int size, String atime, String mtime, String ctime, String group, String md5New, String realDirPath, boolean isMustUseNew,
			int findStrategy, AssetManager assetManager) {
		this.name = name;
		this.file = file;
		this.url = url;
		this.size = size;
		this.atime = atime;
		this.mtime = mtime;
		this.ctime = ctime;
		this.group = group;
		this.md5New = md5New;
		this.realDirPath = realDirPath;
		// Derived paths: with realDirPath "/data/x" and file "a.js" this gives "/data/x/a.js", the
		// cache "/data/x/a.js.cache" and the assets path "fileupdate/a.js".
		realFilePath = realDirPath + File.separator + file;
		cacheFilePath = realFilePath + FILE_CACHE_END;
		this.assetManager = assetManager;
		this.isMustUseNew = isMustUseNew;
		this.useStrategyFindLocal = findStrategy;
		assetsFilePath = FileConfig.assetsDir + File.separator + file;
		init();
	}

	/**
	 * Both constructors call this. The no-argument one leaves every path null, so initPath must
	 * run before any file operation.
	 */
	private void init() {
		fileLoadSucceedListeners = new ArrayList<>();
	}
	/**
	 * Recomputes the three paths after realDirPath or file were changed through setters.
	 */
	public void initPath() {
		realFilePath = realDirPath + File.separator + file;
		cacheFilePath = realFilePath + FILE_CACHE_END;
		assetsFilePath = FileConfig.assetsDir + File.separator + file;
	}
	public void initPath(String realFilePath, String dir, String assetsFilePath) {
		this.realFilePath = realFilePath;
		this.realDirPath = dir;
		cacheFilePath = realFilePath + FILE_CACHE_END;
		// A leading slash is dropped so the path is relative to the assets root, as
		// AssetManager.open expects; "/fileupdate/a.js" becomes "fileupdate/a.js".
		if(assetsFilePath.length() > 0 && assetsFilePath.startsWith("/")) {
			this.assetsFilePath = assetsFilePath.substring(1, assetsFilePath.length());
		} else {
			this.assetsFilePath = assetsFilePath;
		}
	}

	/**
	 * 判断文件是否需要更新，判断依据是md5码
	 * 
	 * @return
	 */
	public boolean judgeFileIsNeedUpdate() {
		boolean flag = false;
		// With no directory set, the file is reported as not needing an update, so execTask then
		// only notifies listeners.
		if (realDirPath != null) {

			// 首先判断本地是否存在该文件,再确定配置文件是否一致
			File realFile = new File(realFilePath);
			if (realFile.exists()) {
				String md5Now = FileUtil.getMD5ByFile(realFile);
				// A matching MD5 marks the file complete without downloading, which lets
				// getFileAndSetListener hand out the existing file at once.
				if (md5Now.equals(md5New)) {
					flag = false;
					if (DEBUG) {
						showLog(file + " 不需要更新");
					}
					isDownloadComplete = true;
				} else {
					flag = true;
					if (DEBUG) {
						showLog(file + " 需要更新");
					}
				}
			} else {
				flag = true;
				if (DEBUG) {
					showLog(file + " 需要更新");
				}
			}
		}
		return flag;

	}

	public void execTask() {
		// The check-and-set of bHasChecked is synchronized so only the first caller on each
		// instance goes on. Every later call returns at once, even after a failed download, so the
		// task runs at most once per instance.
		synchronized (this) {
			// 没有下载地址则不处理
			if (url == null) {
				return;
			}

			// 避免反复在其它线程进行检查,已检查过则不再检查
			if (bHasChecked) {
				return;
			}
			bHasChecked = true;
		}
		// No update needed: each listener gets the existing real file through getFileStream.
		if (!isNeedUpdate()) {
			// 如果不需要更新则退出
			notifyAllListeners(false);
			return;
		}
		// On the main thread the work is queued and execTask returns before the download ends, so
		// callers such as getFileAndSetListener still see isDownloadComplete as false.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			// 在主线程重新开启线程(防止在主线程网络请求)
			HexinThreadPool.getThreadPool().execute(new Runnable() {//主线程中开线程进行更新
				
				@Override
				public void run() {
					startUpdateAndNotify();
				}
			});
		} else {
			startUpdateAndNotify();
		}

	}

	/**
	 * update() signals some failures by setting hasError instead of throwing, so
	 * isDownloadComplete becomes true even then. Listeners then get the strategy fallback stream
	 * rather than the real file.
	 */
	private void startUpdateAndNotify() {
		try {
			update();
			isDownloadComplete = true;
		} catch (Exception e) {
			hasError = true;
			e.printStackTrace();
		}

		// 更新完成
		if (!hasError) {
			notifyAllListeners(false);
		} else {
			notifyAllListeners(true);
		}

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getAtime() {
		return atime;
	}

	public void setAtime(String atime) {
		this.atime = atime;
	}

	public String getMtime() {
		return mtime;
	}

	public void setMtime(String mtime) {
		this.mtime = mtime;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getMd5New() {
		return md5New;
	}

	public void setMd5New(String md5New) {
		this.md5New = md5New;
	}

	public int getUseStrategyFindLocal() {
		return useStrategyFindLocal;
	}

	public void setUseStrategyFindLocal(int useStrategyFindLocal) {
		this.useStrategyFindLocal = useStrategyFindLocal;
	}

	public String getRealDirPath() {
		return realDirPath;
	}

	public void setRealDirPath(String realDirPath) {
		this.realDirPath = realDirPath;
	}

	public AssetManager getAssetManager() {
		return assetManager;
	}

	public void setAssetManager(AssetManager assetManager) {
		this.assetManager = assetManager;
	}

	public String getRealFilePath() {
		return realFilePath;
	}

	public void setRealFilePath(String realFilePath) {
		this.realFilePath = realFilePath;
	}

	public String getAssetsFilePath() {
		return assetsFilePath;
	}

	public void setAssetsFilePath(String assetsFilePath) {
		this.assetsFilePath = assetsFilePath;
	}

	public void setCacheFilePath(String cacheFilePath) {
		this.cacheFilePath = cacheFilePath;
	}

	public String getCacheFilePath() {
		return cacheFilePath;
	}

	public void update() throws Exception {

		showLog(file + "开始下载");
		// Both paths must resolve inside realDirPath, so a file name such as "../x" cannot make
		// the download write or rename outside that directory.
		if (!isInsideDir(realDirPath, cacheFilePath) || !isInsideDir(realDirPath, realFilePath)) {
			showLog(file + "下载出错");
			hasError = true;
			return;
		}
		InputStream inputStream = getInputStreamFromNet();
		if (inputStream == null) {
			showLog(file + "下载出错");
			hasError = true;
		} else {
			// When isNeedSwitchToRealFile is false, as inside a file group, the switch does
			// nothing and the data stays in the .cache file until the group renames it.
			writeDataToCache(inputStream);
			if (!hasError) {
				switchCacheFileToRealFile();
				showLog(file + "下载完成");
			} else {
				showLog(file + "下载出错");
			}
		}

	}

	

	/**
	 * 判断路径是否位于指定文件夹内
	 */
	private static boolean isInsideDir(String dir, String path) throws Exception {
		if (dir == null || path == null) {
			return false;
		}
		// Canonical paths resolve ".." and symbolic links before the comparison. The trailing
		// separator keeps a sibling from matching: base "/d/a" accepts "/d/a/f" but not "/d/ab/f".
		String base = new File(dir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}

	/**
	 * 从网络获取文件流
	 * 
	 * @return
	 * @throws Exception
	 */
	private InputStream getInputStreamFromNet() throws Exception {
		// The returned stream is closed by writeDataToCache. A connect or read failure throws up
		// to startUpdateAndNotify.
		HttpURLConnection conn = HttpUtils.createConnection(url);
		conn.connect();
		return conn.getInputStream();
	}

	/**
	 * 将输入流写入缓存文件
	 * 
	 * @param inputStream
	 */
	private void writeDataToCache(InputStream inputStream) {
		OutputStream outputStream = null;
		InputStream is = inputStream;
		// The directory is created before the cache file is opened, since FileOutputStream fails
		// when the parent is missing.
		File dirReal = new File(realDirPath);
		if (!dirReal.exists()) {
			dirReal.mkdirs();
		}
		try {
			File fileCache = new File(cacheFilePath);
			// The old cache is removed because the stream below opens in append mode and would
			// otherwise add to stale bytes.
			if (fileCache.exists()) {
				// 删除上次的缓存文件
				fileCache.delete();
			}

			outputStream = new FileOutputStream(fileCache, true);
			int count = -1;
			byte b[] = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1. Any exception sets hasError, which
			// stops update() from renaming a partial file.
			while ((count = is.read(b)) != -1) {
				outputStream.write(b, 0, count);
			}
			outputStream.flush();

		} catch (Exception e) {
			hasError = true;
			e.printStackTrace();
		} finally {
			// Both streams are closed here, including the network stream that update() passed in.
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 有可能失败
	 */
	public void switchCacheFileToRealFile() {
		// Holding lock keeps getFileStream from opening the real file between its delete and the
		// rename.
		synchronized (lock) {

			if (isNeedSwitchToRealFile) {// 切换或替换为正式文件(当多缓存连环下载时该方法可能调用多次)
				showLog("将文件" + file + FILE_CACHE_END + " 重命名为正式文件");
				File cacheFile = new File(cacheFilePath);
				File realFile = new File(realFilePath);
				// With no cache file nothing changes, so the existing real file is kept. The
				// result of renameTo is not checked.
				if (cacheFile.exists()) {// 缓存文件存在(下载成功)，则更名
					if (realFile.exists()) {
						// 删除旧的正式文件
						realFile.delete();
					}
					cacheFile.renameTo(realFile);
				}
			}
		}
	}

	/**
	 * @return 是否需要更新
	 */
	public boolean isNeedUpdate() {
		return judgeFileIsNeedUpdate();
	}

	public boolean isDownloadComplete() {
		return isDownloadComplete;
	}

	public void showLog(String msg) {
		if (DEBUG) {
			Log.i(TAG, this.getClass().getSimpleName() + ":" + msg);
		}
	}

	/**
	 * 返回文件的输入流,使用完后务必关闭inputstream
	 * 
	 * @return 出错时返回 null
	 */
	public InputStream getFileStream() {
		InputStream inputStream = null;
		// Opens the real file, not the cache. The caller owns the stream and must close it; a
		// missing file yields null.
		synchronized (lock) {
			try {
				inputStream = new FileInputStream(realFilePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (inputStream != null) {
			showLog(file + ":getData_Data inputstream is not null");
		} else {
			showLog(file + ":getData_Data inputstream is null");
		}
		return inputStream;
	}

	/**
	 * 
	 * @return 如果不存在返回null
	 */
	public InputStream getAssertFileStream() {
		InputStream inputStream = null;
		try {
			// With no AssetManager set, the call throws NullPointerException, which is caught
			// here, and null is returned.
			inputStream = assetManager.open(assetsFilePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (inputStream != null) {
			showLog(file + ":getAssertFileStream is not null");
		} else {
			showLog(file + ":getAssertFileStream is null");
		}
		return inputStream;

	}

	public boolean isMustUseNew() {
		return isMustUseNew;
	}

	public void setMustUseNew(boolean isMustUseNew) {
		this.isMustUseNew = isMustUseNew;
	}

	private List<OnFileLoadSucceedListener> fileLoadSucceedListeners;

	public void registerOnFileLoadSucceedListener(OnFileLoadSucceedListener listener) {
		// Listeners are kept until the next notification, which calls each one once and then
		// clears the list.
		synchronized (fileLoadSucceedListeners) {
			if (listener != null) {
				fileLoadSucceedListeners.add(listener);
			}
		}

	}

	public void removeOnFileLoadSucceedListener(OnFileLoadSucceedListener listener) {
		synchronized (fileLoadSucceedListeners) {
			if (listener != null && fileLoadSucceedListeners.contains(listener)) {
				fileLoadSucceedListeners.remove(listener);
			}
		}
	}

	/**
	 * 
	 * @param isUseCache
	 */
	private void notifyAllListeners(boolean isUseCache) {
		synchronized (fileLoadSucceedListeners) {
			// Each callback runs while the list's monitor is held, so registering or removing from
			// another thread waits until the loop ends. Every listener gets its own stream,
			// possibly null, and must close it.
			for (int i = 0; i < fileLoadSucceedListeners.size(); i++) {
				if (fileLoadSucceedListeners.get(i) != null) {
					if (isUseCache) {
						// 加载在用资源（临时缓存资源）
						fileLoadSucceedListeners.get(i).onFileLoadSucceed(findCacheFileByStrategy());
					} else {
						// 加载新下载的文件
						fileLoadSucceedListeners.get(i).onFileLoadSucceed(getFileStream());
					}
				}
			}
			// Clearing makes notifications one-shot: a later completion reaches only listeners
			// registered after this call.
			fileLoadSucceedListeners.clear();
		}
	}

	/**
	 * 
	 * @param fileName
	 *            多缓存情况下，可能有多个文件
	 * @param listener
	 */
	public void getFileAndSetListener(String fileName, OnFileLoadSucceedListener listener) {
		registerOnFileLoadSucceedListener(listener);
		execTask();
		// Checked right after execTask; a synchronous update or an unchanged file makes this true.
		// If the download is still running and isMustUseNew is false, the listener gets the
		// fallback now. Because the list is then cleared, it gets no second callback when the
		// download ends. With isMustUseNew true it waits for startUpdateAndNotify.
		if (isDownloadComplete()) {//先判断是否下载完成
			if (hasError) {
				notifyAllListeners(true);//使用缓存
			} else {
				notifyAllListeners(false);//使用新增文件
			}
		} else {// 未下载完
			if (!isMustUseNew) {
				notifyAllListeners(true);//使用缓存
			}
		}
	}

	/**
	 * 根据使用策略,顺序查找本地资源
	 * 
	 * @return
	 */
	public InputStream findCacheFileByStrategy() {
		InputStream inputStream = null;
		// The cache bit (2) tries the real downloaded file first. Only if that file is missing or
		// the bit is clear does the local bit (1) fall back to the assets copy. With neither bit
		// set the result is null.
		if ((useStrategyFindLocal & find_cache_when_updatefail) != 0) {
			showLog("开始查找缓存路径:" + file);
			inputStream = getFileStream();
			// 新文件存在则返回
			if (inputStream != null) {
				return inputStream;
			}

		}

		if ((useStrategyFindLocal & find_local_when_updatefail) != 0) {
			showLog("开始查找asserts路径:" + file);
			inputStream = getAssertFileStream();
		}
		return inputStream;
	}

	public void setNeedSwitchToRealFile(boolean isNeedSwitchToRealFile) {
		this.isNeedSwitchToRealFile = isNeedSwitchToRealFile;
	}

}
