package com.elberio.nmmmj.ffggh

import android.view.View
import android.widget.TextView
import app.theme.storage.ActivityLauncher
import app.util.ext.FunctionTable
import com.cydevex.view.AmountEditText
import com.tj.calendar.auspicious.R
import com.umeng.analytics.MobclickAgent
import com.core.model.HomeBillState
import com.ledger.model.JZHomeBillBean
import com.ledger.model.SingleBillBean
import java.math.BigDecimal

class SaveClickListener(
    private val owner: BillEditActivity,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        ActivityLauncher.runAction(owner) {
            if (owner.findViewById<TextView>(R.id.tv_finish).text == "=") {
                owner.recalcAmount()
                owner.findViewById<TextView>(R.id.tv_finish).text = "完成"
                return@runAction
            }
            MobclickAgent.onEvent(owner, "appendBill")
            if (owner.findViewById<TextView>(R.id.tv_amount).text != "0"
                && owner.findViewById<TextView>(R.id.tv_amount).text != "0."
                && owner.findViewById<TextView>(R.id.tv_amount).text != "0.0"
                && owner.findViewById<TextView>(R.id.tv_amount).text != "0.00"
                && !owner.findViewById<TextView>(R.id.tv_amount).text.contains("-")
            ) {
                //获取现在月首位
                val mBillInfoList = FunctionTable.getStorage().getList("billInfoList")
                val chooseMonth = owner.getCurrentDate()!!.substring(0,7)
                //1为新记录
                if (owner.getAppendMode() == 1){
                    var billDetailList: MutableList<HomeBillState>? = mBillInfoList
                    if (billDetailList==null){
                        billDetailList = java.util.ArrayList()
                    }
                    var jzHomeBillBean: JZHomeBillBean? = null
                    for (homeBillBean in billDetailList) {
                        if (homeBillBean.date == chooseMonth) {
                            jzHomeBillBean = homeBillBean.jzHomeBillBean
                            owner.fillBillBean(jzHomeBillBean!!)
                        }
                    }
                    if (jzHomeBillBean == null) {
                        val billBean = HomeBillState()
                        billBean.date = chooseMonth
                        val bean = JZHomeBillBean()
                        owner.fillBillBean(bean)
                        billBean.jzHomeBillBean = bean
                        if (billDetailList.size > 0) {
                            var tag = false
                            var index = 0
                            for (homeBillBean in billDetailList) {
                                if (owner.isMonthBefore(chooseMonth, homeBillBean.date)) {
                                    tag = true
                                    break
                                }
                                ++index
                            }
                            if (tag) {
                                billDetailList.add(index, billBean)
                            } else {
                                billDetailList.add(billBean)
                            }
                        } else {
                            billDetailList.add(billBean)
                        }
                    }
                    FunctionTable.getStorage().put("billInfoList", billDetailList)
                    owner.finish()
                }else{
                    if (mBillInfoList != null) {
                        val billDetailList = FunctionTable.getStorage().getList("billInfoList")
                        var tag2 = false
                        //原记录已从所在月份删除
                        var removed = false
                        if (billDetailList != null) {
                            for (homeBillBean in billDetailList) {
                                if (owner.getChooseMonth().startsWith(homeBillBean.date)) {
                                    if (!tag2) {
                                        val jzHomeBillBean2: JZHomeBillBean = homeBillBean.jzHomeBillBean!!
                                        val datailList: MutableList<JZHomeBillBean.DailyBillDetail>? =
                                            jzHomeBillBean2.getDailyBillDetailList()
                                        for (dailyBill in datailList!!) {
                                            if (dailyBill.id == owner.getDailyBillId()) {
                                                if (!tag2) {
                                                    val billInfoList: MutableList<JZHomeBillBean.DailyBillDetail.UserAccountBook>? =
                                                        dailyBill.userAccountBooks
                                                    for (billDetDb in billInfoList!!) {
                                                        if (billDetDb.id == owner.getBillId() && !tag2) {
                                                            if (owner.getBillDate2()
                                                                    .startsWith(owner.getCurrentDate())
                                                            ) {
                                                                val newAmount =
                                                                    BigDecimal(owner.findViewById<TextView>(
                                                                        R.id.tv_amount
                                                                    ).text.toString()
                                                                        .toString()).toString()
                                                                if (billDetDb.billTypeName == "收入") {
                                                                    dailyBill.incomeAmount =
                                                                        BigDecimal(
                                                                            dailyBill.incomeAmount
                                                                        )
                                                                            .subtract(
                                                                                BigDecimal(
                                                                                    billDetDb.billAmount
                                                                                )
                                                                            )
                                                                            .add(BigDecimal(newAmount))
                                                                            .toString()
                                                                    jzHomeBillBean2.totalIncomeAmount =
                                                                        BigDecimal(
                                                                            jzHomeBillBean2.totalIncomeAmount
                                                                        )
                                                                            .subtract(
                                                                                BigDecimal(
                                                                                    billDetDb.billAmount
                                                                                )
                                                                            )
                                                                            .add(BigDecimal(newAmount))
                                                                            .toString()
                                                                } else {
                                                                    dailyBill.expenditureAmount =
                                                                        BigDecimal(
                                                                            dailyBill.expenditureAmount
                                                                        )
                                                                            .subtract(
                                                                                BigDecimal(
                                                                                    billDetDb.billAmount
                                                                                )
                                                                            )
                                                                            .add(BigDecimal(newAmount))
                                                                            .toString()
                                                                    jzHomeBillBean2.totalExpenditureAmount =
                                                                        BigDecimal(
                                                                            jzHomeBillBean2.totalExpenditureAmount
                                                                        )
                                                                            .subtract(
                                                                                BigDecimal(
                                                                                    billDetDb.billAmount
                                                                                )
                                                                            )
                                                                            .add(BigDecimal(newAmount))
                                                                            .toString()
                                                                }
                                                                billDetDb.billAmount =
                                                                    BigDecimal(owner.findViewById<TextView>(
                                                                        R.id.tv_amount
                                                                    ).text.toString())
                                                                        .toString()
                                                                billDetDb.billDate =
                                                                    owner.getCurrentDate() as String
                                                                billDetDb.billName =
                                                                    owner.getBillName().toString()
                                                                billDetDb.billType =
                                                                    owner.getBillType()
                                                                billDetDb.remarks =
                                                                    owner.findViewById<AmountEditText>(
                                                                        R.id.et_remarks
                                                                    ).text.toString()
                                                            } else {
                                                                if (billDetDb.billTypeName == "收入") {
                                                                    dailyBill.incomeAmount =
                                                                        BigDecimal(
                                                                            dailyBill.incomeAmount
                                                                        )
                                                                            .subtract(
                                                                                BigDecimal(
                                                                                    billDetDb.billAmount
                                                                                )
                                                                            )
                                                                            .toString()
                                                                    jzHomeBillBean2.totalIncomeAmount =
                                                                        BigDecimal(
                                                                            jzHomeBillBean2.totalIncomeAmount
                                                                        )
                                                                            .subtract(
                                                                                BigDecimal(
                                                                                    billDetDb.billAmount
                                                                                )
                                                                            )
                                                                            .toString()
                                                                } else {
                                                                    dailyBill.expenditureAmount =
                                                                        BigDecimal(
                                                                            dailyBill.expenditureAmount
                                                                        )
                                                                            .subtract(
                                                                                BigDecimal(
                                                                                    billDetDb.billAmount
                                                                                )
                                                                            )
                                                                            .toString()
                                                                    jzHomeBillBean2.totalExpenditureAmount =
                                                                        BigDecimal(
                                                                            jzHomeBillBean2.totalExpenditureAmount
                                                                        )
                                                                            .subtract(
                                                                                BigDecimal(
                                                                                    billDetDb.billAmount
                                                                                )
                                                                            )
                                                                            .toString()
                                                                }
                                                                billInfoList.remove(billDetDb)
                                                                if (billInfoList.size == 0) {
                                                                    datailList.remove(
                                                                        dailyBill
                                                                    )
                                                                }
                                                                removed = true
                                                            }
                                                            tag2 = true
                                                            break
                                                        }
                                                    }
                                                }
                                                if (tag2) {
                                                    break
                                                }
                                            }
                                        }
                                        if (tag2) {
                                            break
                                        }
                                    } else {
                                        break
                                    }
                                }
                            }
                            if (removed) {
                                var jzHomeBillBean: JZHomeBillBean? = null
                                for (homeBillBean in billDetailList) {
                                    if (homeBillBean.date == chooseMonth) {
                                        jzHomeBillBean = homeBillBean.jzHomeBillBean
                                        owner.fillBillBean(jzHomeBillBean!!)
                                    }
                                }
                                if (jzHomeBillBean == null) {
                                    val billBean = HomeBillState()
                                    billBean.date = chooseMonth
                                    val bean = JZHomeBillBean()
                                    owner.fillBillBean(bean)
                                    billBean.jzHomeBillBean = bean
                                    if (billDetailList.size > 0) {
                                        var tag = false
                                        var index = 0
                                        for (homeBillBean in billDetailList) {
                                            if (owner.isMonthBefore(chooseMonth, homeBillBean.date)) {
                                                tag = true
                                                break
                                            }
                                            ++index
                                        }
                                        if (tag) {
                                            billDetailList.add(index, billBean)
                                        } else {
                                            billDetailList.add(billBean)
                                        }
                                    } else {
                                        billDetailList.add(billBean)
                                    }
                                }
                            }
                            //移除第一个没有明细的月份
                            for (j in billDetailList) {
                                if (j.jzHomeBillBean!!.dailyBillDetailList == null) {
                                    continue
                                }
                                if (j.jzHomeBillBean!!.dailyBillDetailList!!.size <= 0) {
                                    billDetailList.remove(j)
                                    break
                                }
                            }
                            FunctionTable.getStorage().put("billInfoList", billDetailList)
                            val billBean = SingleBillBean()
                            billBean.billAmount = BigDecimal(
                                owner.findViewById<TextView>(R.id.tv_amount).text.toString()
                            )
                            billBean.billDate = owner.getCurrentDate()
                            billBean.billName = owner.getBillName()
                            billBean.billType = owner.getBillType()
                            billBean.setRemarks(owner.findViewById<AmountEditText>(R.id.et_remarks).text.toString())
                            billBean.id = owner.getBillId()
                            ActivityLauncher.showToast("修改成功")
                            owner.intent.putExtra("singleBillBean", billBean)
                            owner.setResult(100, owner.intent)
                            owner.finish()
                        }
                    }
                }
            }else{
                ActivityLauncher.showToast("输入金额必须大于0~")
            }
        }
    }
}
