/*
 * Handles a click by passing a new SdkListOpener from the settings activity to that activity's
 * loadInterAd.
 */
package com.dramenia

import app.theme.storage.loadInterAd
import app.util.ext.ClickDebouncer

class SdkListClick(val activity: SettingsActivity) :
    ClickDebouncer.ItemClickCallback {
    override fun onClick() {
        activity.loadInterAd(
            activity.SdkListOpener()
        )
    }
}
