/*
 * Renders a sectioned bill list. Header items show a day's date, its weekday flag and its non-zero
 * income and expense totals. Ordinary items show one account-book entry. The base adapter calls
 * convertHeader or convert for each item, using the header and entry layouts passed to its
 * constructor. Entry rows get an optional remark, a signed amount and a category icon chosen from
 * the bill name and type, loaded through Glide.
 */
package com.bratelio.ssdfr

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.core.model.BillListItem
import com.tj.calendar.auspicious.R
import java.math.BigDecimal

/**
 * 标题头adapter
 */
class BillSectionAdapter(data: MutableList<BillListItem>) :
    BaseSectionQuickAdapter<BillListItem, BaseViewHolder>(R.layout.ealy, R.layout.eala, data) {

    override fun convertHeader(helper: BaseViewHolder, item: BillListItem) {
        val dailyBillDetail = item.dailyBillDetail
        helper.getView<TextView>(R.id.eojw).text =dailyBillDetail?.billDate
        helper.getView<TextView>(R.id.evgg).text =dailyBillDetail?.weekFlag
        val incomeAmount = helper.getView<TextView>(R.id.efze)
        // Totals are compared as text, so only the exact renderings "0", "0.0" and "0.00" hide the
        // view; a value printing as "0.000" would stay visible.
        val s = dailyBillDetail?.incomeAmount.toString()
        if(s == "0.00" ||s == "0"||s == "0.0"){
            // Visibility is set in both branches so a recycled header never keeps a previous day's
            // state.
            incomeAmount.visibility = View.GONE
        }else {
            incomeAmount.visibility = View.VISIBLE
            incomeAmount.text = "收入：$s"
        }
        val expenditureAmount = helper.getView<TextView>(R.id.efyz)
        val s1 =dailyBillDetail?.expenditureAmount.toString()
        // Same text-based zero rule as income; the shown text is the field's own string form,
        // prefixed with 支出.
        if(s1 == "0.00" ||s1 == "0"||s1 == "0.0"){
            expenditureAmount.visibility = View.GONE
        }else {
            expenditureAmount.visibility = View.VISIBLE
            expenditureAmount.text = "支出：${dailyBillDetail?.expenditureAmount}"
        }

    }

    override fun convert(holder: BaseViewHolder, item: BillListItem) {
        val userAccountBook = item.userAccountBook
        holder.getView<TextView>(R.id.eftq).text =userAccountBook?.billName
        val remarksView = holder.getView<TextView>(R.id.ezhz)
        val s = userAccountBook?.remarks
        // A null or empty remark collapses the view rather than leaving a blank line.
        if(s !=null && s != ""){
            remarksView.visibility = View.VISIBLE
            remarksView.text =s
        }else {
            remarksView.visibility = View.GONE
        }
        val amountView = holder.getView<TextView>(R.id.ehju)

        // The !! makes a non-null userAccountBook a precondition for every entry item; only the
        // type 支出 gets a minus sign.
        if(userAccountBook!!.billTypeName == "支出"){
            // The amount is rebuilt through BigDecimal from its string form; e.g. a billAmount
            // printing as 30.5 shows "-30.5" for 支出 and "30.5" otherwise.
            amountView.text  = "-${BigDecimal(userAccountBook.billAmount.toString())}"
        }else {
            amountView.text  = "${BigDecimal(userAccountBook.billAmount.toString())}"
        }

        val iconView = holder.getView<ImageView>(R.id.eaah)
        // Icons are matched by exact category name. 其他 and 礼金 also split on bill type, and any
        // unlisted name falls back to the same icon as a non-expense 其他.
        val icon = when(userAccountBook.billName){

            "理财"->{

                R.mipmap.ee9s
            }
            "工资"->{

                R.mipmap.eair
            }
            "彩票"->{

                R.mipmap.eieb
            }
            "其他"->{
                if(userAccountBook.billTypeName ==  "支出"){
                    R.mipmap.ede5
                }else {
                    R.mipmap.eb2t
                }
            }
            "水果"->{

                R.mipmap.eemc
            }
            "汽车"->{

                R.mipmap.eamq
            }
            "长辈"->{

                R.mipmap.emon
            }
            "礼金"->{
                if(userAccountBook.billTypeName ==  "支出"){
                    R.mipmap.egtl
                }else {
                    R.mipmap.eb2o
                }
            }
            "零食"->{

                R.mipmap.ekwp
            }
            "维修"->{

                R.mipmap.ek36
            }
            "通讯"->{

                R.mipmap.em8k
            }
            "书籍"->{

                R.mipmap.emiu
            }
            "宠物"->{

                R.mipmap.eihj
            }
            "购物"->{

                R.mipmap.ebms
            }
            "日用"->{

                R.mipmap.em10
            }
            "旅行"->{

                R.mipmap.emim
            }
            "服饰"->{

                R.mipmap.ebjq
            }
            "社交"->{

                R.mipmap.ed0o
            }
            "运动"->{

                R.mipmap.eijh
            }
            "烟酒"->{

                R.mipmap.elbh
            }
            "居家"->{

                R.mipmap.ekh0
            }
            "孩子"->{

                R.mipmap.eb2r
            }
            "美容"->{

                R.mipmap.emho
            }
            "兼职"->{

                R.mipmap.eb2p
            }
            "快递"->{

                R.mipmap.eb48
            }
            "医疗"->{

                R.mipmap.eggi
            }
            "数码"->{

                R.mipmap.ekbm
            }
            "捐赠"->{

                R.mipmap.ecse
            }
            "住房"->{

                R.mipmap.eg6a
            }
            "学习"->{

                R.mipmap.eouy
            }
            "礼物"->{

                R.mipmap.eeb5
            }
            "蔬菜"->{

                R.mipmap.efa5
            }
            "餐饮"->{

                R.mipmap.eb2q
            }
            "交通"->{

                R.mipmap.eb4s
            }
            "娱乐"->{

                R.mipmap.edr4
            }
            "亲友"->{

                R.mipmap.bill_relatives
            }
            "办公"->{

                R.mipmap.bill_office
            }
        else -> R.mipmap.eb2t
    }
        // Glide loads the chosen drawable id into the icon view using the adapter's context.
        Glide.with(context).load(icon).into(iconView)

        // Registers the row container for child-click callbacks; this runs on each bind of an
        // entry item.
        addChildClickViewIds(R.id.ll_bill_item)
    }
}
