package com.elberio.nmmmj.iopjm

import app.ui.ext.callLoadNotes
import app.util.ext.ClickBinder

class LSIXClosure4(
    val fragment: MainFragment
) : ClickBinder.ItemClickCallback {

    override fun onAction() {
        val activity = fragment.requireActivity()
        activity.callLoadNotes(LSIXClosure4x1(this))
    }
}
