// Stand-in for Ctrip DynamicAPK's BundleCore (ctrip.android.bundle.framework): the served framework loads the code
// and resources of installed bundle apks into the running app. This one keeps each installed bundle's archive under
// files/storage/<location>/bundle.zip, finds it again by location, and logs what it does; it loads no code.
package ctrip.android.bundle.framework;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import ctrip.android.bundle.runtime.RuntimeArgs;

public class BundleCore {
    private static final String TAG = "BundleCore";
    private static final String ARCHIVE = "bundle.zip";
    private static BundleCore instance;
    private final Map<String, File> bundles = new HashMap<String, File>();
    private File storage;
    private boolean logEnabled;
    private int logLevel;

    public static synchronized BundleCore getInstance() {
        if (instance == null) {
            instance = new BundleCore();
        }
        return instance;
    }

    public void init(Application application) throws Exception {
        RuntimeArgs.androidApplication = application;
        storage = new File(application.getFilesDir(), "storage");
    }

    /** isOpenLog turns logging on; messages below logLevel (an android.util.Log priority) are dropped. */
    public void ConfigLogger(boolean isOpenLog, int logLevel) {
        this.logEnabled = isOpenLog;
        this.logLevel = logLevel;
    }

    /** "ctrip.bundle.init" = "true" starts from empty storage; otherwise the bundles installed before are found again. */
    public void startup(Properties properties) {
        boolean init = Boolean.parseBoolean(properties.getProperty("ctrip.bundle.init", "false"));
        bundles.clear();
        File[] dirs = storage.listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                File archive = new File(dir, ARCHIVE);
                if (init) {
                    archive.delete();
                    dir.delete();
                } else if (archive.isFile()) {
                    bundles.put(dir.getName(), archive);
                }
            }
        }
        log(Log.INFO, "startup, " + bundles.size() + " bundles in " + storage);
    }

    public void run() {
        for (Map.Entry<String, File> bundle : bundles.entrySet()) {
            log(Log.INFO, "bundle " + bundle.getKey() + " ready, " + bundle.getValue().length() + " bytes");
        }
    }

    /** The archive of the bundle installed at this location, or null. */
    public File getBundle(String location) {
        return bundles.get(location);
    }

    public void installBundle(String location, InputStream inputStream) throws BundleException {
        File dir = new File(storage, location);
        File archive = new File(dir, ARCHIVE);
        dir.mkdirs();
        try (InputStream in = inputStream; OutputStream out = new FileOutputStream(archive)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new BundleException("Could not install bundle " + location, e);
        }
        bundles.put(location, archive);
        log(Log.INFO, "installed bundle " + location);
    }

    private void log(int priority, String message) {
        if (logEnabled && priority >= logLevel) {
            Log.println(priority, TAG, message);
        }
    }
}
