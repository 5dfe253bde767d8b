package com.dramenia

import app.calendar.launcher.WebLauncher
import app.theme.storage.loadInterAd
import app.util.ext.ClickDebouncer

class PersonalInfoListClick(val activity: SettingsActivity) :
    ClickDebouncer.ItemClickCallback {
    override fun onClick() {
        activity.loadInterAd {
            // The last page argument is left at its default value
            WebLauncher.openPage(
                activity,
                "detailed_list_agreement",
                "收集个人信息明示清单"
            )
        }
    }
}
