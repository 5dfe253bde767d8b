package app.ui.prefs

import app.util.ext.SpStore

/**
 * 协议同意状态
 */
object AgreementPrefs {

    fun isAgreed(): Boolean =
        SpStore.getSp("app_config").getBoolean("agreement_status", false)

    fun setAgreed(agreed: Boolean) {
        SpStore.getSp("app_config").putBoolean("agreement_status", agreed)
    }
}
