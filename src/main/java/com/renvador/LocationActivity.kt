/*
 * Shows a sectioned, fast-scrolling list of locations with a header row, and returns the tapped
 * location to the caller. `Constants.toItems()` builds the displayed rows. The click handler looks
 * up the full record in `Constants.source` by the tapped row's id, puts it in the result intent
 * under "LSIS" and closes the screen.
 */
package com.renvador

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import app.contacts.index.SectionedAdapter
import app.data.index.model.index.Constants
import app.view.ui.model.item.ContactItem
import app.util.ext.StatusBarHelper
import com.elberio.nmmmj.wwdee.BaseActivity
import com.tj.calendar.auspicious.R
import com.ui.widget.ListViewWithHeader

class LocationActivity : BaseActivity() {
    /**
     * Kept as a field so the click listener can read the same rows the adapter was built from.
     */
    private var items: List<ContactItem>? = null

    override fun initViews() = Unit

    override fun initArguments(bundle: Bundle?) {
        val view = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarHelper.setup(this, view)
        StatusBarHelper.setLightMode(this, true)
        findViewById<TextView>(R.id.tv_title).run {
            this.text = "所在地"
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // The header is inflated with no parent and added before the adapter is set. As a result,
        // it takes list position 0 and pushes every data row down by one.
        val header: View = LayoutInflater.from(this).inflate(R.layout.item_hot_header, null)
        findViewById<ListViewWithHeader>(R.id.listview).run {
            addHeaderView(header)
            // Filled before the adapter is built, because the adapter and the click handler both
            // dereference it with `!!`.
            items = Constants.toItems()
            val adapter = SectionedAdapter(
                this@LocationActivity,
                R.layout.item_city,
                items!!
            )
            (findViewById<View>(R.id.listview) as ListViewWithHeader).isFastScrollEnabled = true
            (findViewById<View>(R.id.listview) as ListViewWithHeader).adapter = adapter
            (findViewById<View>(R.id.listview) as ListView).onItemClickListener =
                AdapterView.OnItemClickListener { _, _, position, _ ->
                    // position 0 is the header row
                    if (position == 0) return@OnItemClickListener
                    val intent = Intent()
                    // The header shifts positions, so the row index is `position - 1`; for
                    // example, position 3 maps to `items[2]`. `first` throws if no source entry
                    // has that id.
                    intent.putExtra(
                        "LSIS",
                        Constants.source.first { it.id == items!![position - 1].id }
                    )
                    // The result is always `RESULT_OK` with the extra. Leaving through the back
                    // icon instead calls `finish` with no result set.
                    setResult(RESULT_OK, intent)
                    finish()
                }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_location
    }
}
