/*
 * Holds one bill record with its date, name, type, amount and remarks, and can be written through
 * Java serialization.
 */
package com.core.model

import java.io.Serializable
import java.math.BigDecimal

class BillEntry : Serializable {
    var id: Long = 0
    /**
     * Starts null like billAmount, while every text field defaults to an empty string.
     */
    var billType: Int? = null
    /**
     * 账单日期
     */
    var billDate: String = ""
    /**
     * 账单名称
     */
    var billName: String = ""
    /**
     * 账单金额
     */
    var billAmount: BigDecimal?=null
    /**
     * 账单类型名称
     */
    var billTypeName: String =""
    /**
     * 备注
     */
    var remarks: String =""

}
