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
import app.data.local.city.model.Constants
import app.data.local.city.model.LocationItem
import app.ui.list.LocationAdapter
import app.util.ext.StatusBarHelper2
import com.elberio.nmmmj.wwdee.BaseActivity
import com.tj.calendar.auspicious.R
import com.ui.widget.ListViewBase
import com.ui.widget.ListViewWithHeader
import java.io.Serializable

class LocationActivity : BaseActivity() {
    private var items: List<LocationItem>? = null

    override fun initViews() = Unit

    override fun initArguments(bundle: Bundle?) {
        val view = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarHelper2.attach(this, view)
        StatusBarHelper2.applyStatusBarStyle(this, true)
        findViewById<TextView>(R.id.tv_title).run {
            this.text = "所在地"
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        val header: View = LayoutInflater.from(this).inflate(R.layout.item_hot_header, null)
        findViewById<ListViewWithHeader>(R.id.listview).run {
            addHeaderView(header)
            items = Constants.getCityList()
            val adapter = LocationAdapter(
                this@LocationActivity,
                2131492914,
                items
            )
            (findViewById<View>(R.id.listview) as ListViewBase).isFastScrollEnabled = true
            (findViewById<View>(R.id.listview) as ListViewBase).adapter = adapter
            (findViewById<View>(R.id.listview) as ListView).onItemClickListener =
                AdapterView.OnItemClickListener { _, _, position, _ ->
                    // position 0 is the header row
                    if (position == 0) return@OnItemClickListener
                    val intent = Intent()
                    intent.putExtra(
                        "LSIS",
                        Constants.getCities()[position - 1] as Serializable
                    )
                    setResult(RESULT_OK, intent)
                    finish()
                }
        }
    }

    override fun getLayoutId(): Int {
        return 2131492904
    }
}
