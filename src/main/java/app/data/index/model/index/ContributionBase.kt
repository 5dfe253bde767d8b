/*
 * Maps a monthly amount and a city name to a contribution base, with one function per kind. Each
 * function has its own lower and upper limit for the same 13 cities. Neither reads shared state,
 * and a null or unlisted city gives 0.0 whatever the value.
 */
package app.data.index.model.index

/** 社保、公积金缴费基数 */
object ContributionBase {

// Clamps a base amount to the city's limits: below the lower limit gives 0, above the upper limit gives the upper limit.
fun getSocialSecurityBase(value: Double, city: String?): Double {
    // Shadows the parameter so each branch can overwrite it. An amount inside the limits passes
    // through unchanged.
    var value = value
    // Returns before the when, so the value is never looked at.
    if (city == null) return 0.toDouble()

    // NaN compares false on both tests, so it passes through unchanged for any listed city.
    when (city) {
        "北京" -> {
            // For "北京", 5000 gives 0.0, 5360 and 10000 are kept, and 28221 or 30000 give 28221.0.
            if (value < 5360) value = 0.0
            else if (value >= 28221) value = 28221.0
        }

        "上海" -> {
            if (value < 5975) value = 0.0
            else if (value >= 31014) value = 31014.0
        }

        "广州" -> {
            if (value < 2100) value = 0.0
            else if (value >= 30876) value = 30876.0
        }

        "长沙" -> {
            if (value < 2859) value = 0.0
            else if (value >= 15162) value = 15162.0
        }

        "成都" -> {
            if (value < 2193) value = 0.0
            else if (value >= 16445) value = 16445.0
        }

        "天津" -> {
            if (value < 3364) value = 0.0
            else if (value >= 18969) value = 18969.0
        }

        "南京" -> {
            if (value < 3368) value = 0.0
            else if (value >= 19335) value = 19335.0
        }

        "合肥" -> {
            if (value < 3017) value = 0.0
            else if (value >= 15085) value = 15085.0
        }

        "杭州" -> {
            if (value < 3222) value = 0.0
            else if (value >= 17881) value = 17881.0
        }

        "济南" -> {
            if (value < 3746) value = 0.0
            else if (value >= 18726) value = 18726.0
        }

        "福州" -> {
            if (value < 1800) value = 0.0
            else if (value >= 17442) value = 17442.0
        }

        "西安" -> {
            if (value < 3121) value = 0.0
            else if (value >= 19710) value = 19710.0
        }

        "太原" -> {
            if (value < 3235) value = 0.0
            else if (value >= 16176) value = 16176.0
        }

        else -> value = 0.0
    }
    // Any negative input falls below every lower limit and becomes 0.0.
    return value
}

// Same clamping as getSocialSecurityBase, with a second set of per-city limits.
fun getProvidentFundBase(value: Double, city: String?): Double {
    var value = value
    if (city == null) return 0.toDouble()

    when (city) {
        "北京" -> {
            // These lower limits are below the social security ones for every city except "广州",
            // where both are 2100. So for "北京", 3000 gives 3000.0 here but 0.0 from
            // getSocialSecurityBase.
            if (value < 2320) value = 0.0
            else if (value >= 28221) value = 28221.0
        }

        "上海" -> {
            // The upper limits match getSocialSecurityBase only for "北京" and "上海". Every other
            // city has a higher cap here.
            if (value < 2480) value = 0.0
            else if (value >= 31014) value = 31014.0
        }

        "广州" -> {
            if (value < 2100) value = 0.0
            else if (value >= 33786) value = 33786.0
        }

        "长沙" -> {
            if (value < 1700) value = 0.0
            else if (value >= 26400) value = 26400.0
        }

        "成都" -> {
            if (value < 1780) value = 0.0
            else if (value >= 25499) value = 25499.0
        }

        "天津" -> {
            if (value < 2050) value = 0.0
            else if (value >= 29730) value = 29730.0
        }

        "南京" -> {
            if (value < 2280) value = 0.0
            else if (value >= 34500) value = 34500.0
        }

        "合肥" -> {
            if (value < 1550) value = 0.0
            else if (value >= 24207) value = 24207.0
        }

        "杭州" -> {
            if (value < 2010) value = 0.0
            else if (value >= 32077) value = 32077.0
        }

        "济南" -> {
            if (value < 1730) value = 0.0
            else if (value >= 27098) value = 27098.0
        }

        "福州" -> {
            if (value < 1720) value = 0.0
            else if (value >= 24120) value = 24120.0
        }

        "西安" -> {
            if (value < 1950) value = 0.0
            else if (value >= 24829) value = 24829.0
        }

        "太原" -> {
            if (value < 1620) value = 0.0
            else if (value >= 21636) value = 21636.0
        }

        else -> value = 0.0
    }
    // City matching is exact string equality, so a title such as "aa北京" from Constants falls to
    // the else branch and gives 0.0.
    return value
}
}
