/*
 * PlaybackSpeedFragment posts this to EventBus with the speed the user tapped.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.video.options

class OnPlaybackSpeedChangedEvent(val playbackSpeed: Float)
