package com.renvador

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.HeaderViewListAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.contacts.index.AlphabetIndexer
import app.contacts.index.SectionedAdapter
import app.data.index.model.index.ContributionBase
import com.dramenia.Ui
import com.dramenia.Ui.text
import com.core.model.SocialInsuranceParams
import com.dramenia.Ui.type
import com.tj.calendar.auspicious.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

/** 个税计算：工资与年终奖两个标签、所在地选择、专项附加扣除，以及缴费基数和税率表 */
@RunWith(RobolectricTestRunner::class)
class TaxTest {

    private lateinit var toTax: Intent

    @Before
    fun setUp() {
        toTax = Ui.click(R.id.con_btn_tax, TaxCalculatorActivity::class.java)
    }

    private fun tax() = Ui.start(TaxCalculatorActivity::class.java, toTax)

    /** 页面 from 以 startActivityForResult 打开 type；打开它，做 pick，再把它的结果交回 from */
    private fun <T : Activity> pick(from: Activity, code: Int, type: Class<T>, action: (T) -> Unit) {
        val request = shadowOf(from).nextStartedActivityForResult
        assertEquals(code, request.requestCode)
        val picker = Ui.start(type, request.intent)
        action(picker)
        assertEquals(true, picker.isFinishing)
        shadowOf(from).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** 专项附加扣除第 i 行 */
    private fun row(activity: DeductionSelectActivity, i: Int) =
        activity.findViewById<RecyclerView>(R.id.rcv_special_item).findViewHolderForAdapterPosition(i)!!.itemView

    private fun tap(activity: DeductionSelectActivity, i: Int) {
        row(activity, i).performClick()
        Ui.idle()
    }

    @Test
    fun salaryTaxWithCityAndDeductions() {
        val activity = tax()
        assertEquals("个税计算", activity.text(R.id.tv_title))
        val rates = activity.tabOne.findViewById<View>(R.id.ll_item_pay)
        activity.tabOne.findViewById<View>(R.id.rl_deduction_title).performClick()
        assertEquals(View.VISIBLE, rates.visibility)
        activity.tabOne.findViewById<View>(R.id.rl_deduction_title).performClick()
        assertEquals(View.GONE, rates.visibility)

        // 所在地：上海排在第 18 行（表头之后），不在原表的同一位置
        activity.cityTextView!!.performClick()
        pick(activity, 10000, LocationActivity::class.java) {
            it.findViewById<ListView>(R.id.listview).run { performItemClick(null, 18, 0) }
        }
        assertEquals("上海", activity.cityTextView!!.text.toString())
        assertEquals("8", activity.tabOne.findViewById<TextView>(R.id.et_personal_pension).text.toString())
        assertEquals("1.5", activity.tabOne.findViewById<TextView>(R.id.et_unit_unemployment).text.toString())
        assertEquals("7", activity.tabOne.findViewById<TextView>(R.id.et_unit_provident_fund).text.toString())

        // 专项附加扣除：子女教育 + 住房租金，系统返回键带回结果
        activity.totalTextView!!.performClick()
        pick(activity, 10001, DeductionSelectActivity::class.java) {
            tap(it, 0)
            tap(it, 4)
            @Suppress("DEPRECATION") it.onBackPressed()
        }
        assertEquals("2项(2500元)", activity.totalTextView!!.text.toString())

        activity.tabOne.type(R.id.et_salary, "20000")
        activity.tabOne.findViewById<View>(R.id.bt_start_1).performClick()
        val result = Ui.startNext(shadowOf(activity).nextStartedActivity)
        assertEquals("工资计算结果", result.text(R.id.tv_title))
        assertEquals("1600.00", result.text(R.id.tv_personal_pension))
        assertEquals("4200.00", result.text(R.id.tv_unit_pension))
        assertEquals("2100.00", result.text(R.id.tv_total_personal_social_security))
        assertEquals("1400.00", result.text(R.id.tv_total_personal_provident_fund))
        // 20000 − 2100 − 1400 − 2500 − 5000 = 9000，月度税率 10%，速算扣除数 210
        assertEquals("690.00", result.text(R.id.tv_incomeTax))
        assertEquals("4190.00", result.text(R.id.tv_personal_amount))
        assertEquals("15810.00", result.text(R.id.tv_hand_salary))
        assertEquals("8400.00", result.text(R.id.tv_unit_amount))
    }

    @Test
    fun cityListHotCitiesThenLetters() {
        val activity = tax()
        activity.cityTextView!!.performClick()
        val picker = Ui.startNext(shadowOf(activity).nextStartedActivityForResult.intent)
        assertEquals("所在地", picker.text(R.id.tv_title))
        val list = picker.findViewById<ListView>(R.id.listview)
        val adapter = (list.adapter as HeaderViewListAdapter).wrappedAdapter as SectionedAdapter
        fun row(i: Int) = adapter.getView(i, null, list)
        fun name(i: Int) = row(i).findViewById<TextView>(R.id.name).text.toString()
        fun key(i: Int) = row(i).findViewById<TextView>(R.id.key).let { if (it.visibility == View.VISIBLE) it.text.toString() else "" }
        assertEquals(listOf("北京", "上海", "广州", "南京", "天津", "杭州", "长沙", "成都"), (0..7).map { name(it) })
        assertEquals(listOf("", "", "B", "C", ""), listOf(0, 7, 8, 9, 10).map { key(it) })
        assertEquals(listOf("北京", "长沙", "成都", "福州"), (8..11).map { name(it) })
        assertEquals("西安", name(20))
        // 快速滚动的字母：空的字母不顶替它前面那个字母
        val indexer = adapter.indexer
        (8 until adapter.count).forEach {
            assertEquals(indexer.getSectionLabel(adapter.getItem(it)!!.sortKey), AlphabetIndexer.sections[indexer.getSectionForPosition(it)])
        }
    }

    @Test
    fun deductionsToggleExplainAndBack() {
        val activity = tax()
        activity.totalTextView!!.performClick()
        val select = Ui.startNext(shadowOf(activity).nextStartedActivityForResult.intent) as DeductionSelectActivity
        tap(select, 0)
        assertEquals(true, row(select, 0).findViewById<CheckBox>(R.id.eblg).isChecked)
        tap(select, 0)
        assertEquals(false, row(select, 0).findViewById<CheckBox>(R.id.eblg).isChecked)
        tap(select, 5)

        select.findViewById<View>(R.id.tv_item_explain).performClick()
        val info = Ui.startNext(shadowOf(select).nextStartedActivity)
        assertEquals("专项附加扣除说明", info.text(R.id.tv_title))

        select.findViewById<ImageView>(R.id.iv_back).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        assertEquals(1, shadowOf(select).resultIntent.getIntExtra("count", -1))
        assertEquals(2000, shadowOf(select).resultIntent.getIntExtra("sum", -1))
    }

    @Test
    fun annualBonusTax() {
        fun bonus(awards: String, monthSalary: String): Activity? {
            val activity = tax()
            activity.findViewById<View>(R.id.tax_btn_two).performClick()
            assertEquals(1, activity.findViewById<ViewPager>(R.id.viewPager).currentItem)
            activity.tabTwo.type(R.id.et_awards, awards)
            activity.tabTwo.type(R.id.et_month_salary, monthSalary)
            activity.tabTwo.findViewById<View>(R.id.bt_start_2).performClick()
            return shadowOf(activity).nextStartedActivity?.let { Ui.startNext(it) }
        }
        assertNull(bonus("36000", ""))
        assertEquals("请输入当月工资！", ShadowToast.getTextOfLatestToast())
        assertNull(bonus("0", "8000"))
        assertEquals("年终奖不能为0！", ShadowToast.getTextOfLatestToast())
        val result = bonus("36000", "8000")!!
        assertEquals("个人所得税计算结果", result.text(R.id.tv_title))
        assertEquals("36000.00", result.text(R.id.tv_preTaxIncome))
        assertEquals("1080.00", result.text(R.id.tv_incomeTax))
        assertEquals("34920.00", result.text(R.id.tv_hand_salary))
    }

    @Test
    fun contributionBasesAtAndBeyondTheirLimits() {
        // 北京：社保基数 5360–28221，公积金基数 2320–28221；低于下限为 0，高于上限取上限
        assertEquals(listOf(0.0, 5360.0, 28221.0, 28221.0),
            listOf(5359.99, 5360.0, 28221.0, 40000.0).map { ContributionBase.getSocialSecurityBase(it, "北京") })
        assertEquals(listOf(0.0, 2320.0, 28221.0, 28221.0),
            listOf(2319.99, 2320.0, 28221.0, 40000.0).map { ContributionBase.getProvidentFundBase(it, "北京") })
        assertEquals(listOf(0.0, 1620.0, 16176.0, 21636.0), listOf(
            ContributionBase.getSocialSecurityBase(3234.0, "太原"), ContributionBase.getProvidentFundBase(1620.0, "太原"),
            ContributionBase.getSocialSecurityBase(20000.0, "太原"), ContributionBase.getProvidentFundBase(30000.0, "太原")))
        assertEquals(0.0, ContributionBase.getSocialSecurityBase(10000.0, "拉萨"), 0.0)

        // 结果页：北京 40000 元按上限 28221 计缴
        val result = salaryResult(SocialInsuranceParams("北京", "40000", 0, "8", "20", "2", "10", "0.2", "1",
            "0", "1", "0", "0.8", "12", "12"))
        assertEquals("2257.68", result.text(R.id.tv_personal_pension))
        assertEquals("3386.52", result.text(R.id.tv_personal_provident_fund))
    }

    private fun salaryResult(params: SocialInsuranceParams): TaxResultActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TaxResultActivity.start(host, params)
        // 像进程被回收后回到结果页那样：静态字段已空，只剩 Intent
        TaxResultActivity::class.java.getDeclaredField("taxBean").apply { isAccessible = true }.set(null, null)
        return Ui.start(TaxResultActivity::class.java, shadowOf(host).nextStartedActivity)
    }

    @Test
    fun taxBracketsAtTheirEdges() {
        // 工资：应纳税所得额在每档上限处与上一档连续，超出 1 元按下一档税率
        val salary = salaryResult(SocialInsuranceParams("北京", "10000", 0, "", "", "", "", "", "", "", "", "", "", "", ""))
        val edges = listOf(36000 to "1080.00", 144000 to "11880.00", 300000 to "43080.00", 420000 to "73080.00",
            660000 to "145080.00", 960000 to "250080.00")
        val nextRates = listOf("0.10", "0.20", "0.25", "0.30", "0.35", "0.45")
        edges.forEachIndexed { i, (edge, tax) ->
            val atEdge = salary.calculateIncomeTax(BigDecimal(edge))
            assertEquals(tax, atEdge.setScale(2).toString())
            assertEquals(nextRates[i], salary.calculateIncomeTax(BigDecimal(edge + 1)).subtract(atEdge).setScale(2).toString())
        }

        // 年终奖：除以 12 后按月度税率表选档，整笔乘税率减速算扣除数
        val bonus = mapOf(36012 to "3391.20", 144000 to "14190.00", 144012 to "27392.40",
            300000 to "58590.00", 300012 to "72343.00", 420000 to "102340.00", 420012 to "121593.60",
            660000 to "193590.00", 660012 to "223844.20", 960000 to "328840.00", 960012 to "416845.40")
        bonus.forEach { (awards, tax) ->
            val intent = Intent(salary, IncomeTaxResultActivity::class.java)
                .putExtra("preTaxIncome", awards.toString()).putExtra("monthSalary", "8000")
            assertEquals(tax, Ui.start(IncomeTaxResultActivity::class.java, intent).text(R.id.tv_incomeTax))
        }
    }
}
