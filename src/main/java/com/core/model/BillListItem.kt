/*
 * Wraps either one day's bill group or one account book as a row of a sectioned list.
 */
package com.core.model

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * 账单列表项：分组表头或账本
 */
 class BillListItem : SectionEntity {
     var dailyBillDetail: HomeBillBean.DailyBillDetail? = null
    var userAccountBook: HomeBillBean.DailyBillDetail.UserAccountBook? = null

    /**
     * Only the first constructor can set this flag, so rows built from an account book always stay
     * non-header.
     */
    override var isHeader: Boolean = false

    constructor(isHeader: Boolean, dailyBillDetail: HomeBillBean.DailyBillDetail) {
        this.isHeader = isHeader
        this.dailyBillDetail = dailyBillDetail
    }
    /**
     * Leaves dailyBillDetail null, so this row carries only its account book.
     */
    constructor(userAccountBook: HomeBillBean.DailyBillDetail.UserAccountBook) {
        this.userAccountBook = userAccountBook
    }
}
