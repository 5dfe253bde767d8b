/*
 * Stand-in for Umeng's UMConfigure, the set-up of an analytics service that is not served here.
 * It only records that it was initialised.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean initialized;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initialized = true;
    }

    public static void setProcessEvent(boolean enable) {
    }

    public static boolean isInit() {
        return initialized;
    }
}
