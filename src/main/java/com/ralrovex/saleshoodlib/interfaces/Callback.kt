/*
 * Declares a single-method hook that receives a result of any type, possibly null.
 */
package com.ralrovex.saleshoodlib.interfaces

interface Callback {
    fun onResult(data: Any?)
}
