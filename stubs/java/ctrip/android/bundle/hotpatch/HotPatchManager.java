// Stand-in for Ctrip DynamicAPK's HotPatchManager (ctrip.android.bundle.hotpatch): keeps the hot patches under
// files/hotpatch of the application BundleCore was started in; purge() removes them.
package ctrip.android.bundle.hotpatch;

import java.io.File;

import ctrip.android.bundle.runtime.RuntimeArgs;

public class HotPatchManager {
    private static HotPatchManager instance;

    public static synchronized HotPatchManager getInstance() {
        if (instance == null) {
            instance = new HotPatchManager();
        }
        return instance;
    }

    public void purge() {
        delete(new File(RuntimeArgs.androidApplication.getFilesDir(), "hotpatch"));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
