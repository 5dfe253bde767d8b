/*
 * Screen for entering one income or expense record. A calculator-style keypad builds the amount as
 * text in tv_amount, which may hold one pending "+" or "-" expression that recalcAmount turns into
 * a two-decimal number. Two radio groups choose the category, and a date picker sets selectedDate.
 * When the intent carries isAppend 2, initArguments prefills amount, date, remarks and category.
 * The handlers write billType, billName, checkedId and selectedDate, and fillBillBean reads them
 * to add the bill to a HomeBillBean's totals and day entries, recording the resulting billId and
 * dailyBillId.
 */
package com.ralrazo.dialog.bill

import android.graphics.Typeface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import app.keyboard.ext.KeyboardObserver
import app.picker.ext.builder.TimePickerBuilder
import app.picker.ext.listener.OnDateSelectListener
import app.theme.storage.loadInterAd
import app.util.ext.ClickDebouncer
import app.util.ext.DateUtils
import app.util.ext.StatusBarHelper
import com.core.model.HomeBillBean
import com.elberio.nmmmj.ffggh.SaveClickListener
import com.elberio.nmmmj.wwdee.BaseActivity
import com.cydevex.view.AmountEditText
import com.cydevex.view.RadioGroupLayout
import com.tj.calendar.auspicious.R
import com.umeng.analytics.MobclickAgent
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class BillEditActivity : BaseActivity() {

    /**
     * Date in "yyyy-MM-dd" form. It starts as today, is replaced by the intent's billDate in edit
     * mode, and is overwritten by the date picker. fillBillBean splits it on "-" and dereferences
     * it with !!, so it must be non-null and keep three dash-separated parts by then.
     */
    var selectedDate: String? = null
    /**
     * Starts from the "billId" extra (0 when absent). fillBillBean overwrites it with the id of
     * the account-book entry it has just added.
     */
    var billId = 0L
    /**
     * Starts from the "dailyBillId" extra in edit mode. fillBillBean overwrites it with the id of
     * the day entry that received the bill.
     */
    var dailyBillId = 0L
    var billDate: String? = null
    /**
     * 2 marks an expense and 1 an income. The default 2 matches the expense tab shown at start.
     * fillBillBean treats any value other than 1 as an expense.
     */
    var billType = 2
    /**
     * Category label of the checked radio button. The tab handlers reset it to "" outside edit
     * mode. fillBillBean reads it with !!, so it must be set before saving.
     */
    var billName: String? = null
    var chooseMonth: String? = null
    /**
     * Display height in pixels, read once in initArguments. Half of it is the scroll offset used
     * for categories in the middle of the grid.
     */
    var screenHeight = 0
    /**
     * Resource id of the radio button checked last, in either group, or -1 when nothing has been
     * checked yet. The tab handlers use it to uncheck that button.
     */
    var checkedId = -1
    /**
     * 2 means an existing bill is edited, with its fields taken from intent extras. Any other
     * value (default 1) starts a blank entry, and only then do the tab handlers reset the form.
     */
    var isAppend = 1

    /**
     * Builds the starting state: expense tab selected, today's date, and the bill info panel
     * hidden. In edit mode it then copies the intent extras into the fields and views and selects
     * the matching category button.
     */
    override fun initArguments(savedInstanceState: Bundle?) {
        val rlTitle = findViewById<RelativeLayout>(R.id.rl_title)
        StatusBarHelper.setup(this, rlTitle)

        // Reacts only while the bill info panel is visible. While the keyboard shows, ll_bottom is
        // hidden and the remarks cursor appears; when it hides, both are reversed. With the panel
        // gone, keyboard changes leave the layout alone.
        KeyboardObserver.observeKeyboard(this, true, object : KeyboardObserver.KeyboardListener {
            override fun onKeyboardChanged(keyboardShown: Boolean) {
                val llAppendBillInfo = findViewById<LinearLayout>(R.id.ll_append_bill_info)
                if (llAppendBillInfo.visibility == View.VISIBLE) {
                    if (keyboardShown) {
                        val llBottom = findViewById<LinearLayout>(R.id.ll_bottom)
                        llBottom.visibility = View.GONE

                        val etRemarks = findViewById<AmountEditText>(R.id.et_remarks)
                        etRemarks.isCursorVisible = true
                    } else {
                        val llBottom = findViewById<LinearLayout>(R.id.ll_bottom)
                        llBottom.visibility = View.VISIBLE

                        val etRemarks = findViewById<AmountEditText>(R.id.et_remarks)
                        etRemarks.isCursorVisible = false
                    }
                }
            }
        })

        // Read once here; the scroll offsets below and in the category listener use screenHeight /
        // 2.
        val outMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(outMetrics)
        screenHeight = outMetrics.heightPixels

        // Default tab look: the expense underline is visible, its label is bold and its radio
        // group shown. The income group is GONE so it takes no space.
        findViewById<View>(R.id.view_expend).visibility = View.VISIBLE
        findViewById<View>(R.id.view_income).visibility = View.INVISIBLE

        findViewById<TextView>(R.id.tv_expend).typeface = Typeface.DEFAULT_BOLD
        findViewById<TextView>(R.id.tv_income).typeface = Typeface.DEFAULT

        findViewById<RadioGroupLayout>(R.id.mrg_expend).visibility = View.VISIBLE
        findViewById<RadioGroupLayout>(R.id.mrg_income).visibility = View.GONE

        findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility = View.GONE

        // The same formatted string goes to the label and to selectedDate, so the shown date and
        // the saved date agree.
        val cal = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        findViewById<TextView>(R.id.tv_time).text = sdf.format(cal.time)
        selectedDate = sdf.format(cal.time)

        isAppend = intent.getIntExtra("isAppend", 1)
        billId = intent.getLongExtra("billId", 0L)

        // Edit mode: every value below comes from intent extras, replacing the defaults set above.
        if (isAppend == 2) {
            // chooseMonth is only stored when the extra exists; otherwise the field keeps its
            // previous value.
            val chooseMonth = intent.getStringExtra("chooseMonth")

            if (chooseMonth != null) {
                this.chooseMonth = chooseMonth
            }

            this.billName = intent.getStringExtra("billName")
            val billAmount = intent.getStringExtra("billAmount")
            findViewById<TextView>(R.id.tv_amount).text = billAmount
            this.billDate = intent.getStringExtra("billDate")
            // The edited bill's date replaces today's. Because fillBillBean uses selectedDate!!,
            // the intent must carry billDate in this mode.
            selectedDate = billDate
            findViewById<TextView>(R.id.tv_time).text = selectedDate

            val remarks = intent.getStringExtra("remarks")
            findViewById<AmountEditText>(R.id.et_remarks).setText(remarks)

            val billTypeName = intent.getStringExtra("billTypeName")
            dailyBillId = intent.getLongExtra("dailyBillId", 0L)

            // The nullable String.equals gives false for a null or any other type name, so those
            // cases fall into the income branch with billType 1.
            if (billTypeName.equals("支出")) {
                this.billType = 2
                findViewById<View>(R.id.view_expend).visibility = View.VISIBLE
                findViewById<View>(R.id.view_income).visibility = View.INVISIBLE

                findViewById<TextView>(R.id.tv_expend).typeface = Typeface.DEFAULT_BOLD
                findViewById<TextView>(R.id.tv_income).typeface = Typeface.DEFAULT

                findViewById<RadioGroupLayout>(R.id.mrg_expend).visibility = View.VISIBLE
                findViewById<RadioGroupLayout>(R.id.mrg_income).visibility = View.GONE

                // Restore the radio button of the edited bill's category
                val radioItemId = when (billName) {
                    "亲友" -> {
                        // Buttons of these categories sit low in the grid, so the scroll view is
                        // moved to the bottom to keep the restored selection visible.
                        scrollToBottom()
                        R.id.rb_relatives
                    }
                    "书籍" -> {
                        scrollToBottom()
                        R.id.rb_books
                    }
                    "住房" -> R.id.rb_housing
                    "交通" -> R.id.rb_traffic
                    "其他" -> {
                        scrollToBottom()
                        R.id.rb_other_expend
                    }
                    "办公" -> {
                        scrollToBottom()
                        R.id.rb_office
                    }
                    "医疗" -> {
                        scrollToBottom()
                        R.id.rb_medical
                    }
                    "娱乐" -> R.id.rb_entertainment
                    "学习" -> {
                        scrollToBottom()
                        R.id.rb_study
                    }
                    "孩子" -> R.id.rb_children
                    "居家" -> R.id.rb_home
                    "宠物" -> {
                        scrollToBottom()
                        R.id.rb_pet
                    }
                    "快递" -> {
                        scrollToBottom()
                        R.id.rb_express
                    }
                    "捐赠" -> {
                        scrollToBottom()
                        R.id.rb_donate
                    }
                    "数码" -> {
                        // Scrolls by half the screen height relative to the current position, 300
                        // ms later. With screenHeight 1920 this moves 960 pixels down.
                        findViewById<ScrollView>(R.id.scroll).postDelayed({
                            findViewById<ScrollView>(R.id.scroll).scrollBy(0, screenHeight / 2)
                        }, 300)
                        R.id.rb_digital
                    }
                    "日用" -> R.id.rb_daily
                    "旅行" -> {
                        findViewById<ScrollView>(R.id.scroll).postDelayed({
                            findViewById<ScrollView>(R.id.scroll).scrollBy(0, screenHeight / 2)
                        }, 300)
                        R.id.rb_travel
                    }
                    "服饰" -> R.id.rb_clothing
                    "水果" -> R.id.rb_fruit
                    "汽车" -> {
                        scrollToBottom()
                        R.id.rb_car
                    }
                    "烟酒" -> {
                        findViewById<ScrollView>(R.id.scroll).postDelayed({
                            findViewById<ScrollView>(R.id.scroll).scrollBy(0, screenHeight / 2)
                        }, 300)
                        R.id.rb_tobacco
                    }
                    "社交" -> {
                        findViewById<ScrollView>(R.id.scroll).postDelayed({
                            findViewById<ScrollView>(R.id.scroll).scrollBy(0, screenHeight / 2)
                        }, 300)
                        R.id.rb_social
                    }
                    "礼物" -> {
                        scrollToBottom()
                        R.id.rb_gift
                    }
                    "礼金" -> {
                        scrollToBottom()
                        R.id.rb_gift_money
                    }
                    "维修" -> {
                        scrollToBottom()
                        R.id.rb_repair
                    }
                    "美容" -> R.id.rb_beauty
                    "蔬菜" -> R.id.rb_vegetables
                    "购物" -> R.id.rb_shopping
                    "运动" -> R.id.rb_sports
                    "通讯" -> R.id.rb_communication
                    "长辈" -> R.id.rb_elders
                    "零食" -> R.id.rb_snacks
                    "餐饮" -> R.id.rb_catering
                    else -> {
                        R.id.rb_catering
                    }
                }
                // The button is checked directly, and the same id is stored both in checkedId and
                // in the group's mCheckedId so that the group and the tab handlers see the same
                // selection. A name that matches no case selects rb_catering.
                val radioButton = findViewById<RadioButton>(radioItemId)
                radioButton.isChecked = true
                this.checkedId = radioItemId
                findViewById<RadioGroupLayout>(R.id.mrg_expend).mCheckedId = radioItemId
            } else {
                this.billType = 1
                findViewById<View>(R.id.view_expend).visibility = View.INVISIBLE
                findViewById<View>(R.id.view_income).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_expend).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tv_income).typeface = Typeface.DEFAULT_BOLD

                findViewById<RadioGroupLayout>(R.id.mrg_expend).visibility = View.GONE
                findViewById<RadioGroupLayout>(R.id.mrg_income).visibility = View.VISIBLE

                // Income names map to the five income buttons; a null or unknown name selects
                // rb_salary.
                val radioItemId = when (billName) {
                    "工资" -> {
                        R.id.rb_salary
                    }
                    "礼金" -> {
                        R.id.rb_gift_money_income
                    }
                    "兼职" -> R.id.rb_part_time
                    "理财" -> R.id.rb_finance
                    "其他" -> R.id.rb_other_income
                    else -> {
                        R.id.rb_salary
                    }
                }
                val radioButton = findViewById<RadioButton>(radioItemId)
                radioButton.isChecked = true
                this.checkedId = radioItemId
                findViewById<RadioGroupLayout>(R.id.mrg_income).mCheckedId = radioItemId
            }

            // A category is already selected in edit mode, so the panel with remarks and date is
            // shown right away.
            findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility = View.VISIBLE
        }
    }

    /**
     * Returns true when nowDate parses to an earlier instant than compareDate under this pattern.
     * SimpleDateFormat.parse throws ParseException when the text does not match.
     */
    fun isMonthBefore(nowDate: String, compareDate: String): Boolean {
        val sdf = SimpleDateFormat("yyyy-mm")
        val nowDatetime = sdf.parse(nowDate)
        val compareDatetime = sdf.parse(compareDate)
        return nowDatetime.before(compareDatetime)
    }

    /**
     * Strict comparison of two "yyyy-MM-dd" strings: equal days give false. fillBillBean uses this
     * to decide where a new day entry goes. Text that does not parse throws ParseException.
     */
    fun isDateBefore(nowDate: String, compareDate: String): Boolean {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val nowDatetime = sdf.parse(nowDate)
        val compareDatetime = sdf.parse(compareDate)
        return nowDatetime.before(compareDatetime)
    }

    /**
     * Adds a decimal point only to the last operand of the amount, and only if that operand has
     * none yet. Examples: "0" becomes "0."; "12.5+" splits into ["12.5", ""] and becomes
     * "12.5+0."; "12.5+3" becomes "12.5+3."; "12.5+3.1" stays as it is.
     */
    fun appendDot() {
        val str = findViewById<TextView>(R.id.tv_amount).text.toString()
        if (str == "0") {
            findViewById<TextView>(R.id.tv_amount).text = "0."
        } else if (str.contains(".")) {
            if (str.contains("+")) {
                val split = str.split("+")
                if (!split[split.size - 1].contains(".")) {
                    if (split[split.size - 1] == "") {
                        findViewById<TextView>(R.id.tv_amount).text = "${str}0."
                    } else {
                        findViewById<TextView>(R.id.tv_amount).text = "$str."
                    }
                }
            } else if (str.contains("-")) {
                val split = str.split("-")
                if (!split[split.size - 1].contains(".")) {
                    if (split[split.size - 1] == "") {
                        findViewById<TextView>(R.id.tv_amount).text = "${str}0."
                    } else {
                        findViewById<TextView>(R.id.tv_amount).text = "$str."
                    }
                }
            }
        } else if (str.contains("+")) {
            val split = str.split("+")
            if (!split[split.size - 1].contains(".")) {
                if (split[split.size - 1] == "") {
                    findViewById<TextView>(R.id.tv_amount).text = "${str}0."
                } else {
                    findViewById<TextView>(R.id.tv_amount).text = "$str."
                }
            }
        } else if (str.contains("-")) {
            // A leading minus sign also lands here. For "-5", splitting on "-" gives ["", "5"], so
            // the last part "5" gets the dot and the result is "-5.".
            val split = str.split("-")
            if (!split[split.size - 1].contains(".")) {
                if (split[split.size - 1] == "") {
                    findViewById<TextView>(R.id.tv_amount).text = "${str}0."
                } else {
                    findViewById<TextView>(R.id.tv_amount).text = "$str."
                }
            }
        } else {
            // Plain integer with no operator: "12" becomes "12.".
            findViewById<TextView>(R.id.tv_amount).text = "$str."
        }
    }

    fun scrollToBottom() {
        // Queued with post, so fullScroll runs on a later turn of the UI thread's message queue
        // instead of inside the current call.
        findViewById<ScrollView>(R.id.scroll).post {
            findViewById<ScrollView>(R.id.scroll).fullScroll(ScrollView.FOCUS_DOWN)
        }
    }

    fun getWeekDay(date: Date): String {
        val weeksZh = arrayListOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
        val c = Calendar.getInstance()
        c.time = date
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives an
        // index from 0 to 6 into a list that starts with Sunday. For example, Wednesday is 4,
        // which gives index 3. The guard below keeps the index from going negative.
        val week = c[Calendar.DAY_OF_WEEK] - 1
        val weekIndex = if (week < 0) 0 else week
        return weeksZh[weekIndex]
    }

    /**
     * Adds the entered bill to bean in place. The tv_amount text is parsed with BigDecimal, which
     * throws NumberFormatException on an unevaluated expression such as "12+3". The bean's amount
     * strings must also be numeric.
     */
    fun fillBillBean(bean: HomeBillBean) {
        // The month total for the bill's type grows by the amount. billType 1 adds to income; any
        // other value adds to expenditure.
        if (this.billType == 1) {
            bean.totalIncomeAmount = BigDecimal(bean.totalIncomeAmount).add(
                BigDecimal(
                    findViewById<TextView>(R.id.tv_amount).text.toString()
                )
            ).toString()
        } else {
            bean.totalExpenditureAmount =
                BigDecimal(bean.totalExpenditureAmount).add(
                    BigDecimal(
                        findViewById<TextView>(R.id.tv_amount).text.toString()
                    )
                ).toString()
        }

        // Turns "yyyy-MM-dd" into a day label: month part "03" and day part "07" give "03月07日",
        // keeping the leading zeros. Day entries are matched by string equality with this label.
        val billDateText = this.selectedDate!!.split("-").run {
            "${this[1]}月${this[2]}日"
        }

        val date = DateUtils.parse(this.selectedDate, "yyyy-MM-dd")
        val calendar = Calendar.getInstance()
        calendar.setTime(date)

        // The weekday label is only stored when a new day entry has to be created below.
        val weekFlag = getWeekDay(date)

        // Set to true once some day entry with the same label has received the bill.
        var isMonth = false
        val dailyBillDetailList = bean.dailyBillDetailList ?: ArrayList()
        // The loop has no break, so every day entry whose label equals billDateText gets the
        // amount added and a new account-book entry appended.
        for (item in dailyBillDetailList) {
            if (billDateText == item.billDate) {
                if (this.billType == 1) {
                    item.incomeAmount =
                        BigDecimal(item.incomeAmount).add(
                            BigDecimal(
                                findViewById<TextView>(R.id.tv_amount).text.toString()
                            )
                        ).toString()
                } else {
                    item.expenditureAmount =
                        BigDecimal(item.expenditureAmount).add(
                            BigDecimal(
                                findViewById<TextView>(R.id.tv_amount).text.toString()
                            )
                        ).toString()
                }

                // A missing list is replaced by a new one, which is written back to
                // item.userAccountBooks below.
                val userAccountBooks = item.userAccountBooks ?: ArrayList()
                userAccountBooks.add(HomeBillBean.DailyBillDetail.UserAccountBook().apply {
                    remarks = findViewById<AmountEditText>(R.id.et_remarks).text.toString()
                    billType = this@BillEditActivity.billType
                    billName = this@BillEditActivity.billName!!
                    // The new id is one more than the largest id in this day's list, or 1 when the
                    // list is empty. For example, ids 1 and 4 give 5.
                    id = (userAccountBooks.maxOfOrNull { it.id } ?: 0L) + 1
                    dailyBillId = item.id
                    billTypeName = if (this@BillEditActivity.billType == 1) "收入" else "支出"
                    billDate = selectedDate!!
                    billAmount =
                        findViewById<TextView>(R.id.tv_amount).text.toString()
                })

                // Writing both lists back matters when they were null before, because the new
                // ArrayLists then become part of the bean.
                item.userAccountBooks = userAccountBooks
                bean.dailyBillDetailList = dailyBillDetailList
                // 记下新账单的 id，编辑改日期后带回详情页
                this.billId = userAccountBooks.last().id
                // The ids of the new entry and its day are kept so they can be read after saving.
                this.dailyBillId = item.id

                isMonth = true
            }
        }

        // No day has the label yet, so a new day entry is built. Its totals start from the new
        // item's own incomeAmount or expenditureAmount and grow by the amount.
        if (!isMonth) {
            val item = HomeBillBean.DailyBillDetail()
            if (this.billType == 1) {
                item.incomeAmount =
                    BigDecimal(item.incomeAmount).add(
                        BigDecimal(
                            findViewById<TextView>(R.id.tv_amount).text.toString()
                        )
                    ).toString()
            } else {
                item.expenditureAmount =
                    BigDecimal(item.expenditureAmount).add(
                        BigDecimal(
                            findViewById<TextView>(R.id.tv_amount).text.toString()
                        )
                    ).toString()
            }
            item.billDate = billDateText
            item.weekFlag = weekFlag
            // The day id is one more than the largest existing day id, or 1 when there are no
            // days.
            item.id = (dailyBillDetailList.maxOfOrNull { it.id } ?: 0L) + 1

            val userAccountBooks = item.userAccountBooks ?: ArrayList()
            userAccountBooks.add(HomeBillBean.DailyBillDetail.UserAccountBook().apply {
                remarks = findViewById<AmountEditText>(R.id.et_remarks).text.toString()
                billType = this@BillEditActivity.billType
                billName = this@BillEditActivity.billName!!
                billTypeName = if (this@BillEditActivity.billType == 1) "收入" else "支出"
                billDate = selectedDate!!
                // Same rule as for an existing day: largest id in this day's list plus 1, or 1
                // when the list starts empty.
                id = (userAccountBooks.maxOfOrNull { it.id } ?: 0L) + 1
                dailyBillId = item.id
                billAmount =
                    findViewById<TextView>(R.id.tv_amount).text.toString()
            })

            item.userAccountBooks = userAccountBooks
            this.billId = userAccountBooks.last().id
            this.dailyBillId = item.id

            // Keep the daily list ordered: insert before the first day that is not later
            if (dailyBillDetailList.size > 0) {
                // Day entries are compared through the billDate of their first account-book entry.
                // Every existing day must therefore hold at least one entry with a "yyyy-MM-dd"
                // date, or the !! and parse calls throw.
                var index = 0
                var isAdd = false
                for (detail in dailyBillDetailList) {
                    val billDate = detail.userAccountBooks!![0].billDate
                    // Example: days dated 20, 15 and 10 of one month, with the selected day 12.
                    // Twelve is before 20 and before 15, so the index reaches 2. It is not before
                    // 10, so the new day is inserted at index 2, giving 20, 15, 12, 10. Later days
                    // stay first.
                    if (isDateBefore(selectedDate!!, billDate)) {
                        index++
                    } else {
                        isAdd = true
                        dailyBillDetailList.add(index, item)
                        break
                    }
                }

                // If every existing day is later than the selected date, the index equals the list
                // size and the new day goes at the end.
                if (!isAdd) {
                    dailyBillDetailList.add(index, item)
                }
            } else {
                dailyBillDetailList.add(item)
            }

            // Written back so a list created here from null becomes part of the bean.
            bean.dailyBillDetailList = dailyBillDetailList
        }
    }

    internal fun showDatePicker() {
        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so month 0 is January; these two calendars bound the
        // date range handed to the picker.
        startDate.set(1900, 0, 1)
        val endDate = Calendar.getInstance()
        endDate.set(2100, 0, 1)
        // On confirm, the chosen date is formatted once for the tv_time label and once for
        // selectedDate, which keeps the "yyyy-MM-dd" form that fillBillBean splits. An analytics
        // event is then recorded.
        var picker = TimePickerBuilder(this, object : OnDateSelectListener {
            override fun onDateSelected(date: Date, v: View) {
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                findViewById<TextView>(R.id.tv_time).text = sdf.format(date)
                selectedDate = sdf.format(date)

                MobclickAgent.onEvent(this@BillEditActivity, "appendBillDate")
            }
        })
        picker.setVisibleFields(true, true, true, false, false, false)
        picker.setCancelText("取消")
        picker.setConfirmText("确定")
        picker.setItemTextSize(20)
        picker.setTitleTextSize(20)
        picker.setTitle("选择日期")
        picker.setCyclic(false)
        picker.setCanceledOnTouchOutside(false)
        picker.setTitleColor(getResources().getColor(R.color.picker_text))
        picker.setCancelColor(getResources().getColor(R.color.picker_accent))
        picker.setConfirmColor(getResources().getColor(R.color.picker_accent))
        picker.setCenterColor(getResources().getColor(R.color.picker_accent))
        picker.setWheelColor(getResources().getColor(R.color.picker_text))
        picker.setSelectedDate(Calendar.getInstance())
        picker.setDateRange(startDate, endDate)
        picker.setLabels("年", "月", "日", "", "", "")
        picker.setEnableLabel(false)
        picker.setDismissOnClick(false)
        picker.build().show()
    }

    // Limits the integer part to 8 digits and the fraction to 2 digits per operand
    fun appendDigit(number: String) {
        // Treating "0" as empty makes the first digit replace the initial zero instead of
        // producing "07".
        val str = findViewById<TextView>(R.id.tv_amount).text.toString()
        val str2 = if (str == "0") "" else str
        // A leading "-" is a sign, not an operator. It is stripped into str3 below and added back
        // in front of every result.
        val symbol = if (str2.length >= 1) str2.substring(0, 1) else ""

        if (symbol == "-") {
            val str3 = str2.substring(1, str2.length)
            if (str3.contains("+")) {
                val split = str3.split("+")
                // The second operand has a dot, so digits are only added while it has fewer than
                // two decimals. For example, "-5+1.2" becomes "-5+1.23", and a further digit is
                // ignored.
                if (split[1].contains(".")) {
                    val suffix = split[1].split(".")[1]
                    if (suffix.length < 2) {
                        findViewById<TextView>(R.id.tv_amount).text = "-$str3$number"
                    }
                } else {
                    val symbol = if (split[1].length >= 1) split[1].substring(0, 1) else ""
                    // The second operand is a lone "0". A non-zero digit replaces it ("-5+0" plus
                    // "7" gives "-5+7") and another zero is dropped.
                    if (symbol == "0") {
                        if (number != "0" && split[1].length < 8) {
                            findViewById<TextView>(R.id.tv_amount).text =
                                "-${str3.substring(0, str3.length - 1)}$number"
                        }
                    } else {
                        if (split[1].length < 8) {
                            findViewById<TextView>(R.id.tv_amount).text = "-$str3$number"
                        }
                    }
                }
            } else if (str3.contains("-")) {
                val split = str3.split("-")
                if (split[1].contains(".")) {
                    val suffix = split[1].split(".")[1]
                    if (suffix.length < 2) {
                        findViewById<TextView>(R.id.tv_amount).text = "-$str3$number"
                    }
                } else {
                    val symbol = if (split[1].length >= 1) split[1].substring(0, 1) else ""
                    if (symbol == "0") {
                        if (number != "0" && split[1].length < 8) {
                            findViewById<TextView>(R.id.tv_amount).text =
                                "-${str3.substring(0, str3.length - 1)}$number"
                        }
                    } else {
                        if (split[1].length < 8) {
                            findViewById<TextView>(R.id.tv_amount).text = "-$str3$number"
                        }
                    }
                }
            } else if (str3.contains(".")) {
                val suffix = str3.split(".")[1]
                if (suffix.length < 2) {
                    findViewById<TextView>(R.id.tv_amount).text = "-$str3$number"
                }
            } else {
                if (str3.length < 8) {
                    findViewById<TextView>(R.id.tv_amount).text = "-$str3$number"
                }
            }
        } else {
            // No sign prefix. The branches below apply the same limits: at most two decimals, 8
            // integer digits and no leading zero on the operand after the operator. For example,
            // "12.5" plus "3" gives "12.53", and a further digit is ignored.
            if (str2.contains(".")) {
                if (str2.contains("+")) {
                    val split = str2.split("+")
                    if (split[1].contains(".")) {
                        val suffix = split[1].split(".")[1]
                        if (suffix.length < 2) {
                            findViewById<TextView>(R.id.tv_amount).text = "$str2$number"
                        }
                    } else {
                        val symbol = if (split[1].length >= 1) split[1].substring(0, 1) else ""
                        if (symbol == "0") {
                            if (number != "0" && split[1].length < 8) {
                                findViewById<TextView>(R.id.tv_amount).text =
                                    "${str2.substring(0, str2.length - 1)}$number"
                            }
                        } else {
                            if (split[1].length < 8) {
                                findViewById<TextView>(R.id.tv_amount).text = "$str2$number"
                            }
                        }
                    }
                } else if (str2.contains("-")) {
                    val split = str2.split("-")
                    if (split[1].contains(".")) {
                        val suffix = split[1].split(".")[1]
                        if (suffix.length < 2) {
                            findViewById<TextView>(R.id.tv_amount).text = "$str2$number"
                        }
                    } else {
                        val symbol = if (split[1].length >= 1) split[1].substring(0, 1) else ""
                        if (symbol == "0") {
                            if (number != "0" && split[1].length < 8) {
                                findViewById<TextView>(R.id.tv_amount).text =
                                    "${str2.substring(0, str2.length - 1)}$number"
                            }
                        } else {
                            if (split[1].length < 8) {
                                findViewById<TextView>(R.id.tv_amount).text = "$str2$number"
                            }
                        }
                    }
                } else {
                    // Single decimal number: split(".")[1] is the fraction part, which may take up
                    // to two digits.
                    val suffix = str2.split(".")[1]
                    if (suffix.length < 2) {
                        findViewById<TextView>(R.id.tv_amount).text = "$str2$number"
                    }
                }
            } else {
                if (str2.contains("+")) {
                    val split = str2.split("+")
                    val symbol = if (split[1].length >= 1) split[1].substring(0, 1) else ""
                    if (symbol == "0") {
                        if (number != "0" && split[1].length < 8) {
                            findViewById<TextView>(R.id.tv_amount).text =
                                "${str2.substring(0, str2.length - 1)}$number"
                        }
                    } else {
                        if (split[1].length < 8) {
                            findViewById<TextView>(R.id.tv_amount).text = "$str2$number"
                        }
                    }
                } else if (str2.contains("-")) {
                    val split = str2.split("-")
                    val symbol = if (split[1].length >= 1) split[1].substring(0, 1) else ""
                    if (symbol == "0") {
                        if (number != "0" && split[1].length < 8) {
                            findViewById<TextView>(R.id.tv_amount).text =
                                "${str2.substring(0, str2.length - 1)}$number"
                        }
                    } else {
                        if (split[1].length < 8) {
                            findViewById<TextView>(R.id.tv_amount).text = "$str2$number"
                        }
                    }
                } else {
                    // Single integer: "1234567" plus "8" becomes "12345678", and the next digit is
                    // ignored.
                    if (str2.length < 8) {
                        findViewById<TextView>(R.id.tv_amount).text = "$str2$number"
                    }
                }
            }
        }

        // Above 19 characters, the amount is drawn at 15 instead of 18 so that long expressions
        // still fit.
        if (findViewById<TextView>(R.id.tv_amount).text.length > 19) {
            findViewById<TextView>(R.id.tv_amount).textSize = 15f
        } else {
            findViewById<TextView>(R.id.tv_amount).textSize = 18f
        }
    }

    /**
     * Only used in edit mode. The first digit or dot press replaces the prefilled amount rather
     * than extending it, then this flag turns false for the rest of the screen's life.
     */
    var freshInput = true

    override fun initViews() {
        // Leaves without saving anything.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // Expense tab. Outside edit mode it resets billType, selection, remarks, amount and date
        // before switching the look. In edit mode only the look changes, so billType stays as it
        // was until an expense category is checked.
        findViewById<LinearLayout>(R.id.ll_expend).setOnClickListener {
            MobclickAgent.onEvent(this@BillEditActivity, "expend")

            // loadInterAd is triggered with an empty callback on every tab press.
            loadInterAd {}

            if (isAppend != 2) {
                this.billType = 2

                // When the income group holds a selection, the button stored in checkedId is
                // unchecked and both groups' mCheckedId are reset to -1. The category must then be
                // picked again.
                if (findViewById<RadioGroupLayout>(R.id.mrg_income).mCheckedId != -1) {
                    findViewById<RadioButton>(checkedId).isChecked = false
                    findViewById<RadioGroupLayout>(R.id.mrg_income).mCheckedId = -1
                    findViewById<RadioGroupLayout>(R.id.mrg_expend).mCheckedId = -1
                }

                findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility = View.GONE
                this.billName = ""

                findViewById<AmountEditText>(R.id.et_remarks).setText("")
                findViewById<TextView>(R.id.tv_amount).text = "0"

                // The date goes back to today, both in the label and in selectedDate.
                val cal = Calendar.getInstance()
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                findViewById<TextView>(R.id.tv_time).text = sdf.format(cal.time)
                selectedDate = sdf.format(cal.time)
            }

            findViewById<View>(R.id.view_expend).visibility = View.VISIBLE
            findViewById<View>(R.id.view_income).visibility = View.INVISIBLE

            findViewById<TextView>(R.id.tv_expend).typeface = Typeface.DEFAULT_BOLD
            findViewById<TextView>(R.id.tv_income).typeface = Typeface.DEFAULT

            findViewById<RadioGroupLayout>(R.id.mrg_expend).visibility = View.VISIBLE
            findViewById<RadioGroupLayout>(R.id.mrg_income).visibility = View.GONE
        }

        // Income tab. It mirrors the expense tab, with billType 1 outside edit mode. Here the
        // reset runs whenever any button has been checked since start (checkedId not -1).
        findViewById<LinearLayout>(R.id.ll_income).setOnClickListener {
            MobclickAgent.onEvent(this@BillEditActivity, "income")

            loadInterAd {}

            if (isAppend != 2) {
                this.billType = 1

                if (checkedId != -1) {
                    findViewById<RadioButton>(checkedId).isChecked = false
                    findViewById<RadioGroupLayout>(R.id.mrg_income).mCheckedId = -1
                    findViewById<RadioGroupLayout>(R.id.mrg_expend).mCheckedId = -1
                }
                this.billName = ""

                findViewById<AmountEditText>(R.id.et_remarks).setText("")

                findViewById<TextView>(R.id.tv_amount).text = "0"

                val cal = Calendar.getInstance()
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                findViewById<TextView>(R.id.tv_time).text = sdf.format(cal.time)
                selectedDate = sdf.format(cal.time)

                findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility = View.GONE
            }

            findViewById<View>(R.id.view_expend).visibility = View.INVISIBLE
            findViewById<View>(R.id.view_income).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tv_expend).typeface = Typeface.DEFAULT
            findViewById<TextView>(R.id.tv_income).typeface = Typeface.DEFAULT_BOLD

            findViewById<RadioGroupLayout>(R.id.mrg_expend).visibility = View.GONE
            findViewById<RadioGroupLayout>(R.id.mrg_income).visibility = View.VISIBLE
        }

        // Checking an expense category stores its id, forces billType to 2 and maps the id to its
        // label. An unknown id gives an empty label. The bill info panel is then shown.
        findViewById<RadioGroupLayout>(R.id.mrg_expend).setOnCheckedChangeListener(object :
            RadioGroupLayout.OnRadioCheckedListener {
            override fun onCheckedIdChanged(radioGroup: RadioGroupLayout?, checkedId: Int) {
                MobclickAgent.onEvent(this@BillEditActivity, "expendType")

                this@BillEditActivity.checkedId = checkedId
                billType = 2

                val checkedName = when (checkedId) {
                    R.id.rb_office -> {
                        scrollToBottom()
                        "办公"
                    }
                    R.id.rb_pet -> {
                        scrollToBottom()
                        "宠物"
                    }
                    R.id.rb_catering -> "餐饮"
                    R.id.rb_gift_money -> {
                        scrollToBottom()
                        "礼金"
                    }
                    R.id.rb_other_expend -> {
                        scrollToBottom()
                        "其他"
                    }
                    R.id.rb_clothing -> "服饰"
                    R.id.rb_shopping -> "购物"
                    R.id.rb_children -> "孩子"
                    R.id.rb_home -> "居家"
                    R.id.rb_traffic -> "交通"
                    R.id.rb_donate -> {
                        scrollToBottom()
                        "捐赠"
                    }
                    R.id.rb_express -> {
                        scrollToBottom()
                        "快递"
                    }
                    R.id.rb_snacks -> "零食"
                    R.id.rb_gift -> {
                        scrollToBottom()
                        "礼物"
                    }
                    R.id.rb_travel -> {
                        // scrollTo is absolute: the view ends up screenHeight / 2 pixels from the
                        // top wherever it was before. The restore code in initArguments instead
                        // scrolls relative to the current position.
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                        "旅行"
                    }
                    R.id.rb_beauty -> "美容"
                    R.id.rb_car -> {
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                        "汽车"
                    }
                    R.id.rb_relatives -> {
                        scrollToBottom()
                        "亲友"
                    }
                    R.id.rb_daily -> "日用"
                    R.id.rb_vegetables -> "蔬菜"
                    R.id.rb_fruit -> "水果"
                    R.id.rb_books -> {
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                        "书籍"
                    }
                    R.id.rb_social -> {
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                        "社交"
                    }
                    R.id.rb_digital -> {
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                        "数码"
                    }
                    R.id.rb_communication -> "通讯"
                    R.id.rb_repair -> {
                        scrollToBottom()
                        "维修"
                    }
                    R.id.rb_study -> {
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                        "学习"
                    }
                    R.id.rb_sports -> "运动"
                    R.id.rb_medical -> {
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                        "医疗"
                    }
                    R.id.rb_tobacco -> {
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                        "烟酒"
                    }
                    R.id.rb_entertainment -> "娱乐"
                    R.id.rb_elders -> "长辈"
                    R.id.rb_housing -> "住房"
                    else -> ""
                }

                billName = checkedName

                findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility = View.VISIBLE
            }
        })

        // Income categories: same flow as the expense group, with billType 1 and five labels. An
        // unknown id gives "".
        findViewById<RadioGroupLayout>(R.id.mrg_income).setOnCheckedChangeListener(object :
            RadioGroupLayout.OnRadioCheckedListener {
            override fun onCheckedIdChanged(radioGroup: RadioGroupLayout?, checkedId: Int) {
                MobclickAgent.onEvent(this@BillEditActivity, "incomeType")

                this@BillEditActivity.checkedId = checkedId
                billType = 1

                val checkedName = when (checkedId) {
                    R.id.rb_other_income -> "其他"
                    R.id.rb_gift_money_income -> "礼金"
                    R.id.rb_part_time -> "兼职"
                    R.id.rb_finance -> "理财"
                    R.id.rb_salary -> "工资"
                    else -> ""
                }

                billName = checkedName

                findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility = View.VISIBLE
            }
        })

        // The date label opens the picker through ClickDebouncer rather than a plain click
        // listener.
        ClickDebouncer.bindClick(findViewById(R.id.tv_time), object : ClickDebouncer.ItemClickCallback {
            override fun onClick() {
                showDatePicker()
            }
        })

        findViewById<TextView>(R.id.tv_0).setOnClickListener {
            // In edit mode the first key press empties the prefilled amount, so appendDigit starts
            // from an empty string and the digit becomes the whole amount.
            if (isAppend == 2 && freshInput) {
                freshInput = false

                findViewById<TextView>(R.id.tv_amount).text = ""
            }
            appendDigit("0")
        }
        findViewById<TextView>(R.id.tv_1).setOnClickListener {
            if (isAppend == 2 && freshInput) {
                freshInput = false

                findViewById<TextView>(R.id.tv_amount).text = ""
            }
            appendDigit("1")
        }
        findViewById<TextView>(R.id.tv_2).setOnClickListener {
            if (isAppend == 2 && freshInput) {
                freshInput = false

                findViewById<TextView>(R.id.tv_amount).text = ""
            }
            appendDigit("2")
        }
        findViewById<TextView>(R.id.tv_3).setOnClickListener {
            if (isAppend == 2 && freshInput) {
                freshInput = false

                findViewById<TextView>(R.id.tv_amount).text = ""
            }
            appendDigit("3")
        }
        findViewById<TextView>(R.id.tv_4).setOnClickListener {
            if (isAppend == 2 && freshInput) {
                freshInput = false

                findViewById<TextView>(R.id.tv_amount).text = ""
            }
            appendDigit("4")
        }
        findViewById<TextView>(R.id.tv_5).setOnClickListener {
            if (isAppend == 2 && freshInput) {
                freshInput = false

                findViewById<TextView>(R.id.tv_amount).text = ""
            }
            appendDigit("5")
        }
        findViewById<TextView>(R.id.tv_6).setOnClickListener {
            if (isAppend == 2 && freshInput) {
                freshInput = false

                findViewById<TextView>(R.id.tv_amount).text = ""
            }
            appendDigit("6")
        }
        findViewById<TextView>(R.id.tv_7).setOnClickListener {
            if (isAppend == 2 && freshInput) {
                freshInput = false

                findViewById<TextView>(R.id.tv_amount).text = ""
            }
            appendDigit("7")
        }
        findViewById<TextView>(R.id.tv_8).setOnClickListener {
            if (isAppend == 2 && freshInput) {
                freshInput = false

                findViewById<TextView>(R.id.tv_amount).text = ""
            }
            appendDigit("8")
        }
        findViewById<TextView>(R.id.tv_9).setOnClickListener {
            if (isAppend == 2 && freshInput) {
                freshInput = false

                findViewById<TextView>(R.id.tv_amount).text = ""
            }
            appendDigit("9")
        }
        // In edit mode the first dot press resets the amount to "0", so appendDot turns it into
        // "0.".
        findViewById<TextView>(R.id.tv_dot).setOnClickListener {
            if (isAppend == 2 && freshInput) {
                freshInput = false

                findViewById<TextView>(R.id.tv_amount).text = "0"
            }
            appendDot()
        }
        findViewById<TextView>(R.id.tv_plus).setOnClickListener {
            val temp = findViewById<TextView>(R.id.tv_amount).text.toString()
            // Reads the last character to decide between swapping, ignoring and appending an
            // operator. The amount text is expected to be non-empty here.
            val lastChar = temp.substring(temp.length - 1, temp.length)
            // A trailing "-" is swapped for "+", and a trailing "+" is left as is, so the text
            // never ends with two operators.
            if (lastChar == "-") {
                val str = temp.substring(0, temp.length - 1)
                findViewById<TextView>(R.id.tv_amount).text = "$str+"
            } else if (lastChar == "+") {
            } else {
                // A leading "-" is a sign, so only the rest of the text is checked for an
                // operator. For example, "5+3" is first evaluated to "8.00" and then becomes
                // "8.00+", while "-5" simply becomes "-5+".
                val str = if (temp.length >= 1) temp.substring(0, 1) else ""
                if (str == "-") {
                    val str2 = temp.substring(1, temp.length)
                    if (str2.contains("-") || str2.contains("+")) {
                        recalcAmount()
                    }
                } else {
                    if (temp.contains("-") || temp.contains("+")) {
                        recalcAmount()
                    }
                }

                val str3 = findViewById<TextView>(R.id.tv_amount).text.toString()
                findViewById<TextView>(R.id.tv_amount).text = "$str3+"
            }
            // While an operator is pending, the finish key shows "="; the clear key restores "完成"
            // once no operator remains.
            findViewById<TextView>(R.id.tv_finish).text = "="
        }
        // Mirror of the plus key: a trailing "+" is swapped for "-", a trailing "-" is ignored,
        // and any pending expression is evaluated before the new "-" is appended.
        findViewById<TextView>(R.id.tv_minus).setOnClickListener {
            val temp = findViewById<TextView>(R.id.tv_amount).text.toString()
            val lastChar = temp.substring(temp.length - 1, temp.length)
            if (lastChar == "-") {
            } else if (lastChar == "+") {
                val str = temp.substring(0, temp.length - 1)
                findViewById<TextView>(R.id.tv_amount).text = "$str-"
            } else {
                val str = if (temp.length >= 1) temp.substring(0, 1) else ""
                if (str == "-") {
                    val str2 = temp.substring(1, temp.length)
                    if (str2.contains("-") || str2.contains("+")) {
                        recalcAmount()
                    }
                } else {
                    if (temp.contains("-") || temp.contains("+")) {
                        recalcAmount()
                    }
                }

                val str3 = findViewById<TextView>(R.id.tv_amount).text.toString()
                findViewById<TextView>(R.id.tv_amount).text = "$str3-"
            }
            findViewById<TextView>(R.id.tv_finish).text = "="
        }
        // The finish key is handed to SaveClickListener together with this activity.
        findViewById<TextView>(R.id.tv_finish).setOnClickListener(SaveClickListener(this))
        // Backspace: removes the last character, and an empty result, or the lone "0", shows "0".
        findViewById<RelativeLayout>(R.id.rl_clear).setOnClickListener {
            val temp = findViewById<TextView>(R.id.tv_amount).text.toString()
            if (temp.length == 1 && temp == "0") {
                findViewById<TextView>(R.id.tv_amount).text = "0"
            } else {
                val str = temp.substring(0, temp.length - 1)
                if (str.isEmpty()) {
                    findViewById<TextView>(R.id.tv_amount).text = "0"
                } else {
                    findViewById<TextView>(R.id.tv_amount).text = str
                }
            }

            // A leading sign also counts as "-", so "-5" keeps the "=" label.
            if (!findViewById<TextView>(R.id.tv_amount).text.contains("+") && !findViewById<TextView>(R.id.tv_amount).text.contains("-")) {
                findViewById<TextView>(R.id.tv_finish).text = "完成"
            }

            if (findViewById<TextView>(R.id.tv_amount).text.length > 19) {
                findViewById<TextView>(R.id.tv_amount).textSize = 15f
            } else {
                findViewById<TextView>(R.id.tv_amount).textSize = 18f
            }
        }
    }

    // Evaluates the single "+" or "-" expression shown in tv_amount
    fun recalcAmount() {
        // Expects at most one operator after an optional leading sign. Text with no operator
        // leaves amount2 at 0.0 and yields "0.00", so the callers only run it when an operator is
        // present.
        val amountText = findViewById<TextView>(R.id.tv_amount).text.toString()

        var amount2: Double = 0.0

        val symbol = if ((amountText.length) > 0) amountText.substring(0, 1) else ""

        // The leading sign is removed and applied to the first operand. For example, "-5+3" gives
        // -5 + 3, which is "-2.00", and "-5-3" gives -8, which is "-8.00".
        if (symbol == "-") {
            val str = amountText.substring(1, amountText.length)
            if (str.contains("+")) {
                val str2 = str.split("+")
                var numone = BigDecimal("-0.0")
                // An empty operand counts as zero, so "5+" gives "5.00". Text that is not a number
                // still throws NumberFormatException.
                numone = if (str2[0] == "") BigDecimal("-0.0") else BigDecimal("-${str2[0]}")
                var numtwo = BigDecimal("0.0")
                numtwo = if (str2[1] == "") BigDecimal("0.0") else BigDecimal(str2[1])
                amount2 = numone.add(numtwo).toDouble()
            }

            if (str.contains("-")) {
                val str2 = str.split("-")
                var numone = BigDecimal("-0.0")
                numone = if (str2[0] == "") BigDecimal("-0.0") else BigDecimal("-${str2[0]}")
                var numtwo = BigDecimal(0.0)
                numtwo = if (str2[1] == "") BigDecimal(0.0) else BigDecimal(str2[1])
                amount2 = numone.subtract(numtwo).toDouble()
            }
        } else {
            // Unsigned text: "12.5+3" splits into 12.5 and 3 and gives "15.50"; "5-3" gives
            // "2.00".
            if (amountText.contains("+")) {
                val str2 = amountText.split("+")
                var numone = BigDecimal("0.0")
                numone = if (str2[0] == "") BigDecimal("0.0") else BigDecimal(str2[0])
                var numtwo = BigDecimal("0.0")
                numtwo = if (str2[1] == "") BigDecimal("0.0") else BigDecimal(str2[1])
                amount2 = numone.add(numtwo).toDouble()
            }

            if (amountText.contains("-")) {
                val str2 = amountText.split("-")
                var numone = BigDecimal("0.0")
                numone = if (str2[0] == "") BigDecimal("0.0") else BigDecimal(str2[0])
                var numtwo = BigDecimal(0.0)
                numtwo = if (str2[1] == "") BigDecimal(0.0) else BigDecimal(str2[1])
                amount2 = numone.subtract(numtwo).toDouble()
            }
        }

        // The result passes through a Double before BigDecimal rounds it to two places with
        // HALF_UP. For example, 0.1 + 0.2 held as a double rounds to "0.30".
        val result = BigDecimal(amount2).setScale(2, BigDecimal.ROUND_HALF_UP)
        findViewById<TextView>(R.id.tv_amount).text = result.toString()
    }

    /**
     * Layout inflated for this screen; every findViewById id above must exist in it.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_bill_edit
    }

}
