package com.core.model

import library.adapter.base.base.base.entity.Constants

/**
 * 账单列表项：分组表头或账本
 */
 class BillListItem : Constants {
     var dailyBillDetail: DailyBillData.DailyBillDetail? = null
    var userAccountBook: DailyBillData.DailyBillDetail.UserAccountBook? = null

    override var isHeader: Boolean = false

    constructor(isHeader: Boolean, dailyBillDetail: DailyBillData.DailyBillDetail) {
        this.isHeader = isHeader
        this.dailyBillDetail = dailyBillDetail
    }
    constructor(userAccountBook: DailyBillData.DailyBillDetail.UserAccountBook) {
        this.userAccountBook = userAccountBook
    }
}
