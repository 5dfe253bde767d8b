/*
 * Handles a debounced click on the settings screen by logging an analytics event, then opening a
 * web page through loadInterAd.
 */
package com.dramenia

import app.calendar.launcher.WebLauncher
import app.theme.storage.loadInterAd
import app.util.ext.ClickDebouncer
import com.umeng.analytics.MobclickAgent

class PrivacyPolicyClick(val activity: SettingsActivity) :
    ClickDebouncer.ItemClickCallback {
    override fun onClick() {
        MobclickAgent.onEvent(activity, "ysxy")
        // The page opens only if and when loadInterAd calls this lambda.
        activity.loadInterAd {
            WebLauncher.openPage(
                activity,
                "privacy_agreement",
                "隐私政策",
                0
            )
        }
    }
}
