/*
 * Stores whether the user agreed under the key agreement_status in KeyValueStore; a missing value
 * reads as false.
 */
package app.ui.prefs

import app.util.ext.KeyValueStore

/**
 * 协议同意状态
 */
object AgreementPrefs {

    fun isAgreed(): Boolean =
        KeyValueStore.getBoolean("agreement_status", false)

    fun setAgreed(agreed: Boolean) {
        KeyValueStore.put("agreement_status", agreed)
    }
}
