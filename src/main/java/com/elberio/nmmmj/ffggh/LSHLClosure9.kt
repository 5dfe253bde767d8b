package com.elberio.nmmmj.ffggh

import android.content.Intent
import app.theme.storage.ActivityLauncher
import app.util.ext.ClickBinder

class LSHLClosure9(private val fragment: MonthBillFragment) : ClickBinder.ItemClickCallback {
    override fun onClick() {
        ActivityLauncher.activity(fragment.requireActivity()) {
            fragment.startActivityForResult(Intent(fragment.activity, LSEB::class.java), 100)
        }
    }
}
