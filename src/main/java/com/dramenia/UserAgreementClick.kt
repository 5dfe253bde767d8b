package com.dramenia

import app.theme.storage.ActivityLauncher
import app.util.ext.ClickBinder

class UserAgreementClick(val activity: SettingsActivity) :
    ClickBinder.ItemClickCallback {
    override fun onAgreementClick() {
        ActivityLauncher.accountCancelDialog(
            activity,
            SdkListOpener(
                this
            )
        )
    }
}
