// Stand-in for WordPress Aztec's CleaningUtils (Aztec is served by JitPack only); jsoup does the
// HTML work.
package org.wordpress.aztec.util

import org.jsoup.Jsoup

object CleaningUtils {

    /**
     * Drops the tags matched by the CSS selector (e.g. "a.js-inline-coaching") and keeps their
     * content in place.
     */
    @JvmStatic
    fun cleanCustomTag(selector: String, html: String): String {
        val document = Jsoup.parseBodyFragment(html)
        document.outputSettings().prettyPrint(false)
        document.select(selector).unwrap()
        return document.body().html()
    }
}
