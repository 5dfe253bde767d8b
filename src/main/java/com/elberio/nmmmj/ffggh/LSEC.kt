/*
 * Shows one stored bill and lets the user edit or delete it. initArguments copies the bill's
 * intent extras into the properties below, and refreshViews puts them on screen along with the
 * category icon. Editing goes through EditBillClick, which starts the editor with request code
 * 100; onActivityResult reads the edited BillEntry back into the same properties and redraws.
 * Deleting finds the bill in the month → day → bill tree stored under "billInfoList", using
 * chooseMonth, dailyBillId and billId. It subtracts the bill's amount from the day and month
 * totals, removes the bill and saves the whole list back.
 */
package com.elberio.nmmmj.ffggh

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.theme.storage.loadInterAd
import app.theme.storage.showToast
import app.ui.dialog.ConfirmDialog
import app.util.ext.ClickDebouncer
import app.util.ext.Storage
import com.bumptech.glide.Glide
import com.elberio.nmmmj.wwdee.BaseActivity
import com.tj.calendar.auspicious.R
import com.umeng.analytics.MobclickAgent
import com.core.model.BillEntry
import java.math.BigDecimal

class LSEC : BaseActivity() {
    /**
     * Only this class sets these fields, but the edit launcher reads them to prefill the editor,
     * so they must be current when the edit button is tapped.
     */
    var billId: Long = 0
        private set
    var dailyBillId: Long = 0
        private set
    var billTypeName: String = ""
        private set
    var billName: String? = null
        private set
    var billAmount: String = ""
        private set
    var billDate: String? = null
        private set
    var remarks: String? = null
        private set
    /**
     * This is compared with each stored month's date when deleting, and it stays empty unless an
     * extra supplies it.
     */
    var chooseMonth: String = ""
        private set

    override fun getLayoutId(): Int {
        return R.layout.activity_bill_detail
    }

    override fun initArguments(bundle: Bundle?) {
        MobclickAgent.onEvent(this, "billDetails")
        // Missing id extras default to 0, which then matches only a stored entry whose id is 0.
        billId = intent.getLongExtra("billId", 0L)
        billTypeName = intent.getStringExtra("billTypeName")!!
        billName = intent.getStringExtra("billName")
        billAmount = intent.getStringExtra("billAmount")!!
        billDate = intent.getStringExtra("billDate")
        remarks = intent.getStringExtra("remarks")
        dailyBillId = intent.getLongExtra("dailyBillId", 0L)
        val selectMonth = intent.getStringExtra("chooseMonth")
        // The field is overwritten only when the extra exists, so the empty default survives
        // otherwise.
        if (selectMonth != null) {
            chooseMonth = selectMonth
        }
        refreshViews()
    }

    fun refreshViews() {
        findViewById<TextView>(R.id.tv_type_name).text = billTypeName
        findViewById<TextView>(R.id.tv_bill_name).text = billName
        findViewById<TextView>(R.id.tv_amount).text = billAmount
        findViewById<TextView>(R.id.tv_time).text = billDate
        findViewById<TextView>(R.id.tv_remarks).text = remarks
        // The icon and header colour follow the bill name; for some names the type picks between
        // two variants.
        updateTypeStyle(billName!!, billTypeName)
    }

    override fun initViews() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        ClickDebouncer.bindClick(findViewById<TextView>(R.id.tv_editor), EditBillClick(this))
        ClickDebouncer.bindClick(findViewById<TextView>(R.id.tv_delete), object : ClickDebouncer.ItemClickCallback {
            override fun onClick() {
                // The confirmation dialog is built inside the loadInterAd callback, so it appears
                // only once that callback runs.
                loadInterAd {
                    val dialog = ConfirmDialog(this@LSEC)
                    dialog.onDeleteListener = object : ConfirmDialog.OnConfirmListener {
                        override fun delete() {
                            MobclickAgent.onEvent(this@LSEC, "deleteBill")
                            // If nothing is stored under this key, the block is skipped: no save,
                            // no toast, and the screen stays open.
                            Storage.getInstance().getList("billInfoList")?.let {
                                val monthList = it
                                // done stops every loop level from matching again after the single
                                // removal, because each break exits only its own loop.
                                var done = false
                                for (i in monthList.indices) {
                                    if (chooseMonth == monthList[i].date && !done) {
                                        val billBean = monthList[i].jzHomeBillBean!!
                                        val dailyList = billBean.dailyBillDetailList!!
                                        for (j in dailyList.indices) {
                                            if (dailyList[j].id == dailyBillId && !done) {
                                                val billList = dailyList[j].userAccountBooks!!
                                                for (k in billList.indices) {
                                                    if (billList[k].id == billId && !done) {
                                                        // "收入" marks an income bill (billType 1 in
                                                        // onActivityResult), and any other name counts as
                                                        // expenditure. For example, day income "300.00"
                                                        // minus bill "120.50" gives "179.50", and the month
                                                        // total drops by the same 120.50.
                                                        if (billTypeName == "收入") {
                                                            // The amounts are decimal strings, and a non-numeric
                                                            // string makes the BigDecimal constructor throw
                                                            // NumberFormatException.
                                                            val income = BigDecimal(dailyList[j].incomeAmount).subtract(BigDecimal(billAmount)).toString()
                                                            dailyList[j].incomeAmount = income
                                                            val total = BigDecimal(billBean.totalIncomeAmount).subtract(BigDecimal(billAmount)).toString()
                                                            billBean.totalIncomeAmount = total
                                                        } else {
                                                            val expenditure = BigDecimal(dailyList[j].expenditureAmount).subtract(BigDecimal(billAmount)).toString()
                                                            dailyList[j].expenditureAmount = expenditure
                                                            val total = BigDecimal(billBean.totalExpenditureAmount).subtract(BigDecimal(billAmount)).toString()
                                                            billBean.totalExpenditureAmount = total
                                                        }
                                                        // The element is removed while the loop is still
                                                        // indexing the list, so the break that follows
                                                        // prevents reading a shifted index.
                                                        billList.remove(billList[k])
                                                        done = true
                                                        break
                                                    }
                                                }
                                                // A day left with no bills is removed as well, and
                                                // the break leaves the day loop because its indices
                                                // have just shifted.
                                                if (billList.isEmpty()) {
                                                    dailyList.remove(dailyList[j])
                                                    break
                                                }
                                            }
                                        }
                                    }
                                }
                                // The whole month list is written back, even when no matching bill
                                // was found.
                                Storage.getInstance().put("billInfoList", monthList)
                                showToast("删除成功")
                                finish()
                            }
                        }
                    }
                    dialog.show()
                }
            }
        })
    }

    // 按账单名称选择图标和标题栏颜色
    fun updateTypeStyle(billName: String, billTypeName: String) {
        // For example, "其他" with type "收入" takes the inner else branch and gets eb2t on green; any
        // unlisted name gets ede5 on red.
        val (iconRes, backgroundColor) = when (billName) {
            "亲友" -> R.mipmap.bill_relatives to R.color.bill_category_orange
            "书籍" -> R.mipmap.emiu to R.color.bill_category_green
            "住房" -> R.mipmap.eg6a to R.color.bill_category_brown
            "交通" -> R.mipmap.eb4s to R.color.bill_category_blue
            "其他" -> when (billTypeName) {
                "支出" -> R.mipmap.ede5 to R.color.bill_category_purple
                else -> R.mipmap.eb2t to R.color.bill_category_green
            }
            "办公" -> R.mipmap.bill_office to R.color.bill_category_cyan
            "兼职" -> R.mipmap.eb2p to R.color.bill_category_purple
            "医疗" -> R.mipmap.eggi to R.color.bill_category_red
            "娱乐" -> R.mipmap.edr4 to R.color.bill_category_purple
            "学习" -> R.mipmap.eouy to R.color.bill_category_brown
            "孩子" -> R.mipmap.eb2r to R.color.bill_category_red
            "居家" -> R.mipmap.ekh0 to R.color.bill_category_orange
            "宠物" -> R.mipmap.eihj to R.color.bill_category_blue
            "工资" -> R.mipmap.eair to R.color.bill_category_yellow
            "快递" -> R.mipmap.eb48 to R.color.bill_category_yellow
            "捐赠" -> R.mipmap.ecse to R.color.bill_category_green
            "数码" -> R.mipmap.ekbm to R.color.bill_category_purple
            "日用" -> R.mipmap.em10 to R.color.bill_category_purple
            "旅行" -> R.mipmap.emim to R.color.bill_category_blue
            "服饰" -> R.mipmap.ebjq to R.color.bill_category_blue
            "水果" -> R.mipmap.eemc to R.color.bill_category_brown
            "汽车" -> R.mipmap.eamq to R.color.bill_category_orange
            "烟酒" -> R.mipmap.elbh to R.color.bill_category_yellow
            "理财" -> R.mipmap.ee9s to R.color.bill_category_cyan
            "社交" -> R.mipmap.ed0o to R.color.bill_category_cyan
            "礼物" -> R.mipmap.eeb5 to R.color.bill_category_purple
            "礼金" -> when (billTypeName) {
                "支出" -> R.mipmap.egtl to R.color.bill_category_yellow
                else -> R.mipmap.eb2o to R.color.bill_category_blue
            }
            "维修" -> R.mipmap.ek36 to R.color.bill_category_red
            "美容" -> R.mipmap.emho to R.color.bill_category_yellow
            "蔬菜" -> R.mipmap.efa5 to R.color.bill_category_green
            "购物" -> R.mipmap.ebms to R.color.bill_category_cyan
            "运动" -> R.mipmap.eijh to R.color.bill_category_red
            "通讯" -> R.mipmap.em8k to R.color.bill_category_cyan
            "长辈" -> R.mipmap.emon to R.color.bill_category_green
            "零食" -> R.mipmap.ekwp to R.color.bill_category_orange
            "餐饮" -> R.mipmap.eb2q to R.color.bill_category_yellow
            else -> R.mipmap.ede5 to R.color.bill_category_red
        }
        Glide.with(this).load(iconRes).into(findViewById<ImageView>(R.id.iv_type))
        findViewById<RelativeLayout>(R.id.rl_title).setBackgroundResource(backgroundColor)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 is the request code the editor launcher uses; any other code, or null data, leaves
        // the screen unchanged.
        if (requestCode == 100 && data != null) {
            data.getSerializableExtra("singleBillBean").let {
                // The extra must hold a BillEntry, because the cast throws if it is absent or of
                // another type.
                val it = it as BillEntry
                // 1：收入，其他：支出
                billTypeName = if (it.billType == 1) "收入" else
                    "支出"
                billId = it.id
                billName = it.billName
                billAmount = it.billAmount.toString()
                billDate = it.billDate
                remarks = it.remarks
                // The current day id and month are kept when the editor returns none, so a later
                // delete still searches the same place.
                dailyBillId = data.getLongExtra("dailyBillId", dailyBillId)
                data.getStringExtra("chooseMonth")?.let { month -> chooseMonth = month }
                refreshViews()
            }
        }
    }
}
