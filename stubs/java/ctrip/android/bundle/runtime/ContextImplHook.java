// Stand-in for Ctrip DynamicAPK's ContextImplHook (ctrip.android.bundle.runtime): the served one wraps the app's
// ContextImpl to hand out the installed bundles' resources and class loader; this stand-in loads no bundle code or
// resources, so the wrapper answers with the base context's own.
package ctrip.android.bundle.runtime;

import android.content.Context;
import android.content.ContextWrapper;

public class ContextImplHook extends ContextWrapper {

    public ContextImplHook(Context base) {
        super(base);
    }
}
