package com.elberio.nmmmj.wssdf.bnhju

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.dramenia.Ui
import com.dramenia.Ui.text
import com.tj.calendar.auspicious.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

/** BMI 计算：工具页进入，输入检查、BMI 值、体型分级与气泡位置 */
@RunWith(RobolectricTestRunner::class)
class BmiTest {

    private lateinit var toBmi: Intent

    @Before
    fun setUp() {
        toBmi = Ui.click(R.id.con_btn_bmi, BmiActivity::class.java)
    }

    /** 新开一个 BMI 页（按钮 2 秒防抖），填身高体重并点计算 */
    private fun bmi(height: String, weight: String): BmiActivity {
        val activity = Ui.start(BmiActivity::class.java, toBmi)
        activity.findViewById<TextView>(R.id.et_height).text = height
        activity.findViewById<TextView>(R.id.et_weight).text = weight
        activity.findViewById<View>(R.id.bt_js).performClick()
        return activity
    }

    /** 气泡是否落在第 n 个条上（含两端） */
    private fun BmiActivity.overBar(n: Int): Boolean {
        val widths = listOf(R.id.progressBar_cl_bmi1, R.id.progressBar_cl_bmi2, R.id.progressBar_cl_bmi3,
            R.id.progressBar_cl_bmi4).map { findViewById<View>(it).width }
        assertTrue(widths.all { it > 0 })
        val start = widths.take(n - 1).sum().toFloat()
        return findViewById<View>(R.id.tv_progress).translationX in start..start + widths[n - 1]
    }

    @Test
    fun bmiFromToolsPage() {
        val refused = bmi("", "60")
        assertEquals(View.GONE, refused.findViewById<View>(R.id.ll_js_result).visibility)
        assertEquals("条件不足！", ShadowToast.getTextOfLatestToast())
        bmi("40", "60")
        assertEquals("请输入正常的身高！", ShadowToast.getTextOfLatestToast())
        bmi("170", "301")
        assertEquals("请输入正常的体重！", ShadowToast.getTextOfLatestToast())

        val activity = bmi("170", "65")
        assertEquals("BMI指数计算", activity.text(R.id.tv_title))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_js_result).visibility)
        assertEquals("22.49", activity.text(R.id.tv_progress))
        assertEquals("65kg", activity.text(R.id.tv_tz))
        assertEquals(listOf("正常", "低", "哇，你的体型好标准"), listOf(R.id.tv_zk, R.id.tv_jb, R.id.tv_hs).map { activity.text(it) })
        assertEquals(R.mipmap.bmi_normal, shadowOf(activity.findViewById<View>(R.id.tv_progress).background).createdFromResId)
        assertTrue(activity.overBar(2))
    }

    @Test
    fun eachClassBoundaryGivesItsClassAndBar() {
        // 身高 100cm 时 BMI 即体重
        val cases = listOf("18.49" to "偏瘦", "18.5" to "正常", "22.99" to "正常", "23" to "过重", "29.99" to "过重", "30" to "肥胖")
        val bars = mapOf("偏瘦" to 1, "正常" to 2, "过重" to 3, "肥胖" to 4)
        val risks = mapOf("偏瘦" to "低", "正常" to "低", "过重" to "略高", "肥胖" to "高")
        val bubbles = mapOf("偏瘦" to R.mipmap.bmi_thin, "正常" to R.mipmap.bmi_normal,
            "过重" to R.mipmap.bmi_overweight, "肥胖" to R.mipmap.bmi_obese)
        cases.forEach { (weight, type) ->
            val activity = bmi("100", weight)
            assertEquals(BigDecimal(weight).setScale(2).toString(), activity.text(R.id.tv_progress))
            assertEquals(type, activity.text(R.id.tv_zk))
            assertEquals(risks[type], activity.text(R.id.tv_jb))
            assertEquals(bubbles[type], shadowOf(activity.findViewById<View>(R.id.tv_progress).background).createdFromResId)
            assertTrue("BMI $weight over bar ${bars[type]}", activity.overBar(bars[type]!!))
        }
    }
}
