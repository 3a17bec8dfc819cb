/*
 * A single stateless instance serves as a payload-free event signal.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.video.options

object OnDownloadVideoEvent
