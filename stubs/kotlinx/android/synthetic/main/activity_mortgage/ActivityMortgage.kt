/*
 * Stand-in for kotlinx.android.synthetic.main.activity_mortgage.* (the view properties the
 * kotlin-android-extensions plugin generated from layout activity_mortgage; the plugin is gone since
 * Kotlin 1.8). Only the seven properties LoanTypeActivity reads, each a findViewById on the activity.
 */
package kotlinx.android.synthetic.main.activity_mortgage

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.tj.calendar.auspicious.R

val Activity.rl_top: RelativeLayout get() = findViewById(R.id.rl_top)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.mor_btn_business: Button get() = findViewById(R.id.mor_btn_business)
val Activity.mor_btn_provident_fund: Button get() = findViewById(R.id.mor_btn_provident_fund)
val Activity.mor_btn_combination: Button get() = findViewById(R.id.mor_btn_combination)
val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)
