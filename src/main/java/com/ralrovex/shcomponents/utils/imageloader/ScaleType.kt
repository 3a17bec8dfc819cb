/*
 * Cropping modes that prepareRequestBuilder maps to Glide's centerCrop and centerInside.
 */
package com.ralrovex.shcomponents.utils.imageloader

enum class ScaleType {
    CENTER_CROP,
    CENTER_INSIDE
}
