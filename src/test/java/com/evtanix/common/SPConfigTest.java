/*
 * Checks that the hot-update version values written with SPConfig are the ones that SPConfigEx and
 * DynamicLoadFile.judgeInstall read and rewrite, and runs sample phone numbers through
 * HexinUtils.checkMobilePhoneNumber.
 */
package com.evtanix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.evtanix.widget.hotupdate.DynamicLoadFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.example.mytest.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(AppTestRunner.class)
public class SPConfigTest {

    private static final String APP = "sp_app_version_name";
    private static final String APP_KEY = "sp_app_version_key";
    private static final String ENGINE = "sp_engine_version_name";
    private static final String ENGINE_KEY = "sp_engine_version_key";

    /** The hot update writes the versions with SPConfig; the start (DynamicLoadFile) reads and resets them with SPConfigEx. */
    @Test
    public void theHotUpdateAndTheStartShareOneStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's shadow package manager sets the installed versionName to "2.0", the
        // current version that the later asserts expect judgeInstall to record.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0";

        SPConfig.removeSPValue(app, APP, APP_KEY);
        assertEquals("absent gives \"\"", "", SPConfigEx.getStringSPValue(app, APP, APP_KEY));

        // an engine downloaded for this app version: the start installs it
        SPConfig.saveStringSPValue(app, APP, APP_KEY, "2.0");
        SPConfig.saveStringSPValue(app, ENGINE, ENGINE_KEY, "7");
        // The file name carries the saved engine version "7"; judgeInstall returns true while this
        // file exists under baseres in filesDir and false once it is deleted.
        File engine = new File(app.getFilesDir(), "baseres/engine_7_HongFeng.bundle.apk");
        engine.getParentFile().mkdirs();
        assertTrue(engine.createNewFile());
        assertTrue(DynamicLoadFile.getInstance().judgeInstall(app));
        engine.delete();
        assertFalse("no engine file, nothing installed", DynamicLoadFile.getInstance().judgeInstall(app));
        assertEquals("7", SPConfig.getStringSPValue(app, ENGINE, ENGINE_KEY));

        // a newer app: the start records it and drops the old engine, as the hot update then reads
        SPConfig.saveStringSPValue(app, APP, APP_KEY, "1.0");
        // The stored "1.0" differs from the installed "2.0", so judgeInstall returns false,
        // overwrites the app version with "2.0" and blanks the engine version to the empty string.
        assertFalse(DynamicLoadFile.getInstance().judgeInstall(app));
        assertEquals("2.0", SPConfig.getStringSPValue(app, APP, APP_KEY));
        assertEquals("", SPConfig.getStringSPValue(app, ENGINE, ENGINE_KEY));
    }

    /**
     * Cases are a valid eleven-digit number, a leading 2, ten digits, twelve digits and a trailing
     * letter; only the first passes.
     */
    @Test
    public void phoneNumbersAreElevenDigitsFromOne() {
        assertTrue(HexinUtils.checkMobilePhoneNumber("13812345678"));
        assertFalse(HexinUtils.checkMobilePhoneNumber("23812345678"));
        assertFalse(HexinUtils.checkMobilePhoneNumber("1381234567"));
        assertFalse(HexinUtils.checkMobilePhoneNumber("138123456789"));
        assertFalse(HexinUtils.checkMobilePhoneNumber("1381234567a"));
    }
}
