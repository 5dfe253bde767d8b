/*
 * Lists a loan repayment schedule with one row per period. Each row is labelled with its 1-based
 * period number and shows payment, principal, interest and remaining balance, multiplied by 10000
 * and printed to two decimals.
 */
package com.bratelio.ssdfr

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.core.model.RepaymentDetail
import com.tj.calendar.auspicious.R

class LoanDetailAdapter : BaseQuickAdapter<RepaymentDetail, BaseViewHolder>(R.layout.item_loan_detail) {
    override fun convert(holder: BaseViewHolder, item: RepaymentDetail) {
        holder.setText(R.id.eaat,"第${holder.adapterPosition+1}期")
        // e.g. a monthlyPayment of 0.35 is shown as "3500.00".
        holder.setText(R.id.eaaj, String.format("%.2f",item.monthlyPayment*10000))
        holder.setText(R.id.eabt, String.format("%.2f",item.principal*10000))
        holder.setText(R.id.eadk, String.format("%.2f",item.interest*10000))
        holder.setText(R.id.eavr, String.format("%.2f",item.remainingLoan*10000))
    }
}
