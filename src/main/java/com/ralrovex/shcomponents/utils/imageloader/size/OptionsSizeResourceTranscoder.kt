/*
 * Turns a Glide resource holding BitmapFactory.Options into an SHSize built from the options'
 * outWidth and outHeight, so image dimensions read into those options come back as a size resource
 * instead of a bitmap.
 */
package com.ralrovex.shcomponents.utils.imageloader.size

import android.graphics.BitmapFactory
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.ralrovex.shcomponents.utils.SHSize

class OptionsSizeResourceTranscoder : ResourceTranscoder<BitmapFactory.Options, SHSize> {

    override fun transcode(resource: Resource<BitmapFactory.Options>, options: Options): Resource<SHSize> {
        val opts = resource.get()
        return SimpleResource(SHSize(opts.outWidth, opts.outHeight))
    }
}
