/*
 * Saves the bill being edited in BillEditActivity when the finish button is pressed, writing the
 * change into the month list stored under "billInfoList". A first press while the button reads "="
 * only recalculates the amount. After that, the listener checks the amount and then goes one of
 * two ways, based on owner.isAppend. When it is 1, the listener finds or creates the entry for the
 * chosen month and saves. Otherwise, it finds the existing record by month, daily bill id and bill
 * id, then either edits it in place or takes it out so it can be re-added under the new month. All
 * bill fields, view lookups and the month helpers come from the owning activity, so this listener
 * keeps no state of its own.
 */
package com.elberio.nmmmj.ffggh

import android.view.View
import android.widget.TextView
import app.theme.storage.loadInterAd
import app.theme.storage.showToast
import app.util.ext.Storage
import com.cydevex.view.AmountEditText
import com.tj.calendar.auspicious.R
import com.umeng.analytics.MobclickAgent
import com.core.model.BillEntry
import com.core.model.HomeBillBean
import com.core.model.HomeBillState
import com.ralrazo.dialog.bill.BillEditActivity
import java.math.BigDecimal

/**
 * Keeps only a reference to the activity; every text field, id, date and helper such as
 * fillBillBean and isMonthBefore is read from it when the click happens.
 */
class SaveClickListener(
    private val owner: BillEditActivity,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The whole save runs inside the block passed to loadInterAd, so nothing below happens on
        // the click itself, only when that block is invoked.
        owner.loadInterAd {
            // While the finish button shows "=", a press only calls owner.recalcAmount and
            // relabels the button "完成", then returns without saving; saving takes a further press
            // once the label has changed.
            if (owner.findViewById<TextView>(R.id.tv_finish).text.toString() == "=") {
                owner.recalcAmount()
                owner.findViewById<TextView>(R.id.tv_finish).text = "完成"
                return@loadInterAd
            }
            // The analytics event fires for every press that gets past the "=" check, including
            // presses whose amount is then rejected below.
            MobclickAgent.onEvent(owner, "appendBill")
            // Rejects the four literal zero spellings and any text containing "-". Other text
            // reaches BigDecimal later, so text that does not parse as a number would throw there
            // rather than show the toast.
            if (owner.findViewById<TextView>(R.id.tv_amount).text.toString() != "0"
                && owner.findViewById<TextView>(R.id.tv_amount).text.toString() != "0."
                && owner.findViewById<TextView>(R.id.tv_amount).text.toString() != "0.0"
                && owner.findViewById<TextView>(R.id.tv_amount).text.toString() != "0.00"
                && !owner.findViewById<TextView>(R.id.tv_amount).text.contains("-")
            ) {
                //获取现在月首位
                val mBillInfoList = Storage.getInstance().getList("billInfoList")
                // The month key is the first seven characters of selectedDate and is compared for
                // equality with HomeBillState.date. selectedDate must be non-null and at least
                // seven characters long, or this line throws.
                val chooseMonth = owner.selectedDate!!.substring(0,7)
                //1为新记录
                if (owner.isAppend == 1){
                    // When nothing has been stored yet, the list starts empty, so the new month is
                    // simply appended further down.
                    var billDetailList: MutableList<HomeBillState>? = mBillInfoList
                    if (billDetailList==null){
                        billDetailList = java.util.ArrayList()
                    }
                    var jzHomeBillBean: HomeBillBean? = null
                    // There is no break here, so if several entries share the month, each one's
                    // bean is passed to fillBillBean and the last one is kept in jzHomeBillBean.
                    for (homeBillBean in billDetailList) {
                        if (homeBillBean.date == chooseMonth) {
                            jzHomeBillBean = homeBillBean.jzHomeBillBean
                            owner.fillBillBean(jzHomeBillBean!!)
                        }
                    }
                    // A month not yet in the list gets a new HomeBillState. It is inserted in
                    // front of the first entry for which isMonthBefore(chooseMonth, entry.date) is
                    // true, or appended when there is no such entry, which keeps the list in the
                    // order that helper defines.
                    if (jzHomeBillBean == null) {
                        val billBean = HomeBillState()
                        billBean.date = chooseMonth
                        val bean = HomeBillBean()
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
                    // The whole list is written back under the same key, and the activity closes
                    // without setting a result.
                    Storage.getInstance().put("billInfoList", billDetailList)
                    owner.finish()
                }else{
                    // In the edit branch, if nothing is stored the click does nothing further: no
                    // save, no toast and no finish.
                    if (mBillInfoList != null) {
                        // The list is read again, and this second list is the one changed and
                        // saved. When it is null, the screen also stays open.
                        val billDetailList = Storage.getInstance().getList("billInfoList")
                        var found = false
                        //原记录已从所在月份删除
                        var removed = false
                        if (billDetailList != null) {
                            for (homeBillBean in billDetailList) {
                                // The match uses owner.chooseMonth, the activity's own field, with
                                // startsWith on the stored month. This is the month the record is
                                // looked up in, while the local chooseMonth from selectedDate is
                                // where it ends up.
                                if (owner.chooseMonth!!.startsWith(homeBillBean.date)) {
                                    if (!found) {
                                        val jzHomeBillBean2: HomeBillBean = homeBillBean.jzHomeBillBean!!
                                        val dailyList: MutableList<HomeBillBean.DailyBillDetail>? =
                                            jzHomeBillBean2.dailyBillDetailList
                                        for (dailyBill in dailyList!!) {
                                            // A record is found only when the daily bill id equals
                                            // owner.dailyBillId and, inside that day, the account
                                            // book id equals owner.billId.
                                            if (dailyBill.id == owner.dailyBillId) {
                                                if (!found) {
                                                    val accountBooks: MutableList<HomeBillBean.DailyBillDetail.UserAccountBook>? =
                                                        dailyBill.userAccountBooks
                                                    for (accountBook in accountBooks!!) {
                                                        if (accountBook.id == owner.billId && !found) {
                                                            // If the stored billDate starts with the newly
                                                            // selected date, the record stays in its day and is
                                                            // edited in place. Otherwise it is removed from its
                                                            // day so it can be re-added under the new date.
                                                            if (owner.billDate!!
                                                                    .startsWith(owner.selectedDate!!)
                                                            ) {
                                                                // Parsing and printing through BigDecimal keeps the
                                                                // typed scale, so "12.50" stays "12.50" in the
                                                                // totals and in the record.
                                                                val newAmount =
                                                                    BigDecimal(owner.findViewById<TextView>(
                                                                        R.id.tv_amount
                                                                    ).text.toString()
                                                                        ).toString()
                                                                // The old amount is backed out according to the
                                                                // stored billTypeName text. Anything other than "收入"
                                                                // is treated as expenditure, whatever the numeric
                                                                // billType was.
                                                                if (accountBook.billTypeName == "收入") {
                                                                    dailyBill.incomeAmount =
                                                                        BigDecimal(
                                                                            dailyBill.incomeAmount
                                                                        )
                                                                            .subtract(
                                                                                BigDecimal(
                                                                                    accountBook.billAmount
                                                                                )
                                                                            )
                                                                            .toString()
                                                                    jzHomeBillBean2.totalIncomeAmount =
                                                                        BigDecimal(
                                                                            jzHomeBillBean2.totalIncomeAmount
                                                                        )
                                                                            .subtract(
                                                                                BigDecimal(
                                                                                    accountBook.billAmount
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
                                                                                    accountBook.billAmount
                                                                                )
                                                                            )
                                                                            .toString()
                                                                    jzHomeBillBean2.totalExpenditureAmount =
                                                                        BigDecimal(
                                                                            jzHomeBillBean2.totalExpenditureAmount
                                                                        )
                                                                            .subtract(
                                                                                BigDecimal(
                                                                                    accountBook.billAmount
                                                                                )
                                                                            )
                                                                            .toString()
                                                                }
                                                                // 新金额计入编辑后的收支类型
                                                                if (owner.billType == 1) {
                                                                    // Example: an expense of 30 edited into an income of
                                                                    // 50 lowers the day's and the month's expenditure by
                                                                    // 30 and raises both incomes by 50.
                                                                    dailyBill.incomeAmount = BigDecimal(dailyBill.incomeAmount).add(BigDecimal(newAmount)).toString()
                                                                    jzHomeBillBean2.totalIncomeAmount = BigDecimal(jzHomeBillBean2.totalIncomeAmount).add(BigDecimal(newAmount)).toString()
                                                                } else {
                                                                    dailyBill.expenditureAmount = BigDecimal(dailyBill.expenditureAmount).add(BigDecimal(newAmount)).toString()
                                                                    jzHomeBillBean2.totalExpenditureAmount = BigDecimal(jzHomeBillBean2.totalExpenditureAmount).add(BigDecimal(newAmount)).toString()
                                                                }
                                                                // The record fields are overwritten only after the
                                                                // totals are adjusted, because the subtraction above
                                                                // still needs the old billAmount and billTypeName.
                                                                accountBook.billAmount =
                                                                    BigDecimal(owner.findViewById<TextView>(
                                                                        R.id.tv_amount
                                                                    ).text.toString())
                                                                        .toString()
                                                                accountBook.billDate =
                                                                    owner.selectedDate as String
                                                                accountBook.billName =
                                                                    owner.billName.toString()
                                                                accountBook.billType =
                                                                    owner.billType
                                                                // billTypeName is rebuilt from billType here, so the
                                                                // next edit backs the amount out of the matching
                                                                // total.
                                                                accountBook.billTypeName = if (owner.billType == 1) "收入" else "支出"
                                                                accountBook.remarks =
                                                                    owner.findViewById<AmountEditText>(
                                                                        R.id.et_remarks
                                                                    ).text.toString()
                                                            } else {
                                                                // This is the moved-date path. Only the subtraction
                                                                // happens here, and the new amount is never added to
                                                                // this day or month.
                                                                if (accountBook.billTypeName == "收入") {
                                                                    dailyBill.incomeAmount =
                                                                        BigDecimal(
                                                                            dailyBill.incomeAmount
                                                                        )
                                                                            .subtract(
                                                                                BigDecimal(
                                                                                    accountBook.billAmount
                                                                                )
                                                                            )
                                                                            .toString()
                                                                    jzHomeBillBean2.totalIncomeAmount =
                                                                        BigDecimal(
                                                                            jzHomeBillBean2.totalIncomeAmount
                                                                        )
                                                                            .subtract(
                                                                                BigDecimal(
                                                                                    accountBook.billAmount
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
                                                                                    accountBook.billAmount
                                                                                )
                                                                            )
                                                                            .toString()
                                                                    jzHomeBillBean2.totalExpenditureAmount =
                                                                        BigDecimal(
                                                                            jzHomeBillBean2.totalExpenditureAmount
                                                                        )
                                                                            .subtract(
                                                                                BigDecimal(
                                                                                    accountBook.billAmount
                                                                                )
                                                                            )
                                                                            .toString()
                                                                }
                                                                // The record comes out of its day, and a day left
                                                                // with no records comes out of the month. The break
                                                                // just after stops the loops before they move on
                                                                // over the changed lists.
                                                                accountBooks.remove(accountBook)
                                                                if (accountBooks.size == 0) {
                                                                    dailyList.remove(
                                                                        dailyBill
                                                                    )
                                                                }
                                                                removed = true
                                                            }
                                                            // found is set on both paths, so the month, day and
                                                            // record loops all stop after the first match.
                                                            found = true
                                                            break
                                                        }
                                                    }
                                                }
                                                if (found) {
                                                    break
                                                }
                                            }
                                        }
                                        if (found) {
                                            break
                                        }
                                    } else {
                                        break
                                    }
                                }
                            }
                            // Only a moved record reaches this step. The month of the new date is
                            // found or created exactly as in the append branch, and its bean is
                            // passed to fillBillBean.
                            if (removed) {
                                var jzHomeBillBean: HomeBillBean? = null
                                for (homeBillBean in billDetailList) {
                                    if (homeBillBean.date == chooseMonth) {
                                        jzHomeBillBean = homeBillBean.jzHomeBillBean
                                        owner.fillBillBean(jzHomeBillBean!!)
                                    }
                                }
                                if (jzHomeBillBean == null) {
                                    val billBean = HomeBillState()
                                    billBean.date = chooseMonth
                                    val bean = HomeBillBean()
                                    owner.fillBillBean(bean)
                                    billBean.jzHomeBillBean = bean
                                    if (billDetailList.size > 0) {
                                        var tag = false
                                        var index = 0
                                        for (homeBillBean in billDetailList) {
                                            // Example: if isMonthBefore returns false for the
                                            // first two entries and true for the third, index is
                                            // 2, and the new month goes in at position 2.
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
                                // Cleanup step. Months with a null daily list are skipped, and
                                // only the first month whose daily list is empty is removed. The
                                // break is needed because the removal happens while the list is
                                // being iterated.
                                if (j.jzHomeBillBean!!.dailyBillDetailList == null) {
                                    continue
                                }
                                if (j.jzHomeBillBean!!.dailyBillDetailList!!.size <= 0) {
                                    billDetailList.remove(j)
                                    break
                                }
                            }
                            // The list is saved once, after the edit, the move and the cleanup are
                            // all finished.
                            Storage.getInstance().put("billInfoList", billDetailList)
                            // A BillEntry describing the edited bill is built from the current
                            // screen values and returned to the caller instead of being stored.
                            val billBean = BillEntry()
                            billBean.billAmount = BigDecimal(
                                owner.findViewById<TextView>(R.id.tv_amount).text.toString()
                            )
                            // A null date or name becomes an empty string here, while the stored
                            // record above used selectedDate as String and billName.toString().
                            billBean.billDate = owner.selectedDate ?: ""
                            billBean.billName = owner.billName ?: ""
                            billBean.billType = owner.billType
                            billBean.remarks = owner.findViewById<AmountEditText>(R.id.et_remarks).text.toString()
                            billBean.id = owner.billId
                            showToast("修改成功")
                            // 账单改了日期时带回新的日账单 id 和月份
                            owner.intent.putExtra("dailyBillId", owner.dailyBillId)
                            // The extra carries the local month derived from selectedDate, which
                            // differs from owner.chooseMonth when the date moved to another month.
                            owner.intent.putExtra("chooseMonth", chooseMonth)
                            owner.intent.putExtra("singleBillBean", billBean)
                            // Result code 100 goes back with the activity's own intent, now
                            // carrying the three extras, and the activity then closes.
                            owner.setResult(100, owner.intent)
                            owner.finish()
                        }
                    }
                }
            }else{
                // Shown for a zero amount or an amount containing "-", and nothing is saved.
                showToast("输入金额必须大于0~")
            }
        }
    }
}
