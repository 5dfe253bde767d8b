/*
 * Models a response with a status code, message, untyped obj and an optional list of currency
 * entries.
 */
package com.core.model

import java.io.Serializable

class CurrencyListResponse : Serializable {
    var code: Int? = null
    var message: String? = null
    var obj: Any? = null
    var data: List<DataDTO>? = null


    /**
     * Serializable, so the enclosing response can serialize its list.
     */
    class DataDTO :Serializable{
        var currencyName: String? = null
        var currency: String? = null
        var flagIcon: String? = null
    }
}
