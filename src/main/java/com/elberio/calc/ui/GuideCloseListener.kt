package com.elberio.calc.ui

import android.view.View
import app.guide.widget.core.controller.GuideController
import app.util.ext.KeyValueStore

class GuideCloseListener(val controller: GuideController?) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Remember that the guide has been seen, then close it
        KeyValueStore.put("isGuideFirst", true)
        controller?.onDismiss()
    }
}
