package com.elberio.nmmmj.ffggh

import app.theme.storage.loadInterAd
import app.util.ext.ClickDebouncer
import com.umeng.analytics.MobclickAgent

class LSECClosure3(val activity: LSEC) : ClickDebouncer.ItemClickCallback {
    override fun onClick() {
        MobclickAgent.onEvent(activity, "editBill")
        activity.loadInterAd(LSECClosure3x1(this))
    }
}
