/*
 * Immutable result holding a currency, a name and currency beans keyed by string.
 */
package com.core.model

data class RateResult(val currency:String,val list:Map<String,CurrencyBean>,val name:String)
