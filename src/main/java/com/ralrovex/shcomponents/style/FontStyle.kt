/*
 * Names five font weights; FontUtils.createFont matches their string values.
 */
package com.ralrovex.shcomponents.style

enum class FontStyle(val value: String) {
    Bold("bold"),
    SemiBold("semiBold"),
    Medium("medium"),
    Regular("regular"),
    Light("light")
}
