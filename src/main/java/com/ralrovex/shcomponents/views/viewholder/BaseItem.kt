/*
 * List entry pairing an integer type tag with an optional, replaceable data payload.
 */
package com.ralrovex.shcomponents.views.viewholder

open class BaseItem(val type: Int, var data:Any?=null)
