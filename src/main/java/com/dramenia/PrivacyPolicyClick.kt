package com.dramenia

import app.calendar.launcher.WebLauncher
import app.theme.storage.ActivityLauncher
import app.util.ext.ClickBinder
import com.umeng.analytics.MobclickAgent

class PrivacyPolicyClick(val activity: SettingsActivity) :
    ClickBinder.ItemClickCallback {
    override fun onAgreementClick() {
        MobclickAgent.onEvent(activity, "ysxy")
        ActivityLauncher.accountCancelDialog(activity) {
            WebLauncher.openPage(
                activity,
                "privacy_agreement",
                "隐私政策",
                0
            )
        }
    }
}
