/*
 * Lets the user tick special additional deduction items and returns how many were ticked and their
 * amount total to the screen that opened it. The check state lives in the `accounts` list. The
 * adapter renders that list, and item clicks flip the flags in place. Both the back icon and the
 * system back button go through `returnSelection`, so a result is set whichever way the user
 * leaves.
 */
package com.renvador

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ext.ClickDebouncer
import app.util.ext.StatusBarHelper
import com.elberio.nmmmj.wwdee.BaseActivity
import com.bratelio.ssdfr.SelectableAccountAdapter
import com.core.model.SelectableAccount
import com.tj.calendar.auspicious.R

class DeductionSelectActivity : BaseActivity() {
    /**
     * Each entry carries a label, a fixed amount added to the sum when ticked, and a check flag.
     * All flags start false, so every visit begins with nothing selected.
     */
    private val accounts = arrayListOf(
        SelectableAccount("子女教育", 1000, false),
        SelectableAccount("继续教育", 400, false),
        SelectableAccount("大病医疗", 0, false),
        SelectableAccount("住房贷款利息", 1000, false),
        SelectableAccount("住房租金", 1500, false),
        SelectableAccount("赡养老人", 2000, false))
    /**
     * Assigned while the `RecyclerView` is set up in `initArguments`, and read in `initViews`. If
     * `initViews` ran first, both `?.` calls would do nothing.
     */
    private var adapter: SelectableAccountAdapter? = null

    /**
     * This does not call `super`, so the default back handling is replaced: the result is set and
     * then `finish` closes the screen.
     */
    override fun onBackPressed() {
        returnSelection()
    }

    override fun initArguments(bundle: Bundle?) {
        val view = findViewById<RelativeLayout>(R.id.rl_tax_top)
        StatusBarHelper.setup(this, view)
        StatusBarHelper.setLightMode(this, true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            returnSelection()
        }
        findViewById<TextView>(R.id.tv_item_explain).run {
            ClickDebouncer.bindClick(this, object : ClickDebouncer.ItemClickCallback {
                override fun onClick() {
                    startActivity(
                        Intent(this@DeductionSelectActivity,
                        DeductionInfoActivity::class.java)
                    )
                }
            })
        }
        // Vertical scrolling is switched off, so the list does not scroll on its own. It relies on
        // the layout around it to show all six rows.
        val linearLayoutManager: LinearLayoutManager = object : LinearLayoutManager(this@DeductionSelectActivity, VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.rcv_special_item).run {
            layoutManager = linearLayoutManager
            // `apply` hands the new adapter to the view and also stores it in the activity field,
            // which `initViews` later uses.
            adapter = SelectableAccountAdapter().apply {
                this@DeductionSelectActivity.adapter = this
            }
        }
    }

    /**
     * The adapter is given the same list object that the click handler changes. Toggling `isCheck`
     * and calling `notifyDataSetChanged` is therefore enough to redraw the rows.
     */
    override fun initViews() {
        adapter?.setList(accounts)
        adapter?.setOnItemClickListener { _, _, position ->
            accounts[position].isCheck = !accounts[position].isCheck
            this@DeductionSelectActivity.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Counts the ticked items and adds up their amounts. For example, ticking the 1000 and 1500
     * entries gives count 2 and sum 2500. With nothing ticked, it returns count 0 and sum 0.
     */
    private fun returnSelection() {
        var count = 0
        var sum = 0
        for (item in accounts) {
            if (item.isCheck) {
                count++
                sum += item.account
            }
        }
        Intent().run {
            putExtra("count", count)
            putExtra("sum", sum)
            setResult(RESULT_OK, this@run)
        }
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_deduction_select
    }
}
