/*
 * Holds an account's name and number with a mutable checked flag.
 */
package com.core.model

class SelectableAccount(
    var name: String,
    var account: Int,
    var isCheck: Boolean
)
