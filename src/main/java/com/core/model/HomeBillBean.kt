/*
 * Models one month of bills: a list of daily entries, each holding its own bill records, plus the
 * month's expenditure and income totals and labels for the adjacent months. Every nested class is
 * Serializable, so the whole tree can be serialized as one.
 */
package com.core.model

import java.io.Serializable

class HomeBillBean : Serializable {
    var dailyBillDetailList: MutableList<DailyBillDetail>? = null
    /**
     * Totals and amounts are strings defaulting to "0", so they must be parsed before arithmetic.
     */
    var totalExpenditureAmount: String = "0"
    var totalIncomeAmount: String = "0"
    var lastMonth: String = ""
    var nextMonth: String = ""

    class DailyBillDetail : Serializable {
        var id: Long = 0
        val createTime: String = ""
        val updateTime: String = ""
        val appSource: String = ""
        var userId: Int = 0
            private set
        var billDate: String = ""
        var weekFlag: String = ""
        var expenditureAmount: String = "0"
        var incomeAmount: String = "0"
        var userAccountBooks: MutableList<UserAccountBook>? = null

        class UserAccountBook : Serializable {
            var id: Long = 0
            val createTime: String = ""
            val updateTime: String = ""
            val appSource: String = ""
            var userId: Int = 0
                private set
            var billType: Int = 0
            var billAmount: String = "0"
            var billDate: String = ""
            var remarks: String = ""
            var dailyBillId: Long = 0
            var billName: String = ""
            var billTypeName: String = ""
        }
    }
}
