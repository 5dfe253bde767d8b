/*
 * Stand-in for Umeng analytics (MobclickAgent), an analytics service that is not served here.
 * Events are only written to the log; nothing leaves the device.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    public static void onEvent(Context context, String eventId) {
        Log.d("MobclickAgent", "event " + eventId);
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
