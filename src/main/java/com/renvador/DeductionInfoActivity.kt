/*
 * Shows the static page explaining special additional deductions. It sets up the status bar over
 * the top bar, sets the title and closes the screen from the back icon. The content comes entirely
 * from the layout.
 */
package com.renvador

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.ext.StatusBarHelper
import com.elberio.nmmmj.wwdee.BaseActivity
import com.tj.calendar.auspicious.R

class DeductionInfoActivity : BaseActivity() {
    override fun initViews() = Unit

    override fun initArguments(bundle: Bundle?) {
        val view = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarHelper.setup(this, view)
        StatusBarHelper.setLightMode(this, true)
        findViewById<TextView>(R.id.tv_title).run {
            this.text = "专项附加扣除说明"
        }
        // The back icon only finishes this screen and returns no result.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_deduction_info
    }
}
