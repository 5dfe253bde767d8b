/*
 * Pairs an id with a resource id, both mutable Ints set through the constructor.
 */
package com.core.model

class ResourceMapping(
    var id: Int,
    var resouceId: Int,
)
