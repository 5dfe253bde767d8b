/*
 * Groups a city, a pre-tax income, an integer deduction and paired personal and unit contribution
 * values, held as non-null strings, into one Serializable object.
 */
package com.core.model

import java.io.Serializable

class SocialInsuranceParams(
    var city: String, var preTaxIncome: String, var specialDeduction: Int, var personalPension: String,
    var unitPension: String,
    var personalTreatment: String,
    var unitTreatment: String,
    var personalUnemployment: String,
    var unitUnemployment: String,
    var personalInjury: String,
    var unitInjury: String,
    var personalFertility: String,
    var unitFertility: String,
    var personalProvidentFund: String,
    var unitProvidentFund: String,
) : Serializable
