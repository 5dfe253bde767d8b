package app.ui.prefs

import app.util.ext.ActivityLauncher

/**
 * 协议同意状态
 */
object AgreementPrefs {

    fun isAgreed(): Boolean =
        ActivityLauncher.getBoolean("agreement_status", false)

    fun setAgreed(agreed: Boolean) {
        ActivityLauncher.put("agreement_status", agreed)
    }
}
