/*
 * Pairs a date string with an optional HomeBillBean, both serializable together.
 */
package com.core.model

import java.io.Serializable

class HomeBillState:Serializable {
    var date:String=""
    var jzHomeBillBean:HomeBillBean?=null
}
