package com.ralrovex.shcomponents.utils.imageloader.transformations

import android.graphics.Bitmap

/**
 * For custom bitmap transformations.
 */
interface BitmapTransformation {

    /**
     * Transform a bitmap
     * @return Return a new Bitmap transformed
     */
    fun transform(source: Bitmap): Bitmap

    /**
     * @return Return a cache key of the transformation
     */
    fun getCacheKey(): String
}
