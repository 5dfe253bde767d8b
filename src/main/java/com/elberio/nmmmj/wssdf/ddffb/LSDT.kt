package com.elberio.nmmmj.wssdf.ddffb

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
import app.util.ext.ButtonResources
import app.util.ext.ClickBinder
import app.util.ext.StatusBarHelper2
import app.data.ext.text.model.LSIS
import com.elberio.nmmmj.wwdee.LSHN
import com.tj.calendar.auspicious.R

class LSDT : LSHN() {

    internal lateinit var tabOne : View
    internal lateinit var tabTwo :View

    internal var digits: EditText? = null
    var degree: EditText? = null
    var terms: EditText? = null
    var ready: EditText? = null
    var deductionInput: EditText? = null
    var childEducationInput: EditText? = null
    var elderCareInput: EditText? = null
    var getTabTwo: EditText? = null
    var getTitleText: EditText? = null
    var isExpanded: EditText? = null
    var alimonyInput: EditText? = null
    var donationInput: EditText? = null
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
            val cityBean: LSIS = data?.getSerializableExtra("LSIS") as LSIS
            if (cityBean.level < 8) {
                cityTextView?.text = cityBean.title
                        .substring(2, cityBean.title.length)
            } else {
                cityTextView?.text = cityBean.title
            }
            digits?.setText(cityBean.digits)
            degree?.setText(cityBean.degree)
            terms?.setText(cityBean.terms)
            ready?.setText(cityBean.ready)
            deductionInput?.setText(cityBean.deduction)
            childEducationInput?.setText(cityBean.childEducation)
            elderCareInput?.setText(cityBean.elderCare)
            getTabTwo?.setText(cityBean.tabTwo)
            getTitleText?.setText(cityBean.titleText)
            isExpanded?.setText(cityBean.expanded)
            alimonyInput?.setText(cityBean.alimony)
            donationInput?.setText(cityBean.donation)
        } else if (requestCode == SUM_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val count: Int? = data?.getIntExtra("count", 0)
            totalSum = data?.getIntExtra("sum", 0)
            totalTextView?.text = "$count项(${totalSum}元)"
        }
    }


    override fun getLayoutId() = R.layout.activity_tax_calculator

    override fun initArguments(bundle: Bundle?) {
        val layoutTopBar = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarHelper2.setupTopBar(this,layoutTopBar)
        StatusBarHelper2.applyStatusBarStyle(this,true)
        findViewById<TextView>(R.id.tv_title).text = "个税计算"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        findViewById<Button>(R.id.tax_btn_one).setBackgroundResource(ButtonResources.selectedBackground(this))
        findViewById<Button>(R.id.tax_btn_one).setTextColor(this.getResources().getColor(R.color.black))
        findViewById<Button>(R.id.tax_btn_one).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<ViewPager>(R.id.viewPager).currentItem = 0
                resetTabStyles()
                findViewById<Button>(R.id.tax_btn_one).setBackgroundResource(ButtonResources.selectedBackground(this@LSDT))
                findViewById<Button>(R.id.tax_btn_one).setTextColor(this@LSDT.getResources().getColor(R.color.black))
            }
        })

        findViewById<Button>(R.id.tax_btn_two).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<ViewPager>(R.id.viewPager).currentItem = 1
                resetTabStyles()
                findViewById<Button>(R.id.tax_btn_two).setBackgroundResource(ButtonResources.selectedBackground(this@LSDT))
                findViewById<Button>(R.id.tax_btn_two).setTextColor(this@LSDT.getResources().getColor(R.color.black))
            }
        })
        val mInflater = LayoutInflater.from(this)
        tabOne = mInflater.inflate(R.layout.layout_tax_one, null)
        tabTwo = mInflater.inflate(R.layout.layout_tax_two, null)

        val layoutDeduction = tabOne.findViewById<LinearLayout>(R.id.ll_deduction)
        val deductionArrow = tabOne.findViewById<RelativeLayout>(R.id.rl_deduction_title)
        val arrow = tabOne.findViewById<ImageView>(R.id.iv_arrow)
        val layoutPay = tabOne.findViewById<LinearLayout>(R.id.ll_item_pay)
        cityTextView = tabOne.findViewById(R.id.city)
        totalTextView = tabOne.findViewById(R.id.txt_total)

        digits = tabOne.findViewById(R.id.digits)
        degree = tabOne.findViewById(R.id.degree)
        terms = tabOne.findViewById(R.id.terms)
        ready = tabOne.findViewById(R.id.ready)
        deductionInput = tabOne.findViewById(R.id.deduction)
        childEducationInput = tabOne.findViewById(R.id.child_education)
        elderCareInput = tabOne.findViewById(R.id.elder_care)
        getTabTwo = tabOne.findViewById(R.id.tab_two)
        getTitleText = tabOne.findViewById(R.id.title_text)
        isExpanded = tabOne.findViewById(R.id.is_expanded)
        alimonyInput = tabOne.findViewById(R.id.alimony)
        donationInput = tabOne.findViewById(R.id.donation)
        deductionArrow.setOnClickListener(object : View.OnClickListener {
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
        ClickBinder.bind(cityTextView!!, object : ClickBinder.ItemClickCallback() {
            override fun onItemClick() {
                val intent = Intent(this@LSDT, LSDX::class.java)
                startActivityForResult(intent, CITY_REQUEST_CODE)
            }
        })
        ClickBinder.bind(totalTextView!!, object : ClickBinder.ItemClickCallback() {
            override fun onItemClick() {
                val intent = Intent(this@LSDT, LSDW::class.java)
                startActivityForResult(intent, SUM_REQUEST_CODE)
            }
        })
        val calculate = tabOne.findViewById<View>(R.id.bt_start_1)
        ClickBinder.bind(calculate, LSDTClosure2(this))
        val awardsConfirm = tabTwo.findViewById<View>(R.id.bt_start_2)
        ClickBinder.bind(awardsConfirm, LSDTClosure5(this))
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
                        findViewById<Button>(R.id.tax_btn_one).setBackgroundResource(ButtonResources.selectedBackground(this@LSDT))
                        findViewById<Button>(R.id.tax_btn_one).setTextColor(this@LSDT.getResources().getColor(R.color.text_color_yellow))
                    }
                    1 ->{
                        findViewById<Button>(R.id.tax_btn_two).setBackgroundResource(ButtonResources.selectedBackground(this@LSDT))
                        findViewById<Button>(R.id.tax_btn_two).setTextColor(this@LSDT.getResources().getColor(R.color.text_color_yellow))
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
