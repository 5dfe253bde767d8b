package com.renvador

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.util.ext.ClickDebouncer
import app.util.ext.ThemeAttrs
import app.util.ext.StatusBarHelper
import app.view.ui.model.item.InsuranceItem
import com.elberio.nmmmj.wwdee.BaseActivity
import com.tj.calendar.auspicious.R

class TaxCalculatorActivity : BaseActivity() {

    internal lateinit var tabOne : View
    internal lateinit var tabTwo :View

    internal var personalPensionInput: EditText? = null
    var unitPensionInput: EditText? = null
    var personalTreatmentInput: EditText? = null
    var unitTreatmentInput: EditText? = null
    var personalUnemploymentInput: EditText? = null
    var unitUnemploymentInput: EditText? = null
    var personalInjuryInput: EditText? = null
    var unitInjuryInput: EditText? = null
    var personalFertilityInput: EditText? = null
    var unitFertilityInput: EditText? = null
    var personalProvidentFundInput: EditText? = null
    var unitProvidentFundInput: EditText? = null
    internal var cityTextView: TextView? = null
    var totalTextView: TextView? = null

    internal var totalSum: Int? = 0

     var pagerAdapter: PagerAdapter? = null
    internal val pages: MutableList<View> = ArrayList()

    internal val CITY_REQUEST_CODE = 10000
    internal val SUM_REQUEST_CODE = 10001

    internal var expanded = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val cityBean: InsuranceItem = data?.getSerializableExtra("LSIS") as InsuranceItem
            if (cityBean.id < 8) {
                cityTextView?.text = cityBean.title
                        .substring(2, cityBean.title.length)
            } else {
                cityTextView?.text = cityBean.title
            }
            personalPensionInput?.setText(cityBean.personalPension)
            unitPensionInput?.setText(cityBean.unitPension)
            personalTreatmentInput?.setText(cityBean.personalTreatment)
            unitTreatmentInput?.setText(cityBean.unitTreatment)
            personalUnemploymentInput?.setText(cityBean.personalUnemployment)
            unitUnemploymentInput?.setText(cityBean.unitUnemployment)
            personalInjuryInput?.setText(cityBean.personalInjury)
            unitInjuryInput?.setText(cityBean.unitInjury)
            personalFertilityInput?.setText(cityBean.personalFertility)
            unitFertilityInput?.setText(cityBean.unitFertility)
            personalProvidentFundInput?.setText(cityBean.personalProvidentFund)
            unitProvidentFundInput?.setText(cityBean.unitProvidentFund)
        } else if (requestCode == SUM_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val count: Int? = data?.getIntExtra("count", 0)
            totalSum = data?.getIntExtra("sum", 0)
            totalTextView?.text = "${count}项(${totalSum}元)"
        }
    }


    override fun getLayoutId() = R.layout.activity_tax_calculator

    override fun initArguments(bundle: Bundle?) {
        val layoutTopBar = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarHelper.setup(this,layoutTopBar)
        StatusBarHelper.setLightMode(this,true)
        findViewById<TextView>(R.id.tv_title).text = "个税计算"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        findViewById<Button>(R.id.tax_btn_one).setBackgroundResource(ThemeAttrs.getBgResId(this))
        findViewById<Button>(R.id.tax_btn_one).setTextColor(this.getResources().getColor(R.color.black))
        findViewById<Button>(R.id.tax_btn_one).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<ViewPager>(R.id.viewPager).currentItem = 0
                resetTabStyles()
                findViewById<Button>(R.id.tax_btn_one).setBackgroundResource(ThemeAttrs.getBgResId(this@TaxCalculatorActivity))
                findViewById<Button>(R.id.tax_btn_one).setTextColor(this@TaxCalculatorActivity.getResources().getColor(R.color.black))
            }
        })

        findViewById<Button>(R.id.tax_btn_two).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<ViewPager>(R.id.viewPager).currentItem = 1
                resetTabStyles()
                findViewById<Button>(R.id.tax_btn_two).setBackgroundResource(ThemeAttrs.getBgResId(this@TaxCalculatorActivity))
                findViewById<Button>(R.id.tax_btn_two).setTextColor(this@TaxCalculatorActivity.getResources().getColor(R.color.black))
            }
        })
        val mInflater = LayoutInflater.from(this)
        tabOne = mInflater.inflate(R.layout.layout_tax_one, null)
        tabTwo = mInflater.inflate(R.layout.layout_tax_two, null)

        val layoutDeduction = tabOne.findViewById<LinearLayout>(R.id.ll_deduction)
        val deductionTitle = tabOne.findViewById<RelativeLayout>(R.id.rl_deduction_title)
        val arrow = tabOne.findViewById<ImageView>(R.id.iv_arrow)
        val layoutPay = tabOne.findViewById<LinearLayout>(R.id.ll_item_pay)
        cityTextView = tabOne.findViewById(R.id.city)
        totalTextView = tabOne.findViewById(R.id.txt_total)

        personalPensionInput = tabOne.findViewById(R.id.et_personal_pension)
        unitPensionInput = tabOne.findViewById(R.id.et_unit_pension)
        personalTreatmentInput = tabOne.findViewById(R.id.et_personal_treatment)
        unitTreatmentInput = tabOne.findViewById(R.id.et_unit_treatment)
        personalUnemploymentInput = tabOne.findViewById(R.id.et_personal_unemployment)
        unitUnemploymentInput = tabOne.findViewById(R.id.et_unit_unemployment)
        personalInjuryInput = tabOne.findViewById(R.id.et_personal_injury)
        unitInjuryInput = tabOne.findViewById(R.id.et_unit_injury)
        personalFertilityInput = tabOne.findViewById(R.id.et_personal_fertility)
        unitFertilityInput = tabOne.findViewById(R.id.et_unit_fertility)
        personalProvidentFundInput = tabOne.findViewById(R.id.et_personal_provident_fund)
        unitProvidentFundInput = tabOne.findViewById(R.id.et_unit_provident_fund)
        deductionTitle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (expanded) {
                    arrow.setImageResource(R.drawable.ic_drop_down)
                    layoutPay.visibility = View.GONE
                } else {
                    arrow.setImageResource(R.drawable.ic_pick_up)
                    layoutPay.visibility = View.VISIBLE
                }
                expanded = !expanded
            }
        })
        ClickDebouncer.bindClick(cityTextView!!, object : ClickDebouncer.ItemClickCallback {
            override fun onClick() {
                val intent = Intent(this@TaxCalculatorActivity, LocationActivity::class.java)
                startActivityForResult(intent, CITY_REQUEST_CODE)
            }
        })
        ClickDebouncer.bindClick(totalTextView!!, object : ClickDebouncer.ItemClickCallback {
            override fun onClick() {
                val intent = Intent(this@TaxCalculatorActivity, DeductionSelectActivity::class.java)
                startActivityForResult(intent, SUM_REQUEST_CODE)
            }
        })
        val calculate = tabOne.findViewById<View>(R.id.bt_start_1)
        ClickDebouncer.bindClick(calculate, SalaryTaxClickCallback(this))
        val awardsConfirm = tabTwo.findViewById<View>(R.id.bt_start_2)
        ClickDebouncer.bindClick(awardsConfirm, BonusTaxClickCallback(this))
        pages.add(tabOne)
        pages.add(tabTwo)
        pagerAdapter = object : PagerAdapter() {
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(pages[position])
            }

            override fun getCount(): Int {
                return pages.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = pages[position]
                container.addView(view)
                return view
            }

            override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
                return arg0 == arg1
            }
        }
        findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter

        findViewById<ViewPager>(R.id.viewPager).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                val currentItem = findViewById<ViewPager>(R.id.viewPager).currentItem
                resetTabStyles()
                when(currentItem){
                    0 -> {
                        findViewById<Button>(R.id.tax_btn_one).setBackgroundResource(ThemeAttrs.getBgResId(this@TaxCalculatorActivity))
                        findViewById<Button>(R.id.tax_btn_one).setTextColor(this@TaxCalculatorActivity.getResources().getColor(R.color.black))
                    }
                    1 ->{
                        findViewById<Button>(R.id.tax_btn_two).setBackgroundResource(ThemeAttrs.getBgResId(this@TaxCalculatorActivity))
                        findViewById<Button>(R.id.tax_btn_two).setTextColor(this@TaxCalculatorActivity.getResources().getColor(R.color.black))
                    }
                }
            }

        })

    }
    internal fun resetTabStyles() {
        // Reset the text color for all buttons
        findViewById<Button>(R.id.tax_btn_one).setTextColor(resources.getColor(R.color.text_color_yellow))
        findViewById<Button>(R.id.tax_btn_two).setTextColor(resources.getColor(R.color.text_color_yellow))
        // Clear the background of all buttons
        findViewById<Button>(R.id.tax_btn_one).setBackgroundResource(0)
        findViewById<Button>(R.id.tax_btn_two).setBackgroundResource(0)
    }
    override fun initViews() {
        val currentItem = findViewById<ViewPager>(R.id.viewPager)
        currentItem.setCurrentItem(0)
    }
}
