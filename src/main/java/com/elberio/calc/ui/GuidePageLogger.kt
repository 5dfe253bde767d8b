/*
 * Logs each guide page change, with the new page index, at error level.
 */
package com.elberio.calc.ui

import android.util.Log
import app.guide.widget.core.listener.OnPageChangedListener

class GuidePageLogger : OnPageChangedListener {
    override fun onPageChanged(page: Int) {
        Log.e("guide ", "引导页切换：$page")
    }
}
