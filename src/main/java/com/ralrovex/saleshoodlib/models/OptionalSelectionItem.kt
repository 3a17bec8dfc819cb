package com.ralrovex.saleshoodlib.models

import java.util.Locale

class OptionalSelectionItem(val locale: Locale, val name: String, val iconResourceId: Int)

// Language tag such as "en" or "en-US"
fun Locale.id(): String {
    /**
     * Joins with a hyphen, unlike Locale.toString, which would give en_US.
     */
    return if (country == null || country.isEmpty()) language else "$language-$country"
}
