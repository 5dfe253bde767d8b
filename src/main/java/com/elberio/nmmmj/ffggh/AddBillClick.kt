/*
 * Starts the bill editor for result with request code 100 once the interstitial ad step finishes.
 */
package com.elberio.nmmmj.ffggh

import android.content.Intent
import app.theme.storage.loadInterAd
import app.util.ext.ClickDebouncer
import com.ralrazo.dialog.bill.BillEditActivity

class AddBillClick(private val fragment: MonthBillFragment) : ClickDebouncer.ItemClickCallback {
    override fun onClick() {
        fragment.requireActivity().loadInterAd {
            // Launching through the fragment sends the result back to that fragment, not its
            // activity.
            fragment.startActivityForResult(Intent(fragment.activity, BillEditActivity::class.java), 100)
        }
    }
}
