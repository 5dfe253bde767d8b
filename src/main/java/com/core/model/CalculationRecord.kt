/*
 * Holds an expression, its result, a time and a selection flag as mutable fields.
 */
package com.core.model

class CalculationRecord(var id: Int = 0,var expression:String?=null,var result: String?=null,var time:Long?=null,var isSelected:Boolean? = false) {
   override fun toString(): String {
      // Nulls print as "null", so a missing result still yields readable text.
      return "CalculationRecord(id=$id, expression=$expression, result=$result, time=$time, isSelected=$isSelected)"
   }
}
