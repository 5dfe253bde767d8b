package com.elberio.calc.ui

import android.view.View
import app.guide.widget.core.controller.GuideController
import app.util.ext.KeyValueStore

class ScienceCalcFragmentZsClosure9x1(val listener: GuideController?) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Remember that the guide has been seen, then close it
        KeyValueStore.put("isGuideFirst", true)
        listener?.onDismiss()
    }
}
