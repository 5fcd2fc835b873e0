/*
 * Stand-in for the Umeng analytics SDK (com.umeng.umsdk:common, not served by any registry): a
 * plain do-nothing stand-in; nothing is collected or reported.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void reportError(Context context, String error) {
    }
}
