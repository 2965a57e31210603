/*
 * Stand-in for the Umeng analytics SDK (com.umeng), which Maven Central does not serve: it keeps
 * the settings it is given and sends nothing anywhere.
 */
package com.umeng.analytics;

public final class MobclickAgent {
    public enum PageMode {
        /**
         * Only AUTO exists here; Umeng's PageMode also has MANUAL, LEGACY_AUTO and LEGACY_MANUAL.
         */
        AUTO
    }

    public static PageMode pageCollectionMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageCollectionMode = mode;
    }
}
