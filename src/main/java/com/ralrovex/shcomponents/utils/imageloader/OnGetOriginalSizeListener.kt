/*
 * Receives the intrinsic size found by getOriginalSize(), or its failure.
 */
package com.ralrovex.shcomponents.utils.imageloader

import com.ralrovex.shcomponents.utils.SHSize

interface OnGetOriginalSizeListener {
    fun onSuccess(originalSize: SHSize)
    fun onError()
}
