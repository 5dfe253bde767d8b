/*
 * Collects loan inputs for three calculation modes (business loan, provident fund loan and a
 * combination of both), each on its own ViewPager page, validates them and opens
 * MortgageResultActivity with a MortgageParams. initArguments builds everything: it inflates the
 * three page layouts, ties each page's repayment RadioGroup to its own field, binds each page's
 * start button to a validation chain, then hands the three views to an inline PagerAdapter. The
 * header buttons and the page-change listener keep one highlighted header in step with the visible
 * page, with resetButtons clearing all three first. Valid input reaches the result screen only
 * through openResult.
 */
package com.galvitor.mortgage.feature.loan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Toast
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.theme.storage.loadInterAd
import app.util.ext.ClickDebouncer
import app.util.ext.NumericChecker
import app.util.ext.StatusBarHelper
import app.util.ext.ThemeAttrs
import com.elberio.nmmmj.wwdee.BaseActivity
import com.core.model.MortgageParams
import com.tj.calendar.auspicious.R
import kotlinx.android.synthetic.main.activity_mortgage.*

/**
 * @Description: 贷款计算类型选择
 */
class LoanTypeActivity : BaseActivity() {

    // Page views inflated once in initArguments and kept for the activity's lifetime, so each
    // validator can look up its own page's fields with findViewById and the pager re-adds these
    // same instances whenever it recreates a page.
    lateinit var tab01: View
    lateinit var tab02: View
    lateinit var tab03: View
    private lateinit var pagerAdapter: PagerAdapter
    // Backing list for the adapter: index 0 business, 1 provident fund, 2 combination. This order
    // must match the currentItem values set by the header buttons and tested in onPageSelected.
    private val tabViews: MutableList<View> = ArrayList()
    // Repayment method per page, defaulting to the equal-installment label. Each page has its own
    // field, so changing the method on one tab leaves the others alone. The label string itself is
    // what goes into MortgageParams.
    private var mortgageRepayType = "等额本息"
    private var providentRepayType = "等额本息"
    private var combinationRepayType = "等额本息"

    override fun initArguments(bundle: Bundle?) {
        StatusBarHelper.setup(this, rl_top)
        StatusBarHelper.setLightMode(this, true)
        tv_title.text = "房贷计算"
        iv_back.setOnClickListener { finish() }

        // Page 0 is highlighted directly here because the page-change listener is registered later
        // and is not called for the page shown at start, so otherwise no header would look active.
        mor_btn_business.setBackgroundResource(ThemeAttrs.getBgResId(this))
        mor_btn_business.setTextColor(resources.getColor(R.color.text_FFFFFF))
        // Each header button jumps to its page and then highlights itself. resetButtons must run
        // before the highlight because it clears every button, including the one about to be
        // highlighted.
        mor_btn_business.setOnClickListener {
            viewPager.currentItem = 0
            resetButtons()
            mor_btn_business.setBackgroundResource(ThemeAttrs.getBgResId(this))
            mor_btn_business.setTextColor(resources.getColor(R.color.text_FFFFFF))
        }
        mor_btn_provident_fund.setOnClickListener {
            viewPager.currentItem = 1
            resetButtons()
            mor_btn_provident_fund.setBackgroundResource(ThemeAttrs.getBgResId(this))
            mor_btn_provident_fund.setTextColor(resources.getColor(R.color.text_FFFFFF))
        }
        mor_btn_combination.setOnClickListener {
            viewPager.currentItem = 2
            resetButtons()
            mor_btn_combination.setBackgroundResource(ThemeAttrs.getBgResId(this))
            mor_btn_combination.setTextColor(resources.getColor(R.color.text_FFFFFF))
        }

        // Inflated with no parent; the adapter attaches them to the pager later in
        // instantiateItem.
        val mInflater = LayoutInflater.from(this)
        tab01 = mInflater.inflate(R.layout.layout_mortgage_business, null)
        tab02 = mInflater.inflate(R.layout.layout_mortgage_provident_fund, null)
        tab03 = mInflater.inflate(R.layout.layout_mortgage_combination, null)

        // All three pages reuse the id rb_way, so each lookup is scoped to that page's view to get
        // three separate groups. Any other checked id, including -1 when a group is cleared, falls
        // into else and keeps the stored method unchanged.
        tab01.findViewById<RadioGroup>(R.id.rb_way).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.bl_rb_same_principal_interest -> mortgageRepayType = "等额本息"
                R.id.bl_rb_same_principal -> mortgageRepayType = "等额本金"
                else -> {
                }
            }
        }
        tab02.findViewById<RadioGroup>(R.id.rb_way).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.bl_rb_same_principal_interest -> providentRepayType = "等额本息"
                R.id.bl_rb_same_principal -> providentRepayType = "等额本金"
                else -> {

                }
            }
        }
        tab03.findViewById<RadioGroup>(R.id.rb_way).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.bl_rb_same_principal_interest -> combinationRepayType = "等额本息"
                R.id.bl_rb_same_principal -> combinationRepayType = "等额本金"
                else -> {

                }
            }
        }
        // Business-loan validation runs in a fixed order and stops at the first failure with a
        // toast: empty amount, empty rate, empty or zero term, any non-numeric field, amount
        // outside 1..9999, term above 30. Amounts are in units of ten thousand yuan, as the toast
        // text shows.
        ClickDebouncer.bindClick(tab01.findViewById<Button>(R.id.bt_start_1),
            object : ClickDebouncer.ItemClickCallback {
                override fun onClick() {
                    val loanAmount01 = tab01.findViewById<EditText>(R.id.et_mor_amount)
                        .text.toString()
                    // Only zero-length text counts as empty; text made of spaces passes here and
                    // is left to the isNumeric check.
                    if (loanAmount01.isEmpty()) {
                        Toast.makeText(this@LoanTypeActivity, "请输入贷款金额！", Toast.LENGTH_SHORT).show()
                        return
                    }
                    val loanRate = tab01.findViewById<EditText>(R.id.et_mor_rate)
                        .text.toString()
                    if (loanRate.isEmpty()) {
                        Toast.makeText(this@LoanTypeActivity, "请输入利率！", Toast.LENGTH_SHORT).show()
                        return
                    }
                    val loanTime = tab01.findViewById<EditText>(R.id.et_mor_time)
                        .text.toString()
                    if (loanTime.isEmpty() || loanTime.toDoubleOrNull() == 0.0) {
                        Toast.makeText(this@LoanTypeActivity, "请输入贷款年限！", Toast.LENGTH_SHORT).show()
                        return
                    }
                    if (!NumericChecker.isNumeric(
                            tab01.findViewById<EditText>(R.id.et_mor_amount).text.toString()
                        ) || !NumericChecker.isNumeric(
                            tab01.findViewById<EditText>(R.id.et_mor_rate).text.toString()
                        ) || !NumericChecker.isNumeric(
                            tab01.findViewById<EditText>(R.id.et_mor_time).text.toString()
                        )
                    ) {
                        Toast.makeText(this@LoanTypeActivity, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Bounds are strict: exactly 9999 and exactly 1 are accepted, while 10000 or
                    // 0.5 fail. The rate gets no range check.
                    if (tab01.findViewById<EditText>(R.id.et_mor_amount)
                            .text.toString().toDouble() > 9999
                    ) {
                        Toast.makeText(
                            this@LoanTypeActivity,
                            "贷款金额最高为9999w元！",
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    if (tab01.findViewById<EditText>(R.id.et_mor_amount)
                            .text.toString().toDouble() < 1
                    ) {
                        Toast.makeText(this@LoanTypeActivity, "贷款金额最低为1w元！", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Term example: 30 passes, 30.5 fails.
                    if (loanTime.toDouble() > 30) {
                        Toast.makeText(this@LoanTypeActivity, "贷款期限最高为30年！", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Amount and rate are passed as raw text rather than the parsed numbers,
                    // together with this page's repayment method.
                    val mortgage = MortgageParams(
                        mortgageRepayType,
                        tab01.findViewById<EditText>(R.id.et_mor_amount).text.toString(),
                        tab01.findViewById<EditText>(R.id.et_mor_rate).text.toString(),
                        time = loanTime
                    )
                    openResult(mortgage)
                }
            })
        // The provident-fund page uses the same check order, but caps the amount at 100 instead of
        // 9999 and fills the fund-specific named parameters of MortgageParams.
        ClickDebouncer.bindClick(tab02.findViewById<Button>(R.id.bt_start_2),
            object : ClickDebouncer.ItemClickCallback {
                override fun onClick() {
                    val loanAmount = tab02.findViewById<EditText>(R.id.et_mor_provident_fund_amount)
                        .text.toString()
                    if (loanAmount.isEmpty()) {
                        Toast.makeText(this@LoanTypeActivity, "请输入贷款金额！", Toast.LENGTH_SHORT).show()
                        return
                    }
                    val loanRate = tab02.findViewById<EditText>(R.id.et_mor_provident_fund_rate)
                        .text.toString()
                    if (loanRate.isEmpty()) {
                        Toast.makeText(this@LoanTypeActivity, "请输入利率！", Toast.LENGTH_SHORT).show()
                        return
                    }
                    val loanTime = tab02.findViewById<EditText>(R.id.et_mor_provident_fund_time)
                        .text.toString()
                    // Same zero-term rule as the business page: "0" is rejected here, while
                    // non-numeric text falls through to isNumeric.
                    if (loanTime.isEmpty() || loanTime.toDoubleOrNull() == 0.0) {
                        Toast.makeText(this@LoanTypeActivity, "请输入贷款年限！", Toast.LENGTH_SHORT).show()
                        return
                    }
                    if (!NumericChecker.isNumeric(
                            tab02.findViewById<EditText>(R.id.et_mor_provident_fund_amount).text.toString()
                        ) || !NumericChecker.isNumeric(
                            tab02.findViewById<EditText>(R.id.et_mor_provident_fund_rate).text.toString()
                        ) || !NumericChecker.isNumeric(
                            tab02.findViewById<EditText>(R.id.et_mor_provident_fund_time).text.toString()
                        )
                    ) {
                        Toast.makeText(this@LoanTypeActivity, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Example: 120 fails with the 100w maximum, 100 itself passes, 0.8 fails at
                    // the minimum below.
                    if (tab02.findViewById<EditText>(R.id.et_mor_provident_fund_amount)
                            .text.toString().toDouble() > 100
                    ) {
                        Toast.makeText(
                            this@LoanTypeActivity,
                            "公积金贷款金额最高为100w元！",
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    if (tab02.findViewById<EditText>(R.id.et_mor_provident_fund_amount)
                            .text.toString().toDouble() < 1
                    ) {
                        Toast.makeText(
                            this@LoanTypeActivity,
                            "公积金贷款金额最低为1w元！",
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }

                    // The term is read from the field again here, and it holds the same text as
                    // loanTime.
                    if (tab02.findViewById<EditText>(R.id.et_mor_provident_fund_time)
                            .text.toString().toDouble() > 30
                    ) {
                        Toast.makeText(this@LoanTypeActivity, "贷款期限最高为30年！", Toast.LENGTH_SHORT)
                            .show()
                        return
                    }
                    val mortgage = MortgageParams(
                        providentRepayType,
                        fundAmount = tab02.findViewById<EditText>(R.id.et_mor_provident_fund_amount).text.toString(),
                        fundRate = tab02.findViewById<EditText>(R.id.et_mor_provident_fund_rate).text.toString(),
                        time = tab02.findViewById<EditText>(R.id.et_mor_provident_fund_time).text.toString()
                    )
                    openResult(mortgage)
                }
            })
        // The combination page checks five fields: business amount and rate, fund amount and rate,
        // then the shared term. Each empty field gets its own message before the numeric check
        // runs over all five.
        ClickDebouncer.bindClick(tab03.findViewById<Button>(R.id.bt_start_3),
            object : ClickDebouncer.ItemClickCallback {
                override fun onClick() {
                    val businessLoanAmount = tab03.findViewById<EditText>(
                        R.id.et_mor_bus_amount
                    ).text.toString()
                    if (businessLoanAmount.isEmpty()) {
                        Toast.makeText(this@LoanTypeActivity, "请输入商业贷款金额！", Toast.LENGTH_SHORT)
                            .show()
                        return
                    }
                    val businessLoanRate = tab03.findViewById<EditText>(
                        R.id.et_mor_bus_rate
                    ).text.toString()
                    if (businessLoanRate.isEmpty()) {
                        Toast.makeText(this@LoanTypeActivity, "请输入商业贷款利率！", Toast.LENGTH_SHORT)
                            .show()
                        return
                    }
                    val accumulationFundLoanAmount = tab03.findViewById<EditText>(
                        R.id.et_mor_fund_amount
                    ).text.toString()
                    if (accumulationFundLoanAmount.isEmpty()) {
                        Toast.makeText(
                            this@LoanTypeActivity,
                            "请输入公积金贷款金额！",
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    val accumulationFundLoanRate = tab03.findViewById<EditText>(
                        R.id.et_mor_fund_rate
                    ).text.toString()
                    if (accumulationFundLoanRate.isEmpty()) {
                        Toast.makeText(
                            this@LoanTypeActivity,
                            "请输入公积金贷款利率！",
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    val loanTime = tab03.findViewById<EditText>(R.id.et_mor_com_time)
                        .text.toString()
                    // A zero term is rejected here as on the other pages; non-numeric text is left
                    // to the isNumeric check.
                    if (loanTime.isEmpty() || loanTime.toDoubleOrNull() == 0.0) {
                        Toast.makeText(this@LoanTypeActivity, "请输入贷款年限！", Toast.LENGTH_SHORT).show()
                        return
                    }
                    if (!NumericChecker.isNumeric(
                            tab03.findViewById<EditText>(
                                R.id.et_mor_bus_amount
                            ).text.toString()
                        ) || !NumericChecker.isNumeric(
                            tab03.findViewById<EditText>(
                                R.id.et_mor_bus_rate
                            ).text.toString()
                        ) || !NumericChecker.isNumeric(
                            tab03.findViewById<EditText>(
                                R.id.et_mor_fund_amount
                            ).text.toString()
                        ) || !NumericChecker.isNumeric(
                            tab03.findViewById<EditText>(
                                R.id.et_mor_fund_rate
                            ).text.toString()
                        ) || !NumericChecker.isNumeric(
                            tab03.findViewById<EditText>(
                                R.id.et_mor_com_time
                            ).text.toString()
                        )
                    ) {
                        Toast.makeText(this@LoanTypeActivity, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Each part of the combination is bounded on its own: business 1..9999, fund
                    // 1..100. Example: business 500 with fund 120 passes both business checks,
                    // then fails at the fund maximum.
                    if (tab03.findViewById<EditText>(R.id.et_mor_bus_amount)
                            .text.toString().toDouble() > 9999
                    ) {
                        Toast.makeText(
                            this@LoanTypeActivity,
                            "商业贷款金额最高为9999w元！",
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    if (tab03.findViewById<EditText>(R.id.et_mor_bus_amount)
                            .text.toString().toDouble() < 1
                    ) {
                        Toast.makeText(
                            this@LoanTypeActivity,
                            "商业贷款金额最低为1w元！",
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    if (tab03.findViewById<EditText>(R.id.et_mor_fund_amount)
                            .text.toString().toDouble() > 100
                    ) {
                        Toast.makeText(
                            this@LoanTypeActivity,
                            "公积金贷款金额最高为100w元！",
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    if (tab03.findViewById<EditText>(R.id.et_mor_fund_amount)
                            .text.toString().toDouble() < 1
                    ) {
                        Toast.makeText(
                            this@LoanTypeActivity,
                            "公积金贷款金额最低为1w元！",
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    if (tab03.findViewById<EditText>(R.id.et_mor_com_time)
                            .text.toString().toDouble() > 30
                    ) {
                        Toast.makeText(this@LoanTypeActivity, "贷款期限最多30年！", Toast.LENGTH_SHORT)
                            .show()
                        return
                    }
                    // Six positional arguments in the order method, business amount, business
                    // rate, fund amount, fund rate, term. All are strings, so this call depends on
                    // MortgageParams keeping that parameter order.
                    val mortgage = MortgageParams(
                        combinationRepayType,
                        tab03.findViewById<EditText>(
                            R.id.et_mor_bus_amount
                        ).text.toString(),
                        tab03.findViewById<EditText>(
                            R.id.et_mor_bus_rate
                        ).text.toString(),
                        tab03.findViewById<EditText>(
                            R.id.et_mor_fund_amount
                        ).text.toString(),
                        tab03.findViewById<EditText>(
                            R.id.et_mor_fund_rate
                        ).text.toString(),
                        tab03.findViewById<EditText>(R.id.et_mor_com_time).text.toString()
                    )
                    openResult(mortgage)
                }
            })


        // Filled only after every page view is wired and before the adapter exists. getCount reads
        // this list's size, so the pager sees exactly these three pages.
        tabViews.add(tab01);
        tabViews.add(tab02);
        tabViews.add(tab03);


        // The adapter never inflates anything; it attaches and detaches the three stored views.
        // Because the same View objects come back, text typed on a page survives the pager
        // dropping and recreating it.
        pagerAdapter = object : PagerAdapter() {
            override fun destroyItem(container: ViewGroup, i: Int, `object`: Any) {
                container.removeView(tabViews[i])
            }

            override fun getCount(): Int {
                return tabViews.size
            }

            override fun instantiateItem(container: ViewGroup, i: Int): Any {
                val view = tabViews[i]
                container.addView(view)
                return view
            }

            // instantiateItem returns the view itself as the page key, so a page matches its key
            // only when both are the same object.
            override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
                return arg0 == arg1;
            }
        }

        viewPager.adapter = pagerAdapter
        // Keeps the header in step when the user swipes. It also fires after a header click
        // changes the page, which repeats the highlight that click handler already applied.
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {

            }

            override fun onPageSelected(i: Int) {
                // currentItem is read instead of the i argument; here both name the newly selected
                // page.
                val currentIndex = viewPager.currentItem
                resetButtons()
                when (currentIndex) {
                    0 -> {
                        mor_btn_business.setBackgroundResource(
                            ThemeAttrs.getBgResId(
                                this@LoanTypeActivity
                            )
                        )
                        mor_btn_business.setTextColor(resources.getColor(R.color.text_FFFFFF))
                    }
                    1 -> {
                        mor_btn_provident_fund.setBackgroundResource(
                            ThemeAttrs.getBgResId(
                                this@LoanTypeActivity
                            )
                        )
                        mor_btn_provident_fund.setTextColor(resources.getColor(R.color.text_FFFFFF))
                    }
                    2 -> {
                        mor_btn_combination.setBackgroundResource(
                            ThemeAttrs.getBgResId(
                                this@LoanTypeActivity
                            )
                        )
                        mor_btn_combination.setTextColor(resources.getColor(R.color.text_FFFFFF))
                    }
                }
            }

            override fun onPageScrollStateChanged(i: Int) {

            }

        })

    }

    // Starts on the business page, matching the highlight that initArguments applies to the
    // business button.
    override fun initViews() {
        viewPager.currentItem = 0
    }

    // Returns all three header buttons to the unselected look: isSelected false, dark text and
    // background resource 0, which clears the background. Every caller then highlights one button
    // again.
    fun resetButtons() {
        mor_btn_business.isSelected = false
        mor_btn_provident_fund.isSelected = false
        mor_btn_combination.isSelected = false
        mor_btn_business.setTextColor(resources.getColor(R.color.text_333333))
        mor_btn_provident_fund.setTextColor(resources.getColor(R.color.text_333333))
        mor_btn_combination.setTextColor(resources.getColor(R.color.text_333333))
        mor_btn_business.setBackgroundResource(0)
        mor_btn_provident_fund.setBackgroundResource(0)
        mor_btn_combination.setBackgroundResource(0)
    }

    // The launch is wrapped in a lambda handed to loadInterAd, so MortgageResultActivity starts
    // only when loadInterAd invokes that callback.
    fun openResult(mortgage: MortgageParams) {
        loadInterAd {
            MortgageResultActivity.launcher.start(this, mortgage)
        }
    }

    // Supplies the layout holding viewPager, the header buttons and the title bar that the
    // synthetic imports refer to.
    override fun getLayoutId() = R.layout.activity_mortgage

}
