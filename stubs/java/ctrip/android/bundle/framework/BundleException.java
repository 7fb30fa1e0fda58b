// Stand-in for Ctrip DynamicAPK's BundleException (ctrip.android.bundle.framework): a bundle could not be installed.
package ctrip.android.bundle.framework;

public class BundleException extends Exception {

    public BundleException(String message, Throwable cause) {
        super(message, cause);
    }
}
