/*
 * Carries an autoplay on or off value as an event payload.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.video.options

class OnAutoplayChangedEvent(val isAutoPlay: Boolean)
