package com.dramenia

import app.calendar.launcher.WebLauncher
import app.theme.storage.ActivityLauncher
import app.util.ext.ClickBinder

class PersonalInfoListClick(val activity: SettingsActivity) :
    ClickBinder.ItemClickCallback {
    override fun onAgreementClick() {
        ActivityLauncher.accountCancelDialog(activity) {
            // The last page argument is left at its default value
            WebLauncher.openPage(
                activity,
                "detailed_list_agreement",
                "收集个人信息明示清单"
            )
        }
    }
}
