/*
 * Writes an error-level log line when the guide overlay is shown and when it is hidden; neither
 * callback reads the controller argument.
 */
package com.elberio.calc.ui

import android.util.Log
import app.guide.widget.core.controller.GuideController
import app.guide.widget.core.listener.OnGuideChangedListener

class GuideStateLogger : OnGuideChangedListener {
    override fun onGuideShow(info: GuideController?) {
        Log.e("guide ", "引导层显示")
    }

    override fun onGuideHide(info: GuideController?) {
        Log.e("guide ", "引导层隐藏")
    }
}
