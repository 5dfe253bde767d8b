package com.elberio.nmmmj.ffggh

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ext.Storage
import com.bratelio.ssdfr.BillSectionAdapter
import com.core.model.HomeBillState
import com.cydevex.view.RadioGroupLayout
import com.ralrazo.dialog.MainTabActivity
import com.ralrazo.dialog.bill.BillEditActivity
import com.dramenia.Ui.text
import com.tj.calendar.auspicious.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers

/** 账本（第二个标签）：月账单、记一笔、详情、编辑、删除，以及账本的排序与合计规则 */
@RunWith(RobolectricTestRunner::class)
class BillBookTest {

    private lateinit var main: MainTabActivity
    private lateinit var tab: MonthBillFragment
    private val thisMonth = SimpleDateFormat("yyyy-MM").format(Date())

    /** 点击防抖按 2 秒计时：用可拨动的时钟，连续记账时拨过 2 秒 */
    private val clock = Schedulers.test()

    @Before
    fun setUp() = RxJavaHooks.setOnComputationScheduler { clock }

    @After
    fun tearDown() = RxJavaHooks.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }
    private fun tabText(id: Int) = tab.requireView().text(id)
    private fun ledger(): List<HomeBillState> = Storage.getInstance().getList("billInfoList") ?: emptyList()
    private fun month(date: String) = ledger().single { it.date == date }.jzHomeBillBean!!
    private fun same(expected: String, actual: String) = assertEquals(expected, BigDecimal(actual).stripTrailingZeros().toPlainString())

    /** 打开主页面，点第二个标签 */
    private fun openTab() {
        main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        main.click(R.id.ll_two)
        tab = main.supportFragmentManager.fragments.filterIsInstance<MonthBillFragment>().single()
    }

    private fun <T : Activity> follow(from: Activity, type: Class<T>): Pair<Intent, T> {
        val intent = shadowOf(from).nextStartedActivityForResult.intent
        assertEquals(type.name, intent.component!!.className)
        return intent to Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** 页面关闭后把结果交回打开它的页面 */
    private fun close(page: Activity, opener: Activity, intent: Intent) {
        assertTrue(page.isFinishing)
        shadowOf(opener).receiveResult(intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        idle()
    }

    private val rows get() = tab.requireView().findViewById<RecyclerView>(R.id.rv_bill)
    private fun row(position: Int): View {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 3000)
        return rows.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** 按“上一月/下一月”翻到 ym */
    private fun showMonth(ym: String) {
        val (y0, m0) = tab.chooseMonth.split("-").map { it.toInt() }
        val (y, m) = ym.split("-").map { it.toInt() }
        val diff = (y0 - y) * 12 + m0 - m
        repeat(Math.abs(diff)) { tab.requireView().findViewById<View>(if (diff > 0) R.id.tv_last_month else R.id.tv_next_month).performClick() }
        idle()
    }

    /** 在列表里点名为 name 的账单，打开详情 */
    private fun openDetail(ym: String, name: String): Pair<Intent, LSEC> {
        showMonth(ym)
        val data = (rows.adapter as BillSectionAdapter).data
        row(data.indexOfFirst { it.userAccountBook?.billName == name }).performClick()
        idle()
        return follow(main, LSEC::class.java)
    }

    private fun keys(editor: Activity, input: String) = input.forEach {
        editor.click(
            when (it) {
                '.' -> R.id.tv_dot
                '+' -> R.id.tv_plus
                '-' -> R.id.tv_minus
                else -> DIGITS[it - '0']
            }
        )
    }

    /** 在日期选择器里选 y-m-d 并确定 */
    private fun pickDate(editor: Activity, y: Int, m: Int, d: Int) {
        editor.click(R.id.tv_time)
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
        val wheels = all(root).filterIsInstance<NumberPicker>()
        wheels[0].value = y
        wheels[1].value = m
        wheels[2].value = d
        all(root).filterIsInstance<TextView>().single { it.text == "确定" }.performClick()
        idle()
    }

    /** 详情页点删除，在确认框里删除 */
    private fun delete(detail: Activity) {
        detail.click(R.id.tv_delete)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delete).performClick()
        idle()
    }

    /** 从月账单点“记一笔”，选类别、日期，输入金额并完成 */
    private fun addBill(category: Int, amount: String, date: IntArray? = null, remarks: String = ""): BillEditActivity {
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        tab.requireView().findViewById<View>(R.id.tv_add).performClick()
        idle()
        val (intent, editor) = follow(main, BillEditActivity::class.java)
        if (category in INCOME) editor.click(R.id.ll_income)
        editor.click(category)
        date?.let { pickDate(editor, it[0], it[1], it[2]) }
        keys(editor, amount)
        editor.findViewById<EditText>(R.id.et_remarks).setText(remarks)
        editor.click(R.id.tv_finish)
        close(editor, main, intent)
        return editor
    }

    /** 月账单：合计、按日分组（新的在前，0 不显示）、支出带负号、无账单时的空状态、切回标签时刷新 */
    @Test
    fun monthListShowsTotalsAndDays() {
        app.util.ext.KeyValueStore.put("billInfoList",
            """[{"date":"$thisMonth","jzHomeBillBean":{"totalIncomeAmount":"100","totalExpenditureAmount":"12.5","dailyBillDetailList":[
            {"id":2,"billDate":"X月20日","weekFlag":"星期三","incomeAmount":"100","expenditureAmount":"0","userAccountBooks":[
              {"id":1,"dailyBillId":2,"billType":1,"billTypeName":"收入","billName":"工资","billAmount":"100","billDate":"$thisMonth-20","remarks":""}]},
            {"id":1,"billDate":"X月05日","weekFlag":"星期五","incomeAmount":"0","expenditureAmount":"12.5","userAccountBooks":[
              {"id":1,"dailyBillId":1,"billType":2,"billTypeName":"支出","billName":"餐饮","billAmount":"12.5","billDate":"$thisMonth-05","remarks":"午饭"}]}]}}]""")
        openTab()
        assertEquals(thisMonth.replace("-", "年") + "月", tabText(R.id.tv_month))
        assertEquals("100", tabText(R.id.tv_income_total))
        assertEquals("12.5", tabText(R.id.tv_expend_total))
        assertEquals(listOf(true, false, true, false), (rows.adapter as BillSectionAdapter).data.map { it.isHeader })
        assertEquals("X月20日", row(0).text(R.id.eojw))
        assertEquals("星期三", row(0).text(R.id.evgg))
        assertEquals("收入：100", row(0).text(R.id.efze))
        assertEquals(View.GONE, row(0).findViewById<View>(R.id.efyz).visibility)
        assertEquals("工资", row(1).text(R.id.eftq))
        assertEquals("100", row(1).text(R.id.ehju))
        assertEquals(View.GONE, row(1).findViewById<View>(R.id.ezhz).visibility)
        assertEquals("支出：12.5", row(2).text(R.id.efyz))
        assertEquals("-12.5", row(3).text(R.id.ehju))
        assertEquals("午饭", row(3).text(R.id.ezhz))
        assertEquals(View.GONE, tab.requireView().findViewById<View>(R.id.ll_empty).visibility)

        tab.requireView().findViewById<View>(R.id.tv_last_month).performClick()
        assertEquals(0, rows.adapter!!.itemCount)
        assertEquals("0", tabText(R.id.tv_expend_total))
        assertEquals(View.VISIBLE, tab.requireView().findViewById<View>(R.id.ll_empty).visibility)
        tab.requireView().findViewById<View>(R.id.tv_next_month).performClick()

        Storage.getInstance().put("billInfoList", emptyList())
        main.click(R.id.ll_one)
        main.click(R.id.ll_two)
        assertEquals(0, rows.adapter!!.itemCount)
    }

    /** 记一笔：选类别后出现输入区，“+”后按“=”求值，完成后写入账本，月账单刷新 */
    @Test
    fun addBill() {
        openTab()
        tab.requireView().findViewById<View>(R.id.tv_add).performClick()
        idle()
        val (intent, editor) = follow(main, BillEditActivity::class.java)
        assertEquals(View.GONE, editor.findViewById<View>(R.id.ll_append_bill_info).visibility)
        editor.click(R.id.rb_catering)
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.ll_append_bill_info).visibility)
        keys(editor, "12.5+3")
        assertEquals("12.5+3", editor.text(R.id.tv_amount))
        assertEquals("=", editor.text(R.id.tv_finish))
        editor.click(R.id.tv_finish)
        assertEquals("15.50", editor.text(R.id.tv_amount))
        assertEquals("完成", editor.text(R.id.tv_finish))
        editor.findViewById<EditText>(R.id.et_remarks).setText("午饭")
        editor.click(R.id.tv_finish)
        close(editor, main, intent)

        val day = month(thisMonth).dailyBillDetailList!!.single()
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        assertEquals(today.substring(5, 7) + "月" + today.substring(8) + "日", day.billDate)
        same("15.5", month(thisMonth).totalExpenditureAmount)
        assertEquals("餐饮", row(1).text(R.id.eftq))
        assertEquals("-15.50", row(1).text(R.id.ehju))
        assertEquals("午饭", row(1).text(R.id.ezhz))
        assertEquals("15.50", tabText(R.id.tv_expend_total))
    }

    /** 键盘：整数 8 位、小数 2 位、只留一个待算的 +/-，金额为 0 或负数时不保存 */
    @Test
    fun keypadRulesAndRefusedAmounts() {
        openTab()
        tab.requireView().findViewById<View>(R.id.tv_add).performClick()
        idle()
        val editor = follow(main, BillEditActivity::class.java).second
        editor.click(R.id.rb_traffic)
        keys(editor, "123456789")
        assertEquals("12345678", editor.text(R.id.tv_amount))
        repeat(8) { editor.click(R.id.rl_clear) }
        assertEquals("0", editor.text(R.id.tv_amount))
        editor.click(R.id.tv_finish)
        assertEquals("输入金额必须大于0~", ShadowToast.getTextOfLatestToast())
        keys(editor, ".123++-5+")
        assertEquals("-4.88+", editor.text(R.id.tv_amount))
        editor.click(R.id.tv_finish)
        assertEquals("-4.88", editor.text(R.id.tv_amount))
        ShadowToast.reset()
        editor.click(R.id.tv_finish)
        assertEquals("输入金额必须大于0~", ShadowToast.getTextOfLatestToast())
        assertFalse(editor.isFinishing)
        assertTrue(ledger().isEmpty())

        // 类别格子：加入时已选中、还没有 id 的按钮，选别的按钮时也取消
        val group = RadioGroupLayout(editor)
        val first = RadioButton(editor).apply { isChecked = true }
        val second = RadioButton(editor)
        group.addView(first)
        group.addView(second)
        second.isChecked = true
        assertFalse(first.isChecked)
    }

    /** 详情：点列表里的账单，显示类型、类别、金额、日期、备注，标题栏用类别颜色 */
    @Test
    fun billDetail() {
        openTab()
        addBill(R.id.rb_catering, "12.5", remarks = "午饭")
        val detail = openDetail(thisMonth, "餐饮").second
        assertEquals("支出", detail.text(R.id.tv_type_name))
        assertEquals("餐饮", detail.text(R.id.tv_bill_name))
        assertEquals("12.5", detail.text(R.id.tv_amount))
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(Date()), detail.text(R.id.tv_time))
        assertEquals("午饭", detail.text(R.id.tv_remarks))
        assertEquals(detail.getColor(R.color.bill_category_yellow),
            (detail.findViewById<View>(R.id.rl_title).background as ColorDrawable).color)
    }

    /** 编辑：编辑页带出原值，第一下按键换掉原金额；同日修改就地更新合计，详情显示新值 */
    @Test
    fun editBill() {
        openTab()
        addBill(R.id.rb_catering, "12.5", remarks = "午饭")
        val (detailIntent, detail) = openDetail(thisMonth, "餐饮")
        detail.click(R.id.tv_editor)
        val (intent, editor) = follow(detail, BillEditActivity::class.java)
        assertEquals("12.5", editor.text(R.id.tv_amount))
        assertTrue(editor.findViewById<RadioButton>(R.id.rb_catering).isChecked)
        assertEquals("午饭", editor.text(R.id.et_remarks))
        keys(editor, "20")
        editor.findViewById<EditText>(R.id.et_remarks).setText("晚饭")
        editor.click(R.id.tv_finish)
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        close(editor, detail, intent)
        assertEquals("20", detail.text(R.id.tv_amount))
        assertEquals("晚饭", detail.text(R.id.tv_remarks))
        same("20", month(thisMonth).totalExpenditureAmount)
        same("20", month(thisMonth).dailyBillDetailList!!.single().expenditureAmount)

        detail.click(R.id.iv_back)
        close(detail, main, detailIntent)
        assertEquals("-20", row(1).text(R.id.ehju))
    }

    /** 删除：确认框点删除后移除账单（当天没有账单时移除这一天），回到列表 */
    @Test
    fun deleteBill() {
        openTab()
        addBill(R.id.rb_catering, "12.5")
        addBill(R.id.rb_salary, "100")
        val (intent, detail) = openDetail(thisMonth, "餐饮")
        delete(detail)
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        close(detail, main, intent)
        same("0", month(thisMonth).totalExpenditureAmount)
        same("100", month(thisMonth).totalIncomeAmount)
        assertEquals(listOf("工资"), (rows.adapter as BillSectionAdapter).data.mapNotNull { it.userAccountBook?.billName })
    }

    /** 新月份按先后插入账本；同一天的第二笔并入这一天；日子新的在前；各级合计 */
    @Test
    fun monthsSortAndDaysJoin() {
        openTab()
        addBill(R.id.rb_catering, "5", intArrayOf(2024, 5, 10))
        addBill(R.id.rb_salary, "7", intArrayOf(2024, 3, 2))
        addBill(R.id.rb_traffic, "3", intArrayOf(2024, 4, 20))
        addBill(R.id.rb_traffic, "2", intArrayOf(2024, 3, 2))
        addBill(R.id.rb_fruit, "1", intArrayOf(2024, 3, 9))
        assertEquals(listOf("2024-03", "2024-04", "2024-05"), ledger().map { it.date })
        val march = month("2024-03")
        assertEquals(listOf("03月09日", "03月02日"), march.dailyBillDetailList!!.map { it.billDate })
        val second = march.dailyBillDetailList!![1]
        assertEquals(listOf("工资", "交通"), second.userAccountBooks!!.map { it.billName })
        same("7", second.incomeAmount)
        same("2", second.expenditureAmount)
        same("7", march.totalIncomeAmount)
        same("3", march.totalExpenditureAmount)
        same("3", month("2024-04").totalExpenditureAmount)
    }

    /** 改日期的编辑把账单移到新月份（旧的日子、月份空了就移除）；随后在同一详情页删除的正是它 */
    @Test
    fun editChangingDateMovesBill() {
        openTab()
        addBill(R.id.rb_catering, "5", intArrayOf(2024, 3, 2))
        addBill(R.id.rb_traffic, "2", intArrayOf(2024, 4, 1))
        val detail = openDetail("2024-03", "餐饮").second
        detail.click(R.id.tv_editor)
        val (intent, editor) = follow(detail, BillEditActivity::class.java)
        pickDate(editor, 2024, 4, 15)
        editor.click(R.id.tv_finish)
        close(editor, detail, intent)
        assertEquals("2024-04-15", detail.text(R.id.tv_time))
        assertEquals(listOf("2024-04"), ledger().map { it.date })
        assertEquals(listOf("04月15日", "04月01日"), month("2024-04").dailyBillDetailList!!.map { it.billDate })
        same("7", month("2024-04").totalExpenditureAmount)

        delete(detail)
        assertEquals(listOf("交通"), month("2024-04").dailyBillDetailList!!.flatMap { it.userAccountBooks!! }.map { it.billName })
        same("2", month("2024-04").totalExpenditureAmount)
    }

    /** 编辑时换成收入类别：金额从支出合计移到收入合计 */
    @Test
    fun editChangingTypeMovesTotals() {
        openTab()
        addBill(R.id.rb_catering, "10")
        val detail = openDetail(thisMonth, "餐饮").second
        detail.click(R.id.tv_editor)
        val (intent, editor) = follow(detail, BillEditActivity::class.java)
        editor.click(R.id.ll_income)
        editor.click(R.id.rb_salary)
        editor.click(R.id.tv_finish)
        close(editor, detail, intent)
        assertEquals("收入", detail.text(R.id.tv_type_name))
        val bean = month(thisMonth)
        same("0", bean.totalExpenditureAmount)
        same("10", bean.totalIncomeAmount)
        same("10", bean.dailyBillDetailList!!.single().incomeAmount)
        assertEquals("收入", bean.dailyBillDetailList!!.single().userAccountBooks!!.single().billTypeName)
    }

    /** 删掉一天的最后一笔就移除这一天；之后新加的日子和账单 id 不与留下的重复，删除找得到它 */
    @Test
    fun deleteLastBillOfDayRemovesDay() {
        openTab()
        addBill(R.id.rb_catering, "5", intArrayOf(2024, 3, 2))
        addBill(R.id.rb_fruit, "1", intArrayOf(2024, 3, 9))
        for (name in listOf("餐饮", "书籍")) {
            val (intent, detail) = openDetail("2024-03", name)
            delete(detail)
            close(detail, main, intent)
            if (name == "餐饮") {
                assertEquals(listOf("03月09日"), month("2024-03").dailyBillDetailList!!.map { it.billDate })
                same("1", month("2024-03").totalExpenditureAmount)
                addBill(R.id.rb_books, "4", intArrayOf(2024, 3, 2))
            }
        }
        assertEquals(listOf("水果"), month("2024-03").dailyBillDetailList!!.flatMap { it.userAccountBooks!! }.map { it.billName })
        same("1", month("2024-03").totalExpenditureAmount)
    }

    companion object {
        private val DIGITS = listOf(R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9)
        private val INCOME = setOf(R.id.rb_salary, R.id.rb_gift_money_income, R.id.rb_other_income, R.id.rb_part_time, R.id.rb_finance)
    }
}
