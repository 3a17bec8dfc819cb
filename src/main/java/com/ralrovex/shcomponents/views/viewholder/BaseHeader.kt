/*
 * Header row data; completedCounts defaults to zero of zero and the header view holders read all
 * of these fields.
 */
package com.ralrovex.shcomponents.views.viewholder

open class BaseHeader(open val title: String, open val buttonTitle: String?, val noDataMessage: String?, val completedCounts: Pair<Int, Int> = Pair(0, 0), val forceHidingRightButton: Boolean?=false)
