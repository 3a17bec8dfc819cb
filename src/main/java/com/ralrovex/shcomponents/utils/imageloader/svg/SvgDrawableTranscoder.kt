/*
 * Converts a decoded SVG resource into a PictureDrawable by rendering the SVG to a Picture and
 * wrapping the drawable as a new Glide resource; its input type matches what the SVG decoder
 * produces.
 */
package com.ralrovex.shcomponents.utils.imageloader.svg

import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG

/**
 * Responsible to transcode svg stream to a PictureDrawable.
 */
class SvgDrawableTranscoder : ResourceTranscoder<SVG, PictureDrawable> {

    override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<PictureDrawable> {
        val svg = toTranscode.get()
        // A Picture records drawing commands, so the drawable replays them when drawn rather than
        // holding pixels.
        val picture = svg.renderToPicture()
        val drawable = PictureDrawable(picture)
        return SimpleResource(drawable)
    }
}
