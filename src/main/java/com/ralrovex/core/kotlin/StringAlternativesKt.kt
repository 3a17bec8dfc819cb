package com.ralrovex.core.kotlin

// String alternatives: `text.equals(or("A", "B"), ignoreCase = true)` is true when text equals any of them.

/**
 * The strings a value may equal, in the order given.
 */
fun or(vararg alternatives: String): List<String> = alternatives.toList()

/**
 * True when this string equals at least one of the alternatives; a null string equals none.
 */
fun String?.equals(alternatives: List<String>, ignoreCase: Boolean = false): Boolean =
    this != null && alternatives.any { equals(it, ignoreCase) }
