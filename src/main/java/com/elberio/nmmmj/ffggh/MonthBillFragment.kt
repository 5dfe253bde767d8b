package com.elberio.nmmmj.ffggh

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ext.ClickDebouncer
import app.util.ext.Storage
import com.bratelio.ssdfr.BillSectionAdapter
import com.core.model.BillListItem
import com.elberio.nmmmj.wwdee.BaseFragment
import com.tj.calendar.auspicious.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 月账单（第二个标签）：当月收支合计和按日分组的账单
 */
class MonthBillFragment : BaseFragment() {

    /** 当前显示的月份 yyyy-MM */
    var chooseMonth: String = SimpleDateFormat("yyyy-MM").format(Date())
    private val adapter = BillSectionAdapter(ArrayList())

    override fun getLayoutId(): Int {
        return R.layout.fragment_month_bill
    }

    override fun initViews() {
        val root = requireView()
        val rvBill = root.findViewById<RecyclerView>(R.id.rv_bill)
        rvBill.layoutManager = LinearLayoutManager(requireContext())
        rvBill.adapter = adapter
        // 行点击 id 要在建行之前登记
        adapter.addChildClickViewIds(R.id.ll_bill_item)
        adapter.setOnItemChildClickListener { _, _, position -> openDetail(adapter.data[position]) }
        root.findViewById<TextView>(R.id.tv_last_month).setOnClickListener { switchMonth(-1) }
        root.findViewById<TextView>(R.id.tv_next_month).setOnClickListener { switchMonth(1) }
        ClickDebouncer.bindClick(root.findViewById(R.id.tv_add), AddBillClick(this))
    }

    /** 读取账本，显示 chooseMonth 的合计和账单 */
    override fun loadData() {
        val root = view ?: return
        val month = Storage.getInstance().getList("billInfoList")
            ?.firstOrNull { it.date == chooseMonth }?.jzHomeBillBean
        root.findViewById<TextView>(R.id.tv_month).text = chooseMonth.replace("-", "年") + "月"
        root.findViewById<TextView>(R.id.tv_income_total).text = month?.totalIncomeAmount ?: "0"
        root.findViewById<TextView>(R.id.tv_expend_total).text = month?.totalExpenditureAmount ?: "0"
        val items = ArrayList<BillListItem>()
        month?.dailyBillDetailList?.forEach { day ->
            items.add(BillListItem(true, day))
            day.userAccountBooks?.forEach { items.add(BillListItem(it)) }
        }
        adapter.setList(items)
        root.findViewById<View>(R.id.ll_empty).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    /** 上一月 / 下一月 */
    private fun switchMonth(offset: Int) {
        val calendar = Calendar.getInstance()
        calendar.time = SimpleDateFormat("yyyy-MM").parse(chooseMonth)!!
        calendar.add(Calendar.MONTH, offset)
        chooseMonth = SimpleDateFormat("yyyy-MM").format(calendar.time)
        loadData()
    }

    /** 打开账单详情 */
    private fun openDetail(item: BillListItem) {
        val book = item.userAccountBook ?: return
        val intent = Intent(requireActivity(), LSEC::class.java)
        intent.putExtra("billId", book.id)
        intent.putExtra("dailyBillId", book.dailyBillId)
        intent.putExtra("billTypeName", book.billTypeName)
        intent.putExtra("billName", book.billName)
        intent.putExtra("billAmount", book.billAmount)
        intent.putExtra("billDate", book.billDate)
        intent.putExtra("remarks", book.remarks)
        intent.putExtra("chooseMonth", chooseMonth)
        startActivityForResult(intent, 100)
    }

    /** 记账页、详情页关闭后刷新 */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            loadData()
        }
    }

    /** 切回本标签时刷新 */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isLoaded) {
            loadData()
        }
    }
}
