/*
 * Starts BillEditActivity prefilled with the bill currently shown by owner.activity, as a function
 * object run on invoke. Request code 100 is the value LSEC.onActivityResult checks when it reloads
 * the edited bill.
 */
package com.elberio.nmmmj.ffggh

import android.content.Intent
import com.ralrazo.dialog.bill.BillEditActivity

class OpenBillEditor(
    private val owner: EditBillClick
) : () -> Unit {

    override fun invoke() {
        Intent(
            owner.activity,
            BillEditActivity::class.java
        ).apply {
            putExtra("isAppend", 2)
            putExtra("billId", owner.activity.billId)
            putExtra("dailyBillId", owner.activity.dailyBillId)
            putExtra("billTypeName", owner.activity.billTypeName)
            putExtra("billName", owner.activity.billName)
            putExtra("billAmount", owner.activity.billAmount)
            putExtra("billDate", owner.activity.billDate)
            putExtra("remarks", owner.activity.remarks)
            putExtra("chooseMonth", owner.activity.chooseMonth)
        }.also {
            // The result comes back to owner.activity, not to this object.
            owner.activity.startActivityForResult(it, 100)
        }
    }

}
