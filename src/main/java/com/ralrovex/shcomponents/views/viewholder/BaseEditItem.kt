/*
 * Holds an item's fixed original value beside a nullable, replaceable edited value.
 */
package com.ralrovex.shcomponents.views.viewholder

open class BaseEditItem(
    val originalData:Any,
    var editingData:Any?
)
