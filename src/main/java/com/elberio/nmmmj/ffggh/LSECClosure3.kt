package com.elberio.nmmmj.ffggh

import app.theme.storage.ActivityLauncher
import app.util.ext.ClickBinder
import com.umeng.analytics.MobclickAgent

class LSECClosure3(val lsec: LSEC) : ClickBinder.ItemClickCallback {
    override fun onClick() {
        MobclickAgent.onEvent(lsec, "editBill")
        ActivityLauncher.activity(lsec, LSECClosure3x1(this))
    }
}
