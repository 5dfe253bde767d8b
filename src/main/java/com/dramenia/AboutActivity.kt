/*
 * Shows the about screen: getLayoutId supplies the layout, initArguments makes the back button
 * finish the activity, and initViews fits the top bar under the status bar, turns on the status
 * bar's light mode and fills in a fixed title and the version name.
 */
package com.dramenia

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import app.util.ext.StatusBarHelper
import com.elberio.nmmmj.wwdee.BaseActivity
import com.tj.calendar.auspicious.R

class AboutActivity : BaseActivity() {
    override fun initArguments(bundle: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun initViews() {
        val viewGroup = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarHelper.setup(
            this,
            viewGroup
        )
        StatusBarHelper.setLightMode(this, true)
        val textView = findViewById<TextView>(R.id.tv_title)
        textView.text = "关于我们"
        val textVersion = findViewById<TextView>(R.id.tv_version)
        // A version name of "1.2.0" shows as "V1.2.0".
        textVersion.text = "V" + AppUtils.getAppVersionName()
    }
}
