/*
 * Carries mortgage inputs as nullable strings that default to null, and is Serializable so the set
 * passes as one object.
 */
package com.core.model

import java.io.Serializable

class MortgageParams(

    var way: String? = null,
    var busAmount: String? = null,
    var busRate: String? = null,
    var fundAmount: String? = null,
    var fundRate: String? = null,
    var time: String? = null
) : Serializable
