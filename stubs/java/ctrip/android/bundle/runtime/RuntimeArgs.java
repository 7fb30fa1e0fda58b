// Stand-in for Ctrip DynamicAPK's RuntimeArgs (ctrip.android.bundle.runtime): the application the bundle
// framework was started in (set by BundleCore.init).
package ctrip.android.bundle.runtime;

import android.app.Application;

public class RuntimeArgs {
    public static Application androidApplication;
}
