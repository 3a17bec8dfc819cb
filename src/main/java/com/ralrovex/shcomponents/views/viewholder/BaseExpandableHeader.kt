/*
 * Header data that adds an expanded flag and icon id, storing totalItems as the second completed
 * count with zero first.
 */
package com.ralrovex.shcomponents.views.viewholder

open class BaseExpandableHeader(
    title: String,
    totalItems: Int,
    var expanded: Boolean,
    var iconResId: Int
) :
    BaseHeader(title, null, null, Pair(0, totalItems))
