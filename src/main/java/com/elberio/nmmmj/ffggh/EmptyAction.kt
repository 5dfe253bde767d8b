package com.elberio.nmmmj.ffggh

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
