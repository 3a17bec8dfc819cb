/*
 * Declares four player callbacks: prepared, error with an integer type, info and completion, each
 * receiving the player instance.
 */
package com.ralrovex.saleshoodlib.interfaces

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.SimpleExoPlayer

interface SHMediaListener{
    fun onPrepared(mp: SimpleExoPlayer)
    fun onError(mp: ExoPlayer, errorType: Int)
    fun onInfo(mp: ExoPlayer)
    fun onCompletion(mp: SimpleExoPlayer)
}
