/*
 * Wraps one time string; the init block copies the constructor argument into time.
 */
package com.core.model

class TimeInfo(time: String) {

    var time: String = ""

    init {
        this.time = time
    }
}
