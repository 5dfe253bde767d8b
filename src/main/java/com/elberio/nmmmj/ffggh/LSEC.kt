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
    var chooseMonth: String = ""
        private set

    override fun getLayoutId(): Int {
        return 2131492893
    }

    override fun initArguments(bundle: Bundle?) {
        MobclickAgent.onEvent(this, "billDetails")
        billId = intent.getLongExtra("billId", 0L)
        billTypeName = intent.getStringExtra("billTypeName")!!
        billName = intent.getStringExtra("billName")
        billAmount = intent.getStringExtra("billAmount")!!
        billDate = intent.getStringExtra("billDate")
        remarks = intent.getStringExtra("remarks")
        dailyBillId = intent.getLongExtra("dailyBillId", 0L)
        val selectMonth = intent.getStringExtra("chooseMonth")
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
        updateTypeStyle(billName!!, billTypeName)
    }

    override fun initViews() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        ClickDebouncer.bindClick(findViewById<TextView>(R.id.tv_editor), EditBillClick(this))
        ClickDebouncer.bindClick(findViewById<TextView>(R.id.tv_delete), object : ClickDebouncer.ItemClickCallback {
            override fun onClick() {
                loadInterAd {
                    val dialog = ConfirmDialog(this@LSEC)
                    dialog.onDeleteListener = object : ConfirmDialog.OnConfirmListener {
                        override fun delete() {
                            MobclickAgent.onEvent(this@LSEC, "deleteBill")
                            Storage.getInstance().getList("billInfoList")?.let {
                                val monthList = it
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
                                                        if (billTypeName == "收入") {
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
                                                        billList.remove(billList[k])
                                                        done = true
                                                        break
                                                    }
                                                }
                                                if (billList.isEmpty()) {
                                                    dailyList.remove(dailyList[j])
                                                    break
                                                }
                                            }
                                        }
                                    }
                                }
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
        val (iconRes, backgroundColor) = when (billName) {
            "亲友" -> 2131558525 to 2131099713
            "书籍" -> 2131558543 to 2131099719
            "住房" -> 2131558576 to 2131099720
            "交通" -> 2131558480 to 2131099698
            "其他" -> when (billTypeName) {
                "支出" -> 2131558455 to 2131099706
                else -> 2131558474 to 2131099719
            }
            "办公" -> 2131558432 to 2131099717
            "兼职" -> 2131558476 to 2131099706
            "医疗" -> 2131558568 to 2131099700
            "娱乐" -> 2131558572 to 2131099706
            "学习" -> 2131558563 to 2131099720
            "孩子" -> 2131558471 to 2131099700
            "居家" -> 2131558478 to 2131099713
            "宠物" -> 2131558449 to 2131099698
            "工资" -> 2131558461 to 2131099722
            "快递" -> 2131558484 to 2131099722
            "捐赠" -> 2131558481 to 2131099719
            "数码" -> 2131558547 to 2131099706
            "日用" -> 2131558527 to 2131099706
            "旅行" -> 2131558495 to 2131099698
            "服饰" -> 2131558457 to 2131099698
            "水果" -> 2131558540 to 2131099720
            "汽车" -> 2131558523 to 2131099713
            "烟酒" -> 2131558570 to 2131099722
            "理财" -> 2131558486 to 2131099717
            "社交" -> 2131558545 to 2131099717
            "礼物" -> 2131558493 to 2131099706
            "礼金" -> when (billTypeName) {
                "支出" -> 2131558453 to 2131099722
                else -> 2131558472 to 2131099698
            }
            "维修" -> 2131558561 to 2131099700
            "美容" -> 2131558501 to 2131099722
            "蔬菜" -> 2131558529 to 2131099719
            "购物" -> 2131558459 to 2131099717
            "运动" -> 2131558565 to 2131099700
            "通讯" -> 2131558559 to 2131099717
            "长辈" -> 2131558574 to 2131099719
            "零食" -> 2131558491 to 2131099713
            "餐饮" -> 2131558451 to 2131099722
            else -> 2131558455 to 2131099700
        }
        Glide.with(this).load(iconRes).into(findViewById<ImageView>(R.id.iv_type))
        findViewById<RelativeLayout>(R.id.rl_title).setBackgroundResource(backgroundColor)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && data != null) {
            data.getSerializableExtra("singleBillBean").let {
                val it = it as BillEntry
                // 1：收入，其他：支出
                billTypeName = if (it.billType == 1) "收入" else
                    "支出"
                billId = it.id
                billName = it.billName
                billAmount = it.billAmount.toString()
                billDate = it.billDate
                remarks = it.remarks
                dailyBillId = data.getLongExtra("dailyBillId", dailyBillId)
                data.getStringExtra("chooseMonth")?.let { month -> chooseMonth = month }
                refreshViews()
            }
        }
    }
}
