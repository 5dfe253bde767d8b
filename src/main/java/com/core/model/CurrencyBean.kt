/*
 * Holds one currency's name, rate and update time, all as strings.
 */
package com.core.model

data class CurrencyBean(
    val name: String,
    val rate: String,
    val updatetime: String
)
