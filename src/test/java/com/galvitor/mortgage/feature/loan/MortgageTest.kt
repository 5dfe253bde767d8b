package com.galvitor.mortgage.feature.loan

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bratelio.ssdfr.LoanDetailAdapter
import com.dramenia.Ui
import com.dramenia.Ui.text
import com.dramenia.Ui.type
import com.tj.calendar.auspicious.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** 房贷计算：工具页进入，三个标签、还款方式、输入检查与结果页 */
@RunWith(RobolectricTestRunner::class)
class MortgageTest {

    private lateinit var toLoan: Intent

    @Before
    fun setUp() {
        toLoan = Ui.click(R.id.con_btn_mortgage, LoanTypeActivity::class.java)
    }

    private fun loan() = Ui.start(LoanTypeActivity::class.java, toLoan)

    /** 新开一个房贷页（按钮 2 秒防抖），在第 page 页选还款方式、填输入并点开始计算；返回打开的结果页 */
    private fun calculate(page: Int, vararg input: Pair<Int, String>, equalPrincipal: Boolean = false): MortgageResultActivity? {
        val activity = loan()
        val tab = listOf(activity.tab01, activity.tab02, activity.tab03)[page]
        if (equalPrincipal) tab.findViewById<View>(R.id.bl_rb_same_principal).performClick()
        input.forEach { (id, text) -> tab.type(id, text) }
        tab.findViewById<View>(listOf(R.id.bt_start_1, R.id.bt_start_2, R.id.bt_start_3)[page]).performClick()
        val next = shadowOf(activity).nextStartedActivity ?: return null
        // 像进程被回收后回到结果页那样：静态字段已空，只剩 Intent
        MortgageResultActivity::class.java.getDeclaredField("mortgage").apply { isAccessible = true }.set(null, null)
        return Ui.start(MortgageResultActivity::class.java, next)
    }

    private fun business(amount: String, rate: String, years: String) =
        arrayOf(R.id.et_mor_amount to amount, R.id.et_mor_rate to rate, R.id.et_mor_time to years)

    @Test
    fun tabsByButtonAndSwipeThenBusinessLoanResult() {
        val activity = loan()
        assertEquals("房贷计算", activity.findViewById<TextView>(R.id.tv_title).text)
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        val tabs = listOf(R.id.mor_btn_business, R.id.mor_btn_provident_fund, R.id.mor_btn_combination)
            .map { activity.findViewById<Button>(it) }
        fun assertMarked(index: Int) = tabs.forEachIndexed { i, b ->
            assertEquals(if (i == index) 0xFFFFFFFF.toInt() else 0xFF333333.toInt(), b.currentTextColor)
        }
        assertEquals(0xFFFFFFFF.toInt(), tabs[0].currentTextColor)
        tabs[1].performClick()
        assertEquals(1, pager.currentItem)
        assertMarked(1)
        pager.currentItem = 2
        assertMarked(2)

        val result = calculate(0, *business("100", "4.9", "30"))!!
        assertEquals("等额本息", result.text(R.id.tv_way))
        assertEquals("1000000.00", result.text(R.id.tv_total_amount))
        assertEquals("5307.27", result.text(R.id.tv_first_month))
        assertEquals("910616.19", result.text(R.id.tv_total_interest))
        assertEquals("1910616.19", result.text(R.id.tv_total_repay))
        val rows = (result.findViewById<RecyclerView>(R.id.rv_loan_detail).adapter as LoanDetailAdapter).data
        assertEquals(360, rows.size)
        assertEquals(0.1223934, rows[0].principal, 1e-6)
        assertEquals(0.0, rows.last().remainingLoan, 1e-9)
    }

    @Test
    fun equalPrincipalFundAndCombinationLoans() {
        val principal = calculate(0, *business("100", "4.9", "30"), equalPrincipal = true)!!
        assertEquals("等额本金", principal.text(R.id.tv_way))
        assertEquals("6861.11", principal.text(R.id.tv_first_month))
        assertEquals("737041.67", principal.text(R.id.tv_total_interest))

        val fund = calculate(1, R.id.et_mor_provident_fund_amount to "40",
            R.id.et_mor_provident_fund_rate to "3.25", R.id.et_mor_provident_fund_time to "20")!!
        assertEquals("2268.78", fund.text(R.id.tv_first_month))

        val combination = calculate(2, R.id.et_mor_bus_amount to "60", R.id.et_mor_bus_rate to "4.9",
            R.id.et_mor_fund_amount to "40", R.id.et_mor_fund_rate to "3.25", R.id.et_mor_com_time to "20")!!
        assertEquals("1000000.00", combination.text(R.id.tv_total_amount))
        assertEquals("6195.45", combination.text(R.id.tv_first_month))
        assertEquals("486907.36", combination.text(R.id.tv_total_interest))
    }

    @Test
    fun inputChecksShowTheirToasts() {
        fun refused(toast: String, page: Int, vararg input: Pair<Int, String>) {
            assertNull(calculate(page, *input))
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        refused("请输入贷款金额！", 0)
        refused("输入的数字不合法！", 0, *business("1..5", "4.9", "30"))
        refused("贷款金额最高为9999w元！", 0, *business("10000", "4.9", "30"))
        refused("贷款金额最低为1w元！", 0, *business("0.5", "4.9", "30"))
        refused("贷款期限最高为30年！", 0, *business("100", "4.9", "31"))
        refused("公积金贷款金额最高为100w元！", 1, R.id.et_mor_provident_fund_amount to "101",
            R.id.et_mor_provident_fund_rate to "3.25", R.id.et_mor_provident_fund_time to "20")
        refused("请输入商业贷款利率！", 2, R.id.et_mor_bus_amount to "60")
        // 年限可带小数：2.5 年即 30 期
        assertEquals(30, (calculate(0, *business("10", "4.9", "2.5"))!!
            .findViewById<RecyclerView>(R.id.rv_loan_detail).adapter as LoanDetailAdapter).data.size)
        // 不足一期（如 0.01 年）：结果页的明细为空
        val none = calculate(0, *business("10", "4.9", "0.01"))!!
        assertEquals("0.00", none.text(R.id.tv_first_month))
        assertEquals(0, (none.findViewById<RecyclerView>(R.id.rv_loan_detail).adapter as LoanDetailAdapter).data.size)
    }
}
