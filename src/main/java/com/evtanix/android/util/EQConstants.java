/*
 * Holds shared constants for launcher shortcut actions and settings authorities, offline package
 * cache folder names, font size levels, a timeout and an org id. ORG_ID is the only mutable entry:
 * it is a non-final static that getOrgId reads and setOrgId replaces, so every caller sees the
 * latest value set.
 */
package com.evtanix.android.util;

public class EQConstants {
    public static final String ReadPermission = "com.android.launcher.permission.READ_SETTINGS";

    public static final String INVALID_STOCK_MARKET = "";

    public static final int INVALID_INDEX = -1;

    // 离线包缓存目录
    public static final String FILEUPDATE_FOLDER = "fileupdate_cache";

    // 离线包临时目录
    public static final String FILEUPDATE_FOLDER_TEMP = "fileupdate_cache_temp";

    /**
     * Kept as a string, so callers must parse it before using it as a number.
     */
    public static final String TIME_OUT = "8000";

    // 债券账户刷新配置文件
    public static final String BOND_INTER_BANK = "inter_bank.json";
    
    public static String ORG_ID = "600048";

    /**
     * 添加快捷方式
     */
    public static final String ADD_SHORT_CUT_ACTION = "com.android.launcher.action.INSTALL_SHORTCUT";

    /**
     * 删除快捷方式
     */
    public static final String DELETE_SHORT_CUT_ACTION = "com.android.launcher.action.UNINSTALL_SHORTCUT";

    public static final String AUTHORITY1 = "com.android.launcher.settings";

    public static final String AUTHORITY2 = "com.android.launcher2.settings";

    public static final String EXTRA_SHORTCUT_DUPLICATE = "duplicate";

    /**
     * Font levels run from 0 for the smallest to 3 for the largest, so they can be compared as
     * numbers.
     */
    public static final int FONT_SMALLER = 0;
    public static final int FONT_NORMAL = 1;
    public static final int FONT_LARGER = 2;
    public static final int FONT_LARGEST = 3;

    /**
     * action事件
     */
    public static final String FINISH_ACTION = "finish_action";

    /**
     * 获取orgId
     */
    public static String getOrgId() {
        return ORG_ID;
    }

    /**
     * 设置orgId
     */
    public static void setOrgId(String orgId) {
        // No check is made on orgId, so passing null makes getOrgId return null afterwards.
        ORG_ID = orgId;
    }
    
}
