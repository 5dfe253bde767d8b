/*
 * On a click, records an editBill analytics event and then passes an OpenBillEditor built from
 * this callback to loadInterAd.
 */
package com.elberio.nmmmj.ffggh

import app.theme.storage.loadInterAd
import app.util.ext.ClickDebouncer
import com.umeng.analytics.MobclickAgent

class EditBillClick(val activity: LSEC) : ClickDebouncer.ItemClickCallback {
    override fun onClick() {
        MobclickAgent.onEvent(activity, "editBill")
        activity.loadInterAd(OpenBillEditor(this))
    }
}
