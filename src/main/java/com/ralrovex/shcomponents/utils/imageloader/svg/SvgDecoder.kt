/*
 * Parses an SVG document from a raw input stream with AndroidSVG and wraps the result as a Glide
 * resource. Because handles accepts every stream, a stream that is not SVG fails only inside
 * decode.
 */
package com.ralrovex.shcomponents.utils.imageloader.svg

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import java.io.IOException
import java.io.InputStream

/**
 * Custom decoder for SVG images used by Glide.
 */
class SvgDecoder : ResourceDecoder<InputStream, SVG> {

    /**
     * Handles every stream.
     */
    override fun handles(source: InputStream, options: Options): Boolean {
        return true
    }

    @Throws(IOException::class)
    override fun decode(
        source: InputStream,
        width: Int,
        height: Int,
        options: Options
    ): Resource<SVG>? {
        return try {
            // The requested width and height are not used here.
            val svg = SVG.getFromInputStream(source)
            SimpleResource(svg)
        } catch (ex: SVGParseException) {
            // Rewrapping as IOException matches the declared throws, so Glide sees an ordinary
            // load failure while the parse error is kept as the cause.
            throw IOException("Cannot load SVG from stream", ex)
        }
    }
}
