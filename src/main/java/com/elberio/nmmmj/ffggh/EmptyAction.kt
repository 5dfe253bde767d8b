package com.elberio.nmmmj.ffggh

// No-op action: invoking it does nothing.
object EmptyAction : () -> Unit {
    override fun invoke() {
        invokeEmpty()
    }

    fun invokeEmpty() {}
}
