/*
 * Receives success or failure of an ImageLoader load on the main thread.
 */
package com.ralrovex.shcomponents.utils.imageloader

interface OnLoadImageListener {
    fun onSuccess()
    fun onError()
}
