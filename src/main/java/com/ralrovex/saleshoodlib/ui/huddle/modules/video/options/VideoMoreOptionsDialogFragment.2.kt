package com.ralrovex.saleshoodlib.ui.huddle.modules.video.options

/**
 * Bundle keys written by newInstance and read in onCreateView; change both together.
 */
internal const val ARGUMENT_VIDEO_SIZE = "ARGUMENT_VIDEO_SIZE"
internal const val ARGUMENT_PLAYBACK_SPEED = "ARGUMENT_PLAYBACK_SPEED"
internal const val ARGUMENT_IS_AUTO_PLAY_ENABLED = "ARGUMENT_IS_AUTO_PLAY_ENABLED"
internal const val ARGUMENT_IS_AUTO_PLAY = "ARGUMENT_IS_AUTO_PLAY"
internal const val ARGUMENT_IS_DOWNLOAD_ENABLED = "ARGUMENT_IS_DOWNLOAD_ENABLED"
